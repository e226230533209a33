/*
 * Composable lambda object that draws one status card tinted by colors, chosen by variant. Variant
 * 0 gives BitmapUtil's NotAvailableCard, 1 gives MyPointsLoadingCard and 2 gives
 * MyPointsNotAvailableCard. Any other value, 3 included, falls through to BitmapUtil's
 * LoadingCard, so an out-of-range variant still shows a loading card.
 */
package com.ralvavik.school.features.headfiles.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.media3.datasource.BitmapUtil

import com.ralvavik.school.features.classpoints.presentation.MyPointsScreenKt
import com.ralvavik.school.features.teacherplan.presentation.GlassColors

class HeadFilesLambda9(
    val colors: GlassColors,
    changed: Int,
    val variant: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        when (variant) {
        0 -> {
            val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
            // Like every branch here, this call passes the flags from updateChangedFlags(1), not
            // the changed value given to invoke.
            BitmapUtil.NotAvailableCard(colors, impl, updateChangedFlags)
        }
        1 -> {
            val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
            MyPointsScreenKt.MyPointsLoadingCard(colors, impl, updateChangedFlags)
        }
        2 -> {
            val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
            MyPointsScreenKt.MyPointsNotAvailableCard(colors, impl, updateChangedFlags)
        }
        else -> {
            val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
            BitmapUtil.LoadingCard(colors, impl, updateChangedFlags)
        }
}
    }
}
