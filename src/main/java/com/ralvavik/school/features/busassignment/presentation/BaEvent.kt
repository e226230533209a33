package com.ralvavik.school.features.busassignment.presentation

/** One-shot UI events of the bus assignment screen. */
sealed interface BaEvent {
    data class Assigned(val count: Int, val driver: String) : BaEvent

    data class Moved(val count: Int, val driver: String) : BaEvent

    /**
     * Holds two separate counts, mine and theirs, for the two sides of the swap.
     */
    data class Swapped(val mine: Int, val theirs: Int, val driver: String) : BaEvent

    /**
     * A swap failed. [nothingChanged] tells that neither bus was changed.
     */
    data class SwapFailed(
        val message: String,
        val nothingChanged: Boolean,
        val driver: String,
    ) : BaEvent

    /**
     * Unlike the other count events, carries no driver.
     */
    data class Removed(val count: Int) : BaEvent

    data class Failed(val message: String) : BaEvent
}
