/*
 * Shows a bottom-sheet prompt for unlocking an episode, driven by a DialogCoordinator whose
 * dialogState supplies the visibility flag and the UnlockModel. UnlockEpisodeDialog returns early
 * while hidden, keeps an auto-unlock-next toggle and passes the model and toggle to sheetContent.
 * sheetContent turns the model's numbers into strings for the stateless
 * UnlockEpisodeDialogContent, which draws a title, price and balance rows, an unlock button and a
 * checkbox. Dismissing the sheet and pressing unlock both call back into the same coordinator,
 * along with currentHost().
 */
package app.unlock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.currentHost
import app.res.StringResources
import app.ui.widget.CircleCheckbox
import com.eldetor.sv.newimage.models.series.response.UnlockModel

/**
 * The coordinator passed in supplies what is shown and also receives the dismiss and unlock calls,
 * so it must be the same instance whose dialogState is set elsewhere.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UnlockEpisodeDialog(
    coordinator: DialogCoordinator = DialogCoordinator(),
) {
    // remember holds the object from the first composition, so later changes are seen only through
    // its value, not by putting a new object on dialogState.
    val visible = remember { coordinator.dialogState.visible }
    // Everything below is composed only while visible. When the dialog hides and reopens, the
    // remembered values below are discarded and rebuilt, so autoUnlockNext starts again at true on
    // each showing.
    if (!visible.value) return

    // There are no keys, so the model is read once per showing; a model swapped in while the sheet
    // is open is not displayed.
    val model = remember { coordinator.dialogState.model }
    // Kept here instead of inside the content so the MutableState itself can be handed to
    // coordinator.unlock.
    val autoUnlockNext = remember { mutableStateOf(true) }
    // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping at a
    // half-height state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Material3 calls onDismissRequest when the user swipes the sheet down, taps the scrim or
    // presses back.
    ModalBottomSheet(
        onDismissRequest = { dismissDialog(coordinator) },
        sheetState = sheetState,
        containerColor = Color(0xFF1A0F0F).copy(alpha = 0.96f),
    ) {
        sheetContent(model, autoUnlockNext, coordinator)
    }
}

/**
 * Closing the sheet happens only through the coordinator; this file never writes the visible flag
 * itself.
 */
private fun dismissDialog(coordinator: DialogCoordinator) = coordinator.dismiss(currentHost())

/**
 * Each numeric field goes through toString, so seriesNum 5 becomes "5" and the title reads
 * "<unlock text> EP.5". The unlock callback passes the whole MutableState rather than its current
 * Boolean, so the coordinator reads the toggle at click time.
 */
@Composable
private fun ColumnScope.sheetContent(
    model: UnlockModel,
    autoUnlockNext: MutableState<Boolean>,
    coordinator: DialogCoordinator,
) = UnlockEpisodeDialogContent(
    episodeLabel = model.seriesNum.toString(),
    priceKb = model.seriesPrice.toString(),
    payBalanceKb = model.payBalance.toString(),
    bonusBalanceKb = model.bonusBalance.toString(),
    autoUnlockNext = autoUnlockNext.value,
    onAutoCheckedChange = { autoUnlockNext.value = it },
    onUnlockClick = { coordinator.unlock(autoUnlockNext, currentHost()) },
)

/**
 * Holds no state of its own: the checkbox shows only the autoUnlockNext argument, so a tap has a
 * visible effect only if the caller feeds the new value back through onAutoCheckedChange.
 */
@Composable
fun UnlockEpisodeDialogContent(
    episodeLabel: String,
    priceKb: String,
    payBalanceKb: String,
    bonusBalanceKb: String,
    autoUnlockNext: Boolean,
    onAutoCheckedChange: (Boolean) -> Unit,
    onUnlockClick: () -> Unit,
) {
    // background comes before padding in the chain, so the gradient and rounded top corners fill
    // the full width and the 24dp padding is applied inside the painted area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xE52F0A0A),
                        Color(0xE51B0606),
                        Color(0xE5150404)
                    )
                ),
                shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp)
            )
            .padding(24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "${stringResource(StringResources.unLockNow)} EP.$episodeLabel",
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFFFFF2C3),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(16.dp))

            // wrapContentWidth shrinks this block to its widest row, so the parent's centering
            // places the rows as a group while they stay left-aligned with each other.
            Column(
                modifier = Modifier.wrapContentWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.padding(start = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start

                ) {
                    Text(
                        text = "${stringResource(StringResources.price)}:",
                        color = Color(0xFF846651),
                        fontSize = 16.sp
                    )

                    Text(
                        text = priceKb,
                        color = Color(0xFFFFF2C3),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Reads left to right as label, pay balance, coins word with a separator, bonus
                // balance, bonus word. The trailing space in "$bonusBalanceKb " is what separates
                // the number from the following word.
                Row(
                    modifier = Modifier.padding(start = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = "${stringResource(StringResources.balance)}:",
                        color = Color(0xFF846651),
                        fontSize = 16.sp
                    )
                    Text(
                        text = payBalanceKb,
                        color = Color(0xFFFFF2C3),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(end = 4.dp)
                    )
                    Text(
                        text = "${stringResource(StringResources.coins)} | ",
                        color = Color(0xFF846651),
                        fontSize = 16.sp
                    )
                    Text(
                        text = "$bonusBalanceKb ",
                        color = Color(0xFFFFF2C3),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = stringResource(StringResources.bonus2),
                        color = Color(0xFF846651),
                        fontSize = 16.sp
                    )
                }
            }

            Spacer(modifier = Modifier.height(22.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // padding comes before background, so the gradient pill is painted only in the
                // area inset 56dp from each side. The transparent containerColor lets the gradient
                // show through. Zero contentPadding keeps the label from being squeezed inside the
                // 42dp height.
                Button(
                    onClick = onUnlockClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(42.dp)
                        .padding(horizontal = 56.dp)
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFFFF8A49),
                                    Color(0xFFFE3A3C),
                                ),
                            ),
                            shape = RoundedCornerShape(22.dp)
                        ),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent,
                    ),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(
                        text = stringResource(StringResources.unLockNow),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }

                Spacer(modifier = Modifier.height(18.dp))

                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // scale only changes how the checkbox is drawn; its layout size stays full, so
                    // the spacing to the label is measured from the unscaled bounds.
                    CircleCheckbox(
                        checked = autoUnlockNext,
                        onCheckedChange = onAutoCheckedChange,
                        checkedColor = Color(0xFFFFF2C3),
                        checkmarkColor = Color(0xFF846651),
                        uncheckedColor = Color.White,
                        modifier = Modifier.scale(0.6f)
                    )
                    Text(
                        text = stringResource(StringResources.autoUnlockNext),
                        modifier = Modifier
                            .padding(start = 8.dp),
                        color = Color(0xFFFFF2C3),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        }
    }
}
