/*
 * Composable lambda object that draws one card from state, colors and function through BitmapUtil
 * on each invoke. Variant 0 draws SendCapsule. Every other variant draws GoesToCard, so an
 * unexpected variant still gets a card instead of failing.
 */
package com.ralvavik.school.features.headfiles.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.media3.datasource.BitmapUtil

import com.ralvavik.school.features.teacherplan.presentation.GlassColors

class HeadFilesLambda5(
    val state: HeadFilesUiState,
    val colors: GlassColors,
    val function: () -> Unit,
    changed: Int,
    val variant: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The cast throws for any Composer that is not a ComposerImpl, so this object must be
        // invoked by the Compose runtime's own composer.
        val impl = composer as ComposerImpl
        when (variant) {
        0 -> {
            // Each branch takes its flags from updateChangedFlags(1), not from the incoming
            // changed argument.
            val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
            BitmapUtil.SendCapsule(state, colors, function, impl, updateChangedFlags)
        }
        1 -> {
            val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
            BitmapUtil.GoesToCard(state, colors, function, impl, updateChangedFlags)
        }
        else -> {
            val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
            BitmapUtil.GoesToCard(state, colors, function, impl, updateChangedFlags)
        }
}
    }
}
