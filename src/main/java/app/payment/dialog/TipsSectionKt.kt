/*
 * Shows the Android payment tips text in a full-width column, as light-grey 12sp text padded 15dp
 * at the sides and 16dp top and bottom.
 */
package app.payment.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.StringResources

@Composable
fun TipsSection() {
    // 支付提示信息
    Column(modifier = Modifier.fillMaxWidth()
        .padding(horizontal = 15.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The extra 5dp end padding adds to the column's 15dp, so text wraps 20dp from the right
        // edge; a 16sp line height on 12sp text leaves 4sp of spacing between wrapped lines.
        Text(text = stringResource(StringResources.payTipsAndroid),
            modifier= Modifier.padding(start = 0.dp, top = 0.dp, end = 5.dp, bottom = 0.dp) ,
            color = Color(0xFFADADAD), fontSize = 12.sp, lineHeight = 16.sp)
    }
}
