/*
 * Holds the whole screen state of one direct-message conversation as a single value, whose
 * defaults describe a fresh screen still loading from the network with an empty draft. The getters
 * at the end derive the current search hit and current pin from their lists and indexes, so
 * readers never index those lists directly.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget
import com.ralvavik.school.features.chatcommon.presentation.ScheduledItem
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import java.time.Instant

/**
 * As a data class it gets structural equality and copy, so two states holding the same field
 * values compare equal.
 */
internal data class DirectMessageUiState(
    val loadingFromNetwork: Boolean = true,
    val recording: Boolean = false,
    val recordingSeconds: Int = 0,
    val error: String? = null,
    val draft: String = "",
    val myUserId: Int = 0,
    val isSuperAdmin: Boolean = false,
    val mySchoolId: Int = 0,
    val myUserName: String = "",
    val otherUserId: Int = 0,
    val otherUserName: String = "",
    val mediaProgress: Map<Int, Float> = emptyMap(),
    val otherTyping: Boolean = false,
    val replyTo: DirectMessage? = null,
    val editing: DirectMessage? = null,
    val firstUnreadId: Int? = null,
    val muted: Boolean = false,
    // Présence de l'interlocuteur : en ligne / dernière connexion.
    val presenceOnline: Boolean? = null,
    val presenceLastSeen: Instant? = null,
    // Recherche dans la conversation.
    val searchOpen: Boolean = false,
    val searchQuery: String = "",
    val searchHits: List<Int> = emptyList(),
    val searchIndex: Int = 0,
    val forwardTargets: List<ForwardTarget> = emptyList(),
    // Messages épinglés.
    val pins: List<DirectMessage> = emptyList(),
    val pinIndex: Int = 0,
    val flashPin: DirectMessage? = null,
    // Traductions par message.
    val translations: Map<Int, String> = emptyMap(),
    val translating: Set<Int> = emptySet(),
    val saved: Set<Int> = emptySet(),                 // ids des messages sauvegardés (marque-page)
    val scheduled: List<ScheduledItem> = emptyList(), // messages programmés
    val scheduledLoading: Boolean = false,
    val contactNote: String? = null,                  // note enregistrée sur ce contact
    val voicePreview: DmVoicePreview? = null,         // aperçu / écoute d'un vocal
    val seenInfo: DmSeenInfo? = null,                // « vu par »
    val seenInfoLoading: Boolean = false,
) {
    // getOrNull yields null when searchIndex falls outside searchHits, for example with no hits,
    // or an index of 3 with only 2 hits.
    val currentSearchHit: Int? get() = searchHits.getOrNull(searchIndex)
    // pinIndex is clamped into 0..size-1 first, so an index of 5 with 2 pins shows the last pin
    // and a negative index shows the first; with no pins the upper bound becomes 0 and getOrNull
    // returns null.
    val currentPin: DirectMessage? get() = pins.getOrNull(pinIndex.coerceIn(0, (pins.size - 1).coerceAtLeast(0)))

    /** Planification possible : brouillon non vide et aucune édition en cours. */
    val canSchedule: Boolean get() = draft.isNotBlank() && editing == null
}
