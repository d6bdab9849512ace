/*
 * Shows one membership offer in Compose by hosting an inflated Android layout through AndroidView.
 * The factory inflates the layout once, and the update block fills it from the VipInfo. The update
 * block runs again whenever the selection state it reads changes. A click stores this offer in the
 * shared selection and then calls onClick, so every item reading that state repaints its
 * background.
 */
package payment.widget.typeone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.eldetor.sv.newimage.R
import com.eldetor.sv.newimage.models.antom.shop.VipInfo
import app.purchase.PurchaseStore

@Composable
fun MembershipItem(
    info: VipInfo = VipInfo(0, "MEMBERSHIP", false, "",
        0.0, 0, "", 0,
        0, 0, 0, 0, 0,
        0.0, false, null, "\$9998.45"),
    onClick: () -> Unit = {}
) {
    // remember keeps one state object across recompositions, and it comes from the PurchaseStore
    // singleton, so every item shares it and selecting one changes the others' backgrounds.
    val selectState = remember { PurchaseStore.getInstance().vipSelectionState() }

    // AndroidView runs update right after factory, so the view is bound before its first frame.
    AndroidView(
        factory = { ctx ->
            createMembershipView(ctx)
        },
        update = { view ->
                bindMembershipView(info, selectState, onClick, view)
        },
        modifier = Modifier.fillMaxWidth()
    )
}

fun createMembershipView(context: Context): View {
    // With a null root, layout attributes on the XML's root element are ignored, and the modifier
    // sizes the view instead.
    return LayoutInflater.from(context).inflate(R.layout.item_membership, null)
}

fun bindMembershipView(
    info: VipInfo,
    selectState: MutableState<VipInfo?>,
    onClick: () -> Unit,
    view: View
) {
    // Each !! throws at bind time if item_membership lacks that id.
    val tvMembershipTitle: TextView = view.findViewById(R.id.tv_membership_title)!!
    val tvPrice: TextView = view.findViewById(R.id.tv_price)!!
    val tvDescription: TextView = view.findViewById(R.id.tv_description)!!
    val tvRenewInfo: TextView = view.findViewById(R.id.tv_renew_info)!!
    val llMembership: LinearLayout = view.findViewById(R.id.ll_membership)!!

    // 设置会员标题
    tvMembershipTitle.text = view.context.getString(R.string.membership)

    // 设置价格
    tvPrice.text = info.realPrice ?: "$${info.goodsPrice}"

    // 设置描述
    val periodText = formatBillingPeriod(info.googleVipTime, view.context)
    // Example: "Yearly" appends the localized yearly string, while null appends nothing and leaves
    // a trailing space.
    tvDescription.text = "${view.context.getString(R.string.Watchallepisodesfor)} $periodText"

    // 设置续费信息
    tvRenewInfo.text = view.context.getString(R.string.auto_renew_cancel_anytime)

    // 设置选中状态背景
    val isSelected = selectState.value == info
    // Selection is compared with ==, so VipInfo's equals decides the highlight, and a null
    // selection highlights no item.
    llMembership.setBackgroundResource(
        if (isSelected) R.drawable.membership_bg
        else R.drawable.unselected_membership_bg
    )

    // 设置点击事件
    view.setOnClickListener {
        selectMembership(selectState, info, onClick, it)
    }
}

fun selectMembership(
    selectState: MutableState<VipInfo?>,
    info: VipInfo,
    onClick: () -> Unit,
    view: View
) {
    // The state is written before onClick runs, so the callback already sees the new selection.
    selectState.value = info
    onClick.invoke()
}

fun formatBillingPeriod(googleVipTime: String?, context: Context): String {
    // Only these three exact strings are translated, and any other value passes through as is:
    // "Quarterly" stays "Quarterly".
    return when (googleVipTime) {
        "Weekly" -> context.getString(R.string.weekly)
        "Monthly" -> context.getString(R.string.monthly)
        "Yearly" -> context.getString(R.string.yearly)
        else -> googleVipTime ?: ""
    }
}
