package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collecteur des messages épinglés — conserve l'épingle courante
 * si encore présente, sinon borne l'index précédent à la nouvelle liste.
 */
internal class PinsCollector(
    private val vm: DirectMessageViewModel
) : FlowCollector<List<DirectMessage>> {
    override suspend fun emit(pins: List<DirectMessage>) {
        val current = vm._state.value
        val currentId = current.currentPin?.id
        // Keeps the current pin by id if it is still present; otherwise clamps the old index, e.g.
        // index 5 with 3 pins gives 2, and an empty list gives 0.
        val nextIndex = pins.indexOfFirst { it.id == currentId }
            .let { if (it < 0) current.pinIndex.coerceIn(0, (pins.size - 1).coerceAtLeast(0)) else it }
        vm._state.value = current.copy(
            pins = pins,
            pinIndex = nextIndex,
        )
    }
}
