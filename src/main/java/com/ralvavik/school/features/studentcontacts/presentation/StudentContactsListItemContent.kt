/*
 * Renders one lazy-list row by looking up the contact at the given index and drawing it as a
 * ContactCard with horizontal and vertical padding.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.studentcontacts.domain.model.StudentContact

private class StudentContactsListItemContent(
    private val items: List<StudentContact>,
) : @Composable LazyItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, or this lookup throws.
        val c = items[index]
        // remember keeps the same lambda instances across recompositions of this row, so
        // ContactCard gets stable callback references.
        val call = remember { {} }
        val sms = remember { {} }
        val mail = remember { {} }
        ContactCard(
            contact = c,
            onCall = call,
            onSms = sms,
            onEmail = mail,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
        )
    }
}
