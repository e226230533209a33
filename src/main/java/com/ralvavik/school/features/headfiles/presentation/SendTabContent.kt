/*
 * Lazy-list item content for the sending side, choosing its card by variant. Variant 0 draws
 * TextsCard with title and note setters, and 1 draws GoesToCard with the receivers opener. Any
 * other value draws SentCard over state.sent with the seen opener. Each callback is a bound
 * reference to a method on vm. It is kept in the composition's remembered slots, so recompositions
 * reuse the stored object until vm is replaced.
 */
package com.ralvavik.school.features.headfiles.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.media3.datasource.BitmapUtil

import com.ralvavik.school.features.headfiles.data.remote.dto.HeadPostDto
import com.ralvavik.school.features.teacherplan.presentation.GlassColors

class SendTabContent(
    val state: HeadFilesUiState,
    val g: GlassColors,
    val vm: HeadFilesViewModel,
    val variant: Int
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        // This skip check is the same as in InboxTabContent: masked bits equal to 16 while the
        // composer is skipping leave the item as it was.
        if ((changed and 0x11) == 16 && impl.skipping) {
            impl.skipToGroupEnd()
            return
        }
        when (variant) {
            0 -> {
                // Function references are remembered per view model instance
                impl.startReplaceGroup(-2073262123)
                // changedInstance compares vm against the instance recorded in this slot. A new
                // view model therefore stores a fresh reference, so the callback never stays bound
                // to a discarded one.
                val titleChanged = impl.changedInstance(vm)
                var rememberedTitle = impl.rememberedValue()
                // Composer.Empty marks a slot with nothing stored yet, as on the first
                // composition. That case and a changed vm both write a new reference, and
                // otherwise the stored one is reused.
                if (titleChanged || rememberedTitle === Composer.Empty) {
                    rememberedTitle = vm::setTitle
                    impl.updateRememberedValue(rememberedTitle)
                }
                impl.end(false)
                @Suppress("UNCHECKED_CAST")
                val onTitle = rememberedTitle as (String) -> Unit
                // The title and the note each get their own replace group with a distinct key, so
                // their remembered references sit in separate slots and are not read back from
                // each other.
                impl.startReplaceGroup(-2073261388)
                val noteChanged = impl.changedInstance(vm)
                var rememberedNote = impl.rememberedValue()
                if (noteChanged || rememberedNote === Composer.Empty) {
                    rememberedNote = vm::setNote
                    impl.updateRememberedValue(rememberedNote)
                }
                impl.end(false)
                @Suppress("UNCHECKED_CAST")
                val onNote = rememberedNote as (String) -> Unit
                BitmapUtil.TextsCard(state, g, onTitle, onNote, impl, 0)
            }
            1 -> {
                impl.startReplaceGroup(-2073253862)
                val receiversChanged = impl.changedInstance(vm)
                var rememberedReceivers = impl.rememberedValue()
                if (receiversChanged || rememberedReceivers === Composer.Empty) {
                    rememberedReceivers = vm::openReceivers
                    impl.updateRememberedValue(rememberedReceivers)
                }
                impl.end(false)
                @Suppress("UNCHECKED_CAST")
                val onOpenReceivers = rememberedReceivers as () -> Unit
                BitmapUtil.GoesToCard(state, g, onOpenReceivers, impl, 0)
            }
            else -> {
                // The sent list is read before the group opens and is passed straight to SentCard.
                // Only the openSeen reference is remembered, so the list itself is read again from
                // state on each composition.
                val sent = state.sent
                impl.startReplaceGroup(-2073250251)
                val seenChanged = impl.changedInstance(vm)
                var rememberedSeen = impl.rememberedValue()
                if (seenChanged || rememberedSeen === Composer.Empty) {
                    rememberedSeen = vm::openSeen
                    impl.updateRememberedValue(rememberedSeen)
                }
                impl.end(false)
                @Suppress("UNCHECKED_CAST")
                val onOpenSeen = rememberedSeen as (HeadPostDto) -> Unit
                // SentCard receives openSeen as a (HeadPostDto) -> Unit, so the card decides which
                // sent post is passed to the view model.
                BitmapUtil.SentCard(sent, g, onOpenSeen, impl, 0)
            }
        }
    }
}
