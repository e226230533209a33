/*
 * Writes each emitted note, null included, into the view model's state as contactNote, leaving
 * other fields unchanged.
 */
package com.ralvavik.school.features.directmessage.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class ContactNoteStateCollector(
    private val model: DirectMessageViewModel,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        model._state.value = model._state.value.copy(contactNote = value)
    }
}
