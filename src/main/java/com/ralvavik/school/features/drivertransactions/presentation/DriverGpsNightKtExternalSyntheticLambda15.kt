/*
 * Stores the full argument list of a NightButton call, including a background that may be null,
 * and replays that call whenever it is invoked with a Composer.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

internal class DriverGpsNightKtExternalSyntheticLambda15(
  private val icon: ImageVector,
  private val contentDescription: String,
  private val tint: Color,
  private val size: Dp,
  private val modifier: Modifier,
  private val active: Boolean,
  private val background: Color?,
  private val onClick: () -> Unit,
  private val changed: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, ignored: Int) {
    // The forced bit is set on the captured flags rather than taken from the second argument, so
    // the replay recomposes NightButton even when no argument changed.
    val changedFlags = updateChangedFlags(changed or 0b0001)
    return NightButton(icon, contentDescription, tint, size, modifier, active, background, onClick,
        composer, changedFlags)
  }
}
