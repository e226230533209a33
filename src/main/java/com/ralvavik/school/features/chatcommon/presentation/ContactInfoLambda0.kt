/*
 * Holds every argument of a contact quick view so Compose can run it again. The constructor's
 * changed value is not stored, and invoke ignores its own changed argument, passing fixed flag
 * constants through updateChangedFlags instead.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.ralvavik.school.features.calls.presentation.ChatCall

// Recompose-scope lambda: re-invokes the quick view (0) or its card (other) with the captured arguments.
class ContactInfoLambda0(private val title: String, private val subtitle: String, private val phone: String, private val chatCall: ChatCall, private val onCall: () -> Unit, private val onMessage: () -> Unit, private val onClose: () -> Unit, changed: Int, private val classId: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // classId is fixed at construction, so each instance always redraws the same composable.
        // Both branches get the same seven captured arguments in the same order.
        when (classId) {
            0 -> ContactQuickView(
                title,
                subtitle,
                phone,
                chatCall,
                onCall,
                onMessage,
                onClose,
                composer,
                updateChangedFlags(24577)
            )
            else -> ContactQuickViewCard(
                title,
                subtitle,
                phone,
                chatCall,
                onCall,
                onMessage,
                onClose,
                composer,
                updateChangedFlags(1)
            )
        }
    }
}
