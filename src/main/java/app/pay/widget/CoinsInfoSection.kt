/*
 * Renders a fixed-height summary bar showing two caller-supplied values: coins on the left and
 * balance on the right, each above a localized label, with a divider image between them. The
 * values are displayed exactly as passed, so any number formatting must happen before the call.
 * With no arguments, both figures read "0".
 */
package app.pay.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.MipmapRes
import app.res.StringResources
import app.theme.AppColors

@Composable
fun CoinsInfoSection(
    coins: String = "0",
    balance: String = "0"
) {
    // Padding comes before background, so the colored area is inset 15dp on every side. Of the
    // 102.5dp height, 30dp goes to padding, leaving 72.5dp for content. Both columns have weight
    // 1f, so once the divider image takes its own width, they split the remaining width evenly.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(102.5.dp)
            .padding(horizontal = 15.dp, vertical = 15.dp)
            .background(AppColors.title),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 左侧：Coins
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The large bold figure sits on top and the small label below it, both centered within
            // the left half.
            Text(
                text = coins,
                color = AppColors.onPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppColors.fontFamily
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = stringResource(StringResources.coins),
                color = AppColors.onSurface,
                fontSize = 12.sp
            )
        }
        
        // 中间：分隔线
        Image(
            painter = painterResource(MipmapRes.line),
            contentDescription = ""
        )
        
        // 右侧：Balance
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This mirrors the left column's layout; only the figure and label colors differ.
            Text(
                text = balance,
                color = AppColors.onDark,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppColors.fontFamily
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = stringResource(StringResources.balance),
                color = AppColors.scrim,
                fontSize = 12.sp
            )
        }
    }
}
