/*
 * Outcome of sending a direct message from a story: success or failure.
 */
package com.ralvavik.school.features.feed.presentation

sealed interface StoryDmEvent {
    data class Sent(val reaction: Boolean) : StoryDmEvent
    data class Failed(val message: String) : StoryDmEvent
}
