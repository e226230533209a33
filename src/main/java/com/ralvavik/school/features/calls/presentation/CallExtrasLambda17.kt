/*
 * Stores the arguments for one of two composables and replays them when invoked, with classId
 * choosing which one. Because the primary constructor is private, the two public constructors are
 * the only way in, and they fix classId at 0 or 1. Each one puts differently typed objects into
 * first and visual, so invoke casts them back to the types that constructor accepted.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.material.icons.rounded.ComposerCircle_ARWlkTg
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.vector.ImageVector

/** Recomposition callback that re-runs the composable selected by [classId] with the captured arguments. */
class CallExtrasLambda17 private constructor(
    val classId: Int,
    val first: Any?,
    val firstLong: Long,
    val secondLong: Long,
    val enabled: Boolean,
    val visual: Any?,
    val extraFlags: Int,
) : (ComposerImpl, Int) -> Unit {
    /**
     * Sets classId 0 and keeps text and vector for the StatusBanner branch; the ignored argument
     * is discarded.
     */
    constructor(text: String, firstLong: Long, secondLong: Long, enabled: Boolean, vector: ImageVector, ignored: Int, extraFlags: Int) : this(0, text, firstLong, secondLong, enabled, vector, extraFlags)

    /**
     * Sets classId 1, with first holding onClick and visual holding impl for the fallback branch.
     */
    constructor(firstLong: Long, onClick: () -> Unit, secondLong: Long, enabled: Boolean, impl: ComposableLambdaImpl, ignored: Int, extraFlags: Int) : this(1, onClick, firstLong, secondLong, enabled, impl, extraFlags)

    override operator fun invoke(composer: ComposerImpl, `$force`: Int) { when (classId) { 0 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(3505)
          StatusBanner(first as String, firstLong, secondLong, enabled, visual as ImageVector, composer, `$changed`, extraFlags)
      } else -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(24577)
          ComposerCircle_ARWlkTg(firstLong, first as (() -> Unit), secondLong, enabled, visual as ComposableLambdaImpl, composer, `$changed`, extraFlags)
      } } }
}
