/*
 * Shows one coin recharge offer in Compose by hosting an inflated Android layout through
 * AndroidView. createRechargeView and bindRechargeView apply identical bindings. Both compare the
 * shared OneTime selection with this option to choose the backgrounds and the price color. The
 * factory binds at creation, and the update block rebinds whenever the selection it reads changes.
 * A click stores this option in the shared state, then calls onClick.
 */
package payment.widget.typeone

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.eldetor.sv.newimage.R
import com.eldetor.sv.newimage.models.antom.shop.OneTime
import app.purchase.PurchaseStore

@Composable
fun RechargeItem(
    time: OneTime= OneTime(null,null, 100,100,null,null,
        null,null,"\$6"),
    onClick: () -> Unit = {},
    bonusLabel: String = "Bonus +60",
    modifier: Modifier = Modifier
) {
    // This state is shared through the PurchaseStore singleton, so choosing one option deselects all
    // the others.
    val selectedOption = remember { PurchaseStore.getInstance().oneTimeSelectionState() }
    // These labels are read during composition and passed down as plain strings, so both view
    // functions can use them without resource lookups.
    val coinsLabel = stringResource(R.string.coins)
    val bonusText = stringResource(R.string.bonus2)

    // update runs right after factory, and it runs again when selectedOption.value changes,
    // because the update lambda reads it.
    AndroidView(
        factory = { context ->
            createRechargeView(time, coinsLabel, bonusText, selectedOption, onClick, context)
        },
        update = { view ->
            bindRechargeView(time, coinsLabel, bonusText, selectedOption, onClick, view)
        },
        modifier = modifier
    )
}

fun createRechargeView(
    time: OneTime,
    coinsLabel: String,
    bonusLabel: String,
    selectedOption: MutableState<OneTime?>,
    onClick: () -> Unit,
    context: Context
): View {
    // A null root with attachToRoot false returns the bare inflated view, and the XML's root
    // layout attributes are not applied.
    val view = LayoutInflater.from(context).inflate(R.layout.item_coins_recharge, null, false)

    val coinsText: TextView = view.findViewById(R.id.tv_coins_count)!!
    val bonusText: TextView = view.findViewById(R.id.tv_bonus)!!
    val tvPrice: TextView = view.findViewById(R.id.tv_price)!!
    val container: View = view.findViewById(R.id.container)!!

    // Example: goodsNum 100 with the label "Coins" shows "100 Coins", and goodsReward 100 shows
    // "+100" followed by the bonus label.
    coinsText.text = "${time.goodsNum} $coinsLabel"
    bonusText.text = "+${time.goodsReward} $bonusLabel"
    tvPrice.text = time.displayPrice

    // == uses OneTime's equals, and a null selection leaves this option unselected.
    val isSelected = selectedOption.value == time

    container.setBackgroundResource(
        if (isSelected) R.drawable.coins_bg else R.drawable.unselected_coins_option_bg
    )

    tvPrice.setBackgroundResource(
        if (isSelected) R.drawable.price_bg else R.drawable.unselected_price_bg
    )

    tvPrice.setTextColor(
        if (isSelected) Color.parseColor("#FF8E4E2F") else Color.parseColor("#FFFFFFFF")
    )

    // 设置点击事件
    view.setOnClickListener {
        onRechargeSelected(selectedOption, time, onClick, it)
    }

    return view
}

fun onRechargeSelected(
    selectedOption: MutableState<OneTime?>,
    time: OneTime,
    onClick: () -> Unit,
    view: View
) {
    // The state is written before onClick, so the callback sees this option as selected and every
    // update block reading the state reruns.
    selectedOption.value = time
    onClick.invoke()
}

fun bindRechargeView(
    time: OneTime,
    coinsLabel: String,
    bonusLabel: String,
    selectedOption: MutableState<OneTime?>,
    onClick: () -> Unit,
    view: View
) {
    val coinsText: TextView = view.findViewById(R.id.tv_coins_count)!!
    val bonusText: TextView = view.findViewById(R.id.tv_bonus)!!
    val tvPrice: TextView = view.findViewById(R.id.tv_price)!!
    val container: View = view.findViewById(R.id.container)!!

    coinsText.text = "${time.goodsNum} $coinsLabel"
    bonusText.text = "+${time.goodsReward} $bonusLabel"
    tvPrice.text = time.displayPrice

    // This check runs again on every update, so a selection made in another item repaints this one
    // as unselected.
    val isSelected = selectedOption.value == time

    container.setBackgroundResource(
        if (isSelected) R.drawable.coins_bg else R.drawable.unselected_coins_option_bg
    )

    tvPrice.setBackgroundResource(
        if (isSelected) R.drawable.price_bg else R.drawable.unselected_price_bg
    )

    tvPrice.setTextColor(
        if (isSelected) Color.parseColor("#FF8E4E2F") else Color.parseColor("#FFFFFFFF")
    )

    // The listener is replaced on each bind so that it captures the current time and onClick
    // rather than the ones from creation.
    view.setOnClickListener {
        onRechargeBoundSelected(selectedOption, time, onClick, it)
    }
}

fun onRechargeBoundSelected(
    selectedOption: MutableState<OneTime?>,
    time: OneTime,
    onClick: () -> Unit,
    view: View
) {
    selectedOption.value = time
    onClick.invoke()
}
