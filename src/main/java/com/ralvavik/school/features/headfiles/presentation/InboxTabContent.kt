/*
 * Lazy-list item content that draws a single card tinted by g, picked by variant. Variant 0 draws
 * an inbox message card whose text comes from InboxTabText.Empty, and 1 draws an empty-gallery
 * card. Variants 2 and 4 both draw MyPointsLoadingCard, 3 draws MyPointsNotAvailableCard and 5
 * draws LoadingCard. Any other value draws NotAvailableCard.
 */
package com.ralvavik.school.features.headfiles.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Inbox
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.media3.datasource.BitmapUtil

import com.ralvavik.school.features.classpoints.presentation.CustomizeSheetKt
import com.ralvavik.school.features.classpoints.presentation.MyPointsScreenKt
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.localization.TrKt

class InboxTabContent(
    val g: GlassColors,
    val variant: Int
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        // Skips only when the masked changed bits equal 16 and the composer reports skipping. For
        // example, changed 0x10 skips, while 0x11 or 0x01 always draws.
        if ((changed and 0x11) == 16 && impl.skipping) {
            impl.skipToGroupEnd()
            return
        }
        when (variant) {
            // The enum constant is passed as a function, so its text is resolved inside the card's
            // own composition.
            0 -> BitmapUtil.MessageCard(g, Icons.Rounded.Inbox, InboxTabText.Empty, impl, 0)
            1 -> CustomizeSheetKt.EmptyCard(
                TrKt.tr(54, impl, "cp.gallery_empty", "Your school has no styles yet."), g, impl, 0
            )
            2 -> MyPointsScreenKt.MyPointsLoadingCard(g, impl, 0)
            3 -> MyPointsScreenKt.MyPointsNotAvailableCard(g, impl, 0)
            4 -> MyPointsScreenKt.MyPointsLoadingCard(g, impl, 0)
            5 -> BitmapUtil.LoadingCard(g, impl, 0)
            else -> BitmapUtil.NotAvailableCard(g, impl, 0)
        }
    }
}
