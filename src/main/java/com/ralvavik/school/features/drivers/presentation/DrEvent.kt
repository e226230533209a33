/*
 * Sealed set of outcome events, so a when over DrEvent can be exhaustive without else.
 */
package com.ralvavik.school.features.drivers.presentation

sealed interface DrEvent {
    data class Saved(val name: String) : DrEvent
    data class Deleted(val name: String) : DrEvent
    data class ActiveChanged(val name: String, val active: Boolean) : DrEvent
    /**
     * Data objects carry no payload.
     */
    data object FileAdded : DrEvent
    data object FileRemoved : DrEvent
    data class Failed(val message: String) : DrEvent
}
