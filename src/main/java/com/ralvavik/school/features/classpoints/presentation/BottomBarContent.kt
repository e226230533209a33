/*
 * Adapts the BottomBar composable to a two-argument composable lambda. The constructor holds the
 * state, colors, enabled flag and the tab, back, next, save, reset, add and remove callbacks, and
 * each invoke passes them on together with the composer.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

import com.ralvavik.school.features.teacherplan.presentation.GlassColors

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class BottomBarContent(
  private val state: ClassPointsUiState,
  private val colors: GlassColors,
  private val ios: CpIos,
  private val onTab: Function1<Any?, Unit>,
  private val onBack: Function0<Unit>,
  private val onNext: Function0<Unit>,
  private val onSave: Function0<Unit>,
  private val enabled: Boolean,
  private val onReset: Function0<Unit>,
  private val onAdd: Function0<Unit>,
  private val onRemove: Function0<Unit>,
  flags: Int
) : Function2<ComposerImpl, Int, Unit> {
  /**
   * The flags argument of invoke is not forwarded. BottomBar always receives updateChangedFlags(1)
   * as its changed value.
   */
  override fun invoke(composer: ComposerImpl, flags: Int) = BottomBar(
    state, colors, ios, onTab, onBack, onNext, onSave, enabled, onReset, onAdd, onRemove, composer, updateChangedFlags(1)
  )
}
