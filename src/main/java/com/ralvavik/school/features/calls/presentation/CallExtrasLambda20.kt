/*
 * Replays one of several composables that take an Int and a Modifier, with classId choosing the
 * branch. The stored value and modifier are passed through together with the supplied composer.
 * Branches 0–3 pass value as data with a constant flag seed. Branch 4 and the fallback use value
 * only as the seed, with its lowest bit forced on. Branches 2 and 3 make the same UnreadBadge
 * call.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.material.icons.rounded.DarkNebulaBackdrop
import androidx.compose.material.icons.rounded.LightMinimalBackdrop
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.UnreadBadge
import com.ralvavik.school.features.certificates.presentation.HeroCard

/** Recomposition callback that re-runs the composable selected by [classId] with [value] and [modifier]. */
class CallExtrasLambda20 private constructor(
    val value: Int,
    val modifier: Modifier,
    val classId: Int,
) : (ComposerImpl, Int) -> Unit {
    /**
     * This form drops its third argument; both public constructors produce the same stored triple.
     */
    constructor(value: Int, modifier: Modifier, ignored: Int, classId: Int) : this(value, modifier, classId)

    /**
     * This form takes modifier first and has no ignored slot, but it fills the same fields.
     */
    constructor(modifier: Modifier, value: Int, classId: Int) : this(value, modifier, classId)

    override operator fun invoke(composer: ComposerImpl, `$force`: Int) { when (classId) { 0 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          SignalBars(value, `$changed`, composer, modifier)
      } 1 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(49)
          HeroCard(value, `$changed`, composer, modifier)
      } 2 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          UnreadBadge(value, `$changed`, composer, modifier)
      } 3 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(1)
          UnreadBadge(value, `$changed`, composer, modifier)
      } 4 -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(value or 1)
          // Here value never reaches the backdrop as data; with value 4 the seed becomes 5.
          LightMinimalBackdrop(modifier, composer, `$changed`)
      } else -> {
          val `$changed` = AnchoredGroupPath.updateChangedFlags(value or 1)
          // Any classId other than 0–4 lands here.
          DarkNebulaBackdrop(modifier, composer, `$changed`)
      } } }
}
