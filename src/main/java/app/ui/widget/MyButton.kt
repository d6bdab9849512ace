/*
 * Defines two reusable Compose buttons, each drawing its own background inside a Material filled
 * tonal button that has zero content padding. Each button gives the outer button and its inner Box
 * the same fallback size, so the background covers the whole button even when width or height is
 * null. BigButton puts a centered string resource over a horizontal gradient. MyImageButton puts
 * an optional image under a centered column holding a title and an optional subtitle. The onClick
 * callback goes straight to the button.
 */
package app.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.StringResources
import app.theme.AppColors

/**
 * Width and height fall back to defaults independently, so passing only width = 300.dp gives a
 * 300×44 dp button. The 22 dp corner radius is half the default 44 dp height, which gives fully
 * rounded ends only at that height.
 */
@Composable
fun BigButton(
    modifier: Modifier = Modifier,
    textRes: Int = StringResources.top_up,
    textColor: Color = AppColors.shadow,
    gradient: List<Color> = AppColors.gradientRed.toList(),
    width: Dp? = null,
    height: Dp? = null,
    onClick: () -> Unit = {},
) {
    // With zero padding the inner Box reaches the button's edges. Its size fallback must match the
    // one used here, or the gradient would not cover the button.
    FilledTonalButton(
        onClick = onClick,
        modifier = modifier.size(width = width ?: 281.dp, height = height ?: 44.dp),
        colors = ButtonDefaults.filledTonalButtonColors().copy(containerColor = AppColors.buttonContainer),
        contentPadding = PaddingValues(0.dp)
    ) {
        // Only the background is clipped to the rounded shape; the Box's own bounds stay
        // rectangular.
        Box(
            modifier = Modifier
                .size(width = width ?: 281.dp, height = height ?: 44.dp)
                .background(
                    brush = Brush.horizontalGradient(gradient),
                    shape = RoundedCornerShape(22.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The Box aligns children to TopStart by default, so the label is centered with its
            // own align modifier. textRes must be a string resource id.
            Text(
                text = stringResource(textRes),
                modifier = Modifier.align(Alignment.Center),
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Fills the button with a plain color instead of a gradient. The default size is 260×49 dp, and
 * the font family, weight and size are applied to both the title and the subtitle.
 */
@Composable
fun MyImageButton(
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppColors.background,
    image: Any? = null,
    textColor: Color = AppColors.olive,
    title: String? = "",
    fontFamily: FontFamily = AppColors.fontFamily,
    fontWeight: FontWeight = FontWeight.Medium,
    fontSize: TextUnit = 12.sp,
    width: Dp? = null,
    height: Dp? = null,
    subtitle: String? = "",
    onClick: () -> Unit = {},
) {
    FilledTonalButton(
        onClick = onClick,
        modifier = modifier.size(width = width ?: 260.dp, height = height ?: 49.dp),
        colors = ButtonDefaults.filledTonalButtonColors().copy(containerColor = AppColors.buttonContainer),
        contentPadding = PaddingValues(0.dp)
    ) {
        // Children are drawn in order, so the background color comes first, then the image, then
        // the text column on top.
        Box(
            modifier = Modifier
                .size(width = width ?: 260.dp, height = height ?: 49.dp)
                .background(backgroundColor),
            contentAlignment = Alignment.TopStart
        ) {
            // The image is composed only when it is non-null, and it is stretched to the same
            // fallback size as the button.
            image?.let {
                MyGlideImageDefault(
                    model = it,
                    modifier = Modifier.size(width = width ?: 260.dp, height = height ?: 49.dp),
                    scale = ContentScale.FillBounds
                )
            }
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .wrapContentWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null title throws here because of !!. The title stays on one line and is
                // ellipsized when it is too wide.
                Text(
                    text = title!!,
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    fontFamily = fontFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The subtitle is skipped when it is null or empty. Unlike the title, it may wrap
                // and is center-aligned.
                if (!subtitle.isNullOrEmpty()) {
                    Text(
                        text = subtitle,
                        color = textColor,
                        fontSize = fontSize,
                        fontWeight = fontWeight,
                        fontFamily = fontFamily,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
