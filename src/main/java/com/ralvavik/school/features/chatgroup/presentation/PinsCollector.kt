/*
 * Publishes each emitted pin list to the view model's pins, then clamps the state's selected pin
 * index to fit it.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PinsCollector(
    private val model: GroupRoomViewModel,
) : FlowCollector<List<GroupMessage>> {
    override suspend fun emit(value: List<GroupMessage>) {
        model._pins.value = value
        // Keep the selected pin within the new list's bounds.
        model._state.update {
            // For example, index 4 with two pins becomes 1, and an empty list gives 0.
            it.copy(pinIndex = it.pinIndex.coerceIn(0, (value.size - 1).coerceAtLeast(0)))
        }
    }
}
