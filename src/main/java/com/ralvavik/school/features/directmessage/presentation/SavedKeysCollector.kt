/*
 * On each emission, replaces the state's saved set with the numeric ids taken from keys that start
 * with "dm:".
 */
package com.ralvavik.school.features.directmessage.presentation

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collecteur des clés "dm:{id}" sauvegardées.
 */
internal class SavedKeysCollector(
    private val vm: DirectMessageViewModel
) : FlowCollector<Set<String>> {
    override suspend fun emit(keys: Set<String>) {
        vm._state.value = vm._state.value.copy(
            saved = keys.mapNotNull { key ->
                if (!key.startsWith("dm:")) return@mapNotNull null
                // Unparsable suffixes are skipped: "dm:12" yields 12, "dm:abc" yields nothing.
                key.substringAfter(':').toIntOrNull()
            }.toSet(),
        )
    }
}
