package app.ui.widget

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.widthIn
import app.theme.AppColors
import kotlinx.coroutines.delay
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

@Composable
fun AnimatedToDiscount(
    from: Double,
    to: Double,
    trigger: MutableState<Boolean>? = null,
    done:MutableState<Boolean> = remember { mutableStateOf(false) },
    textSize:TextUnit =19.sp
) {
    var currentValue by remember { mutableDoubleStateOf(from) }
    var width by remember { mutableFloatStateOf(0f) }

    val density = LocalDensity.current.density

    // 애니메이션 실제 트리거
    LaunchedEffect( from, to, trigger?.value ) {
        // 처음에는 트리거를 기다림 / trigger가 변경됨
        if( trigger?.value == false  ) return@LaunchedEffect

        // Every run restarts from `from`, even when a previous run ended at `to`.
        currentValue = from // 시작을 원래의 값으로 고정시킴

        // from == to => 애니메이션이 반응할 수 없음
        if( from == to ) {
            currentValue = to
            done.value = true // 할 일 끝남.
        } else {
            // With 12 steps at 120 ms each, the count takes about 1.44 s. Each 300 ms slide has
            // time to settle before the next value arrives.
            buildSteps(from, to).forEach {
                currentValue = it
                delay(120) // 애니메이션이 동작할 수 있는 길이를 충분히 만듬
            }

            currentValue = to
            done.value = true
        }

    }

    // SideEffect 는 모든 recomposition 이 끝난 뒤에 호출된다.
    SideEffect {
        // Resetting both flags once the count finishes lets the next true on trigger start a new
        // run. With no trigger, done stays true.
        if( done.value && trigger!=null ) {
            trigger.value=false
           done.value = false
        }
    }

    AnimatedContent(
        targetState = currentValue, // AnimatedContent 는 targetState <- initialState
        transitionSpec = {
            if (targetState > initialState) {
                // 높은수 => 아래서 위로 슬라이드 : 아래에서 들어오고 위로 나간다.
                slideInVertically(animationSpec = tween(300)) { height -> height }  togetherWith
                        slideOutVertically(animationSpec = tween(300)) { height -> - height}
            } else {
                slideInVertically(animationSpec = tween(300)) { height -> - height } togetherWith
                        slideOutVertically(animationSpec = tween(300)) { height -> height}
            }
         },
        label = "animated_number",
    ) { targetState ->
        val amountStr= formatAmount(targetState)
        Text(
            text = amountStr,
            modifier = if( width==0f ) Modifier  else Modifier.widthIn( min = (width).dp ),
            color = AppColors.alertBackground,
            fontSize = textSize,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = AppColors.fontFamily,
            overflow = TextOverflow.Clip,
            maxLines = 1,
            onTextLayout = {
                val textWidthPx = it.size.width
                // recomposition 계속하다보니 width 값이 여러번 assign 될 수 있음
                // 단 이 때는 width 계산하면 안됨. 이 때는, anim 중임
                if( width == 0f  &&
                    ( trigger == null || trigger.value == true  ) // anim 이 시작한 상태..
                ) {
                    // width 계산 하고 애니메이션에게 앞으로 이렇게 보여주라고 알려줌
                    width = textWidthPx/density
                }

                // trigger 가 false, 애니메이션 완전히 처음부터 다시 준비 => width 초기화
                // 한번 초기화 되면 if( width == 0f )로 올 수 있도록 함
                if( trigger!=null && !trigger.value ) width = 0f
            }
        )
    }
    
}

fun buildSteps(from: Double, to: Double): List<Double> {
    return interpolateSteps(from, to)
}

fun formatAmount(amount: Double): String {
    // 금액 반올림 하기
    val bi = BigDecimal(amount).setScale(2, RoundingMode.HALF_UP)

    // 음수 여부와 절대값 분리
    val isNegative = bi.compareTo(BigDecimal.ZERO) < 0
    val absBi = bi.abs()

    // 정수 부분 & 소수 두 자리
    val intPart = absBi.setScale(0, RoundingMode.DOWN).toLong()
    // After scale 2 the fraction is at most 0.99, so this is always 0..99 and %02d pads it, for
    // example 5 becomes "05".
    val fracInt = absBi.remainder(BigDecimal.ONE).movePointRight(2)
        .setScale(0, RoundingMode.HALF_UP).toInt()

    // 쉼표 포맷
    val fmt = DecimalFormat("#,###")
    // A whole part below 1 is printed as "0", so 0.5 reads "0.50".
    val wholeStr = if (intPart > 0L) fmt.format(intPart) else "0"
    val cents = String.format("%02d", fracInt)

    // 부호와 결과 문자열 반환
    val sign = if (isNegative) "-" else ""
    return "$sign$wholeStr.$cents"
}


fun interpolateSteps(from: Double, to: Double): List<Double> {
    val steps = mutableListOf<Double>()
    // Splits the range into 13 equal increments and returns the 12 values strictly between from
    // and to. The caller sets `to` itself afterwards. For example, 100 to 87 gives -1 per step:
    // 99, 98, …, 88.
    val increment = (to - from) / 13

    for (i in 1 until 13) {
        val step = from + increment * i
        // BigDecimal을 사용하여 반올림된 값을 얻습니다.
        val roundedValue = BigDecimal(step).setScale(2, RoundingMode.HALF_UP)
        // 반올림된 값을 다시 Double로 변환하여 리스트에 추가
        steps.add(roundedValue.toDouble())
    }

    return steps
}
