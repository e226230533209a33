/*
 * Renders one student contact as a lazy-list item by building three click callbacks and passing
 * them with the contact to ContactCard. Opening writes the contact into the shared selected state,
 * and calling and messaging use its phone number.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.studentcontacts.domain.model.StudentContact

internal class ContactItem(
    private val c: StudentContact,
    private val context: Context,
    private val selected: MutableState<StudentContact?>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Unavailable contacts leave selected unchanged, so tapping them does nothing.
        val onOpen: () -> Unit = remember(c) { { if (c.isAvailable) selected.value = c; Unit } }
        val onCall: () -> Unit = remember(c, context) {
            {
                // With a null phone, neither this callback nor the messaging callback does
                // anything.
                c.phone?.let { raw -> openExternal(context, "tel:${normalizePhone(raw)}") }
                Unit
            }
        }
        val onWhatsApp: () -> Unit = remember(c, context) {
            {
                // Every non-digit is stripped first, so "+7 (900) 123-45" becomes "790012345" in
                // the link.
                c.phone?.let { raw ->
                    val digits = raw.replace(Regex("[^0-9]"), "")
                    openExternal(context, "https://wa.me/$digits")
                }
                Unit
            }
        }
        ContactCard(
            contact = c,
            onOpen = onOpen,
            onCall = onCall,
            onWhatsApp = onWhatsApp,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
        )
    }
}
