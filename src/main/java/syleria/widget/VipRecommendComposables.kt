/*
 * Holds one reusable content lambda for a FlowRow that lists four VIP benefits, each built from a
 * localized string and a drawable.
 */
package syleria.widget

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.res.DrawableRes
import app.res.StringResources

object VipRecommendComposables {
    /**
     * The FlowRowScope receiver means this lambda must be passed as a FlowRow's content. Each item
     * has weight(1f), so the items on a line share its width equally, for example a quarter each
     * when all four fit on one line.
     */
    val BenefitsContent: @Composable FlowRowScope.() -> Unit = {
        with(this) {
            BenefitItem(
                text = stringResource(StringResources.eps_for_free),
                icon = DrawableRes.ic_tv,
                modifier = Modifier.weight(1f))

            BenefitItem(
                text = stringResource(StringResources.ad_free),
                icon = DrawableRes.ic_ad_free,
                modifier = Modifier.weight(1f))

            BenefitItem(
                text = stringResource(StringResources.vip_only_dramas),
                icon = DrawableRes.ic_vip_small,
                modifier = Modifier.weight(1f))

            BenefitItem(
                text = stringResource(StringResources.vip_logo),
                icon = DrawableRes.ic_vip_small,
                modifier = Modifier.weight(1f))
        }
    }
}
