/*
 * Captures every argument of one NightStat call so that the same call can be run again later with
 * only a Composer supplied.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal class DriverGpsNightKtExternalSyntheticLambda12(
  private val label: String,
  private val subtitle: String,
  private val icon: ImageVector,
  private val iconTint: Color,
  private val iconBg: Color,
  private val active: Boolean,
  private val modifier: Modifier,
  private val onClick: () -> Unit,
  private val changed: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, ignored: Int) {
    // Bit 0 of the stored flags marks the rerun as forced so NightStat does not skip it; the
    // incoming Int is ignored.
    val changedFlags = updateChangedFlags(changed or 0b0001)
    return NightStat(label, subtitle, icon, iconTint, iconBg, active, modifier, onClick, composer,
        changedFlags)
  }
}
