/*
 * Provides a three-argument composable block with two unrelated bodies chosen by classId: body 0
 * lays out a rounded row with a selection count and three pills, and body 1 renders one unpaid
 * installment row. Each constructor fixes classId and fills the same six fields. invoke casts
 * those fields back to the types its branch expects, which holds only while each body comes from
 * its own constructor.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.profile.presentation.ProfileQrCodeKtQrCodeDialog1
import com.ralvavik.school.features.subjects.presentation.MyScheduleScreenKtExternalSyntheticLambda7
import com.ralvavik.school.features.transportcommon.presentation.fmt
import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment
import com.ralvavik.school.features.unpaidinstallments.presentation.InstActions
import com.ralvavik.school.features.unpaidinstallments.presentation.InstStudentRow
import com.ralvavik.school.features.unpaidinstallments.presentation.UnpaidInstallmentsUiState
import com.ralvavik.school.localization.tr

// classId 0 is the night selection bar content, 1 is an unpaid installment list item;
// both share the captured fields.
internal class DriverGpsNightKtNightSelectionBar3 : Function3<Any, Composer, Int, Unit> {
  private val classId: Int
  private val count: Int
  /**
   * For body 1 this field and the three after it hold, in order, the UnpaidInstallment, the UI
   * state, the selected-id state and the InstActions; count holds the zero-based index.
   */
  private val colors: Any
  private val onCall: Any
  private val onSound: Any
  private val onClose: Any

  constructor(
    index: Int,
    installment: UnpaidInstallment,
    state: UnpaidInstallmentsUiState,
    selectedId: MutableState<*>,
    actions: InstActions,
  ) {
    this.classId = 1
    this.count = index
    this.colors = installment
    this.onCall = state
    this.onSound = selectedId
    this.onClose = actions
  }

  /**
   * Runs the body picked by classId; the scope argument is never read.
   */
  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(
    scope: Any,
    composer: Composer,
    changed: Int,
  ) {
    when (classId) {
      0 -> {
        val modifier = Modifier.navigationBarsPadding()
        val edge = 10.dp
        val modifier1 = modifier.padding(horizontal = edge, vertical = 12.dp)
        val weight = 1.0f
        val modifier2 = modifier1.fillMaxWidth(1.0f).clip(RoundedCornerShape(18.dp))
        val colors = colors as GpsColors
        val rowModifier = modifier2.background(colors.Pri, RectangleShape)
            .padding(start = 16.dp, top = edge, end = edge, bottom = edge)
        val policy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materializeModifier(rowModifier)
        val factory = ComposeUiNode.Constructor
        // A reusable node is created when inserting and reused otherwise, then its measure policy,
        // locals and modifier are set; the endNode call below must close it.
        composer.startReusableNode()
        if (composer.inserting) {
          composer.createNode(factory)
        } else {
          composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        // The composite key hash is written only on first insert or when it differs from the
        // remembered one, which avoids a redundant node update.
        if (composer.inserting || composer.rememberedValue() != keyHash) {
          composer.updateRememberedValue(keyHash)
          composer.apply(keyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
        // tr receives key gps.selected with default text "%s selected", and fmt fills the result
        // with count.
        val label = fmt(tr(54, composer, "gps.selected", "%s selected"), count)
        val white = Color.White
        // weight is fixed at 1, so this check and the clamp below both pass it through unchanged;
        // the true flag makes the text fill its share of the row.
        require(weight > 0.0) { "invalid weight $weight; must be greater than zero" }
        Text(label, LayoutWeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true),
            white, 13.5.sp, null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 1, 0, null, null,
            composer, 200064, 3072, 122832)
        BarPill(tr(54, composer, "gps.act_call", "Call"), white, colors.Pri, onCall as () -> Unit,
            composer, 48)
        val gap = 8.dp
        Spacer(composer, Modifier.width(gap))
        BarPill(tr(54, composer, "gps.act_sound", "Sound"), white, colors.Pri, onSound as () -> Unit,
            composer, 48)
        Spacer(composer, Modifier.width(gap))
        BarPill("\u2715", colors.PriDeep, white, onClose as () -> Unit, composer, 390)
        composer.endNode()
      }
      else -> {
        // Skips the row only when bit 0 of changed is clear, bit 4 is set and the composer allows
        // skipping: changed 16 can skip, 17 cannot.
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          // Rows are numbered from 1, so index 0 is shown as 1.
          val number = count + 1
          val selectedId = onSound as MutableState<*>
          // The selected id is read as a Number, and a null or non-numeric value makes the cast
          // fail; isSelected is true for the row whose studentId equals it, for example 7.
          val currentId = (selectedId.value as Number).toInt()
          val installment = colors as UnpaidInstallment
          val isSelected = currentId == installment.studentId
          val uiState = onCall as UnpaidInstallmentsUiState
          val canViewMoney = uiState.canViewMoney
          // The click handler is remembered in its own group and rebuilt only when the selected-id
          // state or the installment changes, so recompositions with the same pair reuse one
          // instance.
          composer.startReplaceGroup(-403309271)
          val invalid = composer.changed(selectedId) or composer.changed(installment)
          var remembered = composer.rememberedValue()
          if (invalid || remembered == Composer.Empty) {
            remembered = MyScheduleScreenKtExternalSyntheticLambda7(installment, 29, selectedId)
            composer.updateRememberedValue(remembered)
          }
          val onClick = remembered as () -> Unit
          composer.endReplaceGroup()
          // The content lambda is remembered under a fixed key and carries the installment, the UI
          // state and the actions.
          InstStudentRow(number, installment, isSelected, canViewMoney, onClick,
              rememberComposableLambda(-219862191,
                  ProfileQrCodeKtQrCodeDialog1(installment, uiState, onClose as InstActions, 14),
                  composer), composer, 196608)
        }
      }
    }
  }

  constructor(
    colors: GpsColors,
    count: Int,
    onCall: () -> Unit,
    onSound: () -> Unit,
    onClose: () -> Unit,
  ) {
    this.classId = 0
    this.colors = colors
    this.count = count
    this.onCall = onCall
    this.onSound = onSound
    this.onClose = onClose
  }
}
