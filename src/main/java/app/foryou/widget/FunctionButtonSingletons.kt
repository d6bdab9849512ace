/*
 * Defines two composable content lambdas for column-based function buttons, each drawing a 25 dp
 * white icon above a 12 sp white label: one for the list button and one for share. Because the
 * lambdas are vals of an object, each is created once and every use gets the same instance. Each
 * lambda only calls a private ColumnScope extension that does the drawing.
 */
package app.foryou.widget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.MipmapRes
import app.res.StringResources

/**
 * 功能按钮内容Lambda单例
 * 提取列表按钮和分享按钮的内容定义，确保只创建一次
 */
object FunctionButtonSingletons {

    // 预创建的列表按钮内容Lambda
    val listButtonLambda: @Composable ColumnScope.() -> Unit = {
        ListButtonContent()
    }

    // 预创建的分享按钮内容Lambda
    val shareButtonLambda: @Composable ColumnScope.() -> Unit = {
        ShareButtonContent()
    }

    @Composable
    private fun ColumnScope.ListButtonContent() {
        // The null description leaves the icon unannounced, while the Text below supplies the
        // visible label.
        Icon(
            painter = painterResource(id = MipmapRes.ic_list_white),
            contentDescription = null,
            modifier = Modifier.size(25.dp),
            tint = Color.White
        )
        // The 25 dp bottom padding appears only here, so the list content is taller than the share
        // content.
        Text(
            text = stringResource(id = StringResources.List),
            modifier = Modifier.padding(top = 4.dp, bottom = 25.dp),
            color = Color.White,
            fontSize = 12.sp
        )
    }

    @Composable
    private fun ColumnScope.ShareButtonContent() {
        Icon(
            painter = painterResource(id = MipmapRes.ic_share_white),
            contentDescription = null,
            modifier = Modifier.size(25.dp),
            tint = Color.White
        )
        Text(
            text = stringResource(id = StringResources.share),
            modifier = Modifier.padding(top = 4.dp),
            color = Color.White,
            fontSize = 12.sp
        )
    }
}
