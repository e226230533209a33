/*
 * Each constant acts as a composable text provider: invoke opens a replace group with its own key,
 * looks up its localized string through TrKt.tr, and closes the group before returning. Giving the
 * two constants different group keys keeps their composition slots apart.
 */
package com.ralvavik.school.features.headfiles.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

import com.ralvavik.school.localization.TrKt

enum class InboxTabText : (Composer, Int) -> String {
    Empty, NotAvailable;

    override fun invoke(composer: Composer, changed: Int): String {
        val impl = composer as ComposerImpl
        return when (this) {
            Empty -> {
                impl.startReplaceGroup(1985431091)
                val text = TrKt.tr(54, impl, "hf.empty_inbox", "Nothing from your head of department yet")
                // The group must be closed before returning, or the caller's groups would be left
                // unbalanced.
                impl.end(false)
                text
            }
            NotAvailable -> {
                impl.startReplaceGroup(-313835837)
                val text = TrKt.tr(54, impl, "hf.not_available", "This page is for heads of department and their teachers.")
                impl.end(false)
                text
            }
        }
    }
}
