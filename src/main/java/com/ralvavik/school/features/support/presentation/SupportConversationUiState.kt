/*
 * Holds one immutable snapshot of a support conversation screen's state, covering messages, draft,
 * reply and edit targets, search, forwarding and translations, with two getters derived from those
 * fields.
 */
package com.ralvavik.school.features.support.presentation

import com.ralvavik.school.core.presence.PresenceState
import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import com.ralvavik.school.features.support.domain.model.SupportMessage

/**
 * The defaults describe the state before anything loads: loading is true and every list, map, set
 * and selection is empty or null.
 */
internal data class SupportConversationUiState(
    val loading: Boolean = true,
    val sending: Boolean = false,
    val error: String? = null,
    val messages: List<SupportMessage> = emptyList(),
    val draft: String = "",
    val myUserId: Int = 0,
    val myUserName: String = "",
    val mySchoolId: Int = 0,
    val otherUserId: Int = 0,
    val otherUserName: String = "",
    val replyTo: SupportMessage? = null,
    val editing: SupportMessage? = null,
    val reactions: Map<Int, List<UiReaction>> = emptyMap(),
    val firstUnreadId: Int? = null,
    val otherTyping: Boolean = false,
    val presence: PresenceState? = null,
    val muted: Boolean = false,
    val searchOpen: Boolean = false,
    val searchQuery: String = "",
    val searchHits: List<Int> = emptyList(),
    val searchIndex: Int = 0,
    val forwarding: SupportMessage? = null,
    val forwardTargets: List<ForwardTarget> = emptyList(),
    val translations: Map<Int, String> = emptyMap(),
    val translating: Set<Int> = emptySet(),
    val saved: Set<Int> = emptySet(),
    val seenInfoFor: Int? = null
) {
    /**
     * The hit is null unless search is open and has hits, and getOrNull also gives null when
     * searchIndex is past the end, so an index of 3 with two hits yields null.
     */
    val currentSearchHitId: Int? get() = if (searchOpen && searchHits.isNotEmpty()) searchHits.getOrNull(searchIndex) else null
    /**
     * This is recomputed on each read. It gives null when seenInfoFor is unset or when no message
     * in the list has that id.
     */
    val seenInfoMessage: SupportMessage? get() = seenInfoFor?.let { id -> messages.firstOrNull { it.messageId == id } }
}
