/*
 * Supplies a reusable composable lambda for a lazy list item that shows only TipsSection.
 */
package payment.widget.typeone

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.payment.dialog.TipsSection

internal object ContentTypeOneSingletons {
  val lambda: @Composable LazyItemScope.() -> Unit = { ContentTypeOne() }

  @Composable
  fun LazyItemScope.ContentTypeOne() {
    TipsSection()
  }
}
