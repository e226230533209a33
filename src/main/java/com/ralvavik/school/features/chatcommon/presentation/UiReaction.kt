/*
 * One entry of UiMessage.reactions: an emoji, its count and a mine flag.
 */
package com.ralvavik.school.features.chatcommon.presentation

data class UiReaction(
    val emoji: String,
    val count: Int,
    val mine: Boolean,
)
