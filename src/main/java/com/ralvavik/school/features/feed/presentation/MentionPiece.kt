/*
 * Text split into plain runs, mentions with an optional user id, and hashtags.
 */
package com.ralvavik.school.features.feed.presentation

sealed interface MentionPiece {
    data class Plain(val text: String) : MentionPiece
    data class Mention(val text: String, val name: String, val userId: Int?) : MentionPiece
    data class Hashtag(val text: String) : MentionPiece
}
