package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

import kotlin.jvm.functions.Function2

class NetBadgeContent(
  private val count: Int,
  private val ios: CpIos,
  private val enabled: Boolean,
  private val flags: Int,
  private val extraFlags: Int
) : Function2<ComposerImpl, Int, Unit> {
  /**
   * The incoming changed mask is not forwarded; flags or 1 sets the low bit, which asks NetBadge
   * to recompose.
   */
  override fun invoke(composer: ComposerImpl, changed: Int) = NetBadge(
    count, ios, enabled, composer, updateChangedFlags(flags or 1), extraFlags
  )
}
