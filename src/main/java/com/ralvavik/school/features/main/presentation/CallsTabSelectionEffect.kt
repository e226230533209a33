package com.ralvavik.school.features.main.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.calls.presentation.CallsTabRequest

/**
 * Reacciona a un [CallsTabRequest] y fuerza la selección del
 * tab Llamadas, si está entre los tabs visibles, consumiendo la petición.
 */
internal suspend fun CallsTabSelectionEffect(
    tabsToShow: List<MainTab>,
    callsTabWanted: MutableState<Boolean>,
    currentTab: MutableState<MainTab>,
) {
    // When CALLS is not visible nothing changes, so the request stays pending until a later run
    // finds CALLS in tabsToShow.
    if (callsTabWanted.value && MainTab.CALLS in tabsToShow) {
        currentTab.value = MainTab.CALLS
        // The trigger is read from callsTabWanted, but it is cleared on CallsTabRequest.
        CallsTabRequest._pending.value = false
    }
}
