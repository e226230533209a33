package com.ralvavik.school.features.classpoints.presentation

/** A message: raw text, or a lookup key with a fallback. */
sealed interface PointsMessage {
    data class Text(
        val text: String
    ) : PointsMessage

    /**
     * Both fields are required, so every key carries its own fallback.
     */
    data class Key(
        val key: String,
        val fallback: String
    ) : PointsMessage
}
