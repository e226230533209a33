/*
 * Adapts the Board composable to a two-argument composable lambda. The constructor captures the UI
 * state, colors, mode, accent and the open, close, select, start and stop callbacks, and each
 * invoke forwards them together with the composer.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

import com.ralvavik.school.features.teacherplan.presentation.GlassColors

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class BoardContent(
  private val state: ClassPointsUiState,
  private val colors: GlassColors,
  private val ios: CpIos,
  private val mode: Int,
  private val accent: Long,
  private val onOpen: Function0<Unit>,
  private val onClose: Function0<Unit>,
  private val onSelect: Function1<Any?, Unit>,
  private val onStart: Function0<Unit>,
  private val onStop: Function0<Unit>,
  flags: Int,
  private val kind: Int
) : Function2<ComposerImpl, Int, Unit> {
  // Every kind recomposes the same board
  override fun invoke(composer: ComposerImpl, kind: Int) = Board(
    state, colors, ios, mode, accent, onOpen, onClose, onSelect, onStart, onStop, composer, updateChangedFlags(1)
  )
}
