package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.core.chat.ChatSettings
import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget
import com.ralvavik.school.features.chatcommon.presentation.ReadByRow
import com.ralvavik.school.features.chatcommon.presentation.ScheduledItem
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.classchat.domain.model.ClassChatExclusions
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.features.classchat.domain.model.ClassChatMemberProfile

/**
 * All UI state for the class-chat room as one immutable snapshot.
 */
internal data class ClassChatRoomUiState(
    // ── Loading / errors ────────────────────────────────────────────────────
    val loadingFromNetwork: Boolean = true,

    /** True while the mic is capturing. */
    val recording: Boolean = false,

    /** Whole seconds elapsed since recording started. */
    val recordingSeconds: Int = 0,

    /** True once the recording is hinted to be cancelled on release. */
    val recordingCancelHinted: Boolean = false,

    /** Last error, if any. */
    val error: String? = null,

    // ── Composer state ──────────────────────────────────────────────────────
    /** Text currently in the message draft. */
    val draft: String = "",

    // ── Chat identity ───────────────────────────────────────────────────────
    val myUserId: Int = 0,
    val mySchoolId: Int = 0,
    val myUserName: String = "",
    val classGroupId: Int = 0,

    /** null on general class chats; set when this is a subject-specific chat. */
    val subjectId: Int? = null,

    // ── Display ─────────────────────────────────────────────────────────────
    val title: String = "",
    val subtitle: String = "",

    /** Media upload progress by key; empty when no uploads are in flight. */
    val mediaProgress: Map<Int, Float> = emptyMap(),

    // ── Role flags ──────────────────────────────────────────────────────────
    /** True when the current user is a teacher. */
    val isTeacher: Boolean = false,
    val myUserTypeId: Int = 0,

    // ── Composer reply / edit ───────────────────────────────────────────────
    val replyTo: UiReplyPreview? = null,

    /** When editing a sent message, the id being edited; null = sending a new message. */
    val editingMessageId: Int? = null,

    // ── Realtime overlays ───────────────────────────────────────────────────
    /** Display names of other users currently typing in this room. */
    val typingNames: List<String> = emptyList(),

    val muted: Boolean = false,

    /** Id of the first unread message, if any. */
    val firstUnreadId: Int? = null,

    // ── Search ──────────────────────────────────────────────────────────────
    val searchOpen: Boolean = false,
    val searchQuery: String = "",
    /** Hits that match the current query. */
    val searchHits: List<Int> = emptyList(),

    /** Which hit the search cursor is on (0-based). */
    val searchIndex: Int = 0,

    // ── Read receipts ───────────────────────────────────────────────────────
    /** Message currently shown in the "Read by" sheet; null = closed. */
    val readByFor: Int? = null,
    val readByRows: List<ReadByRow> = emptyList(),
    val readByLoading: Boolean = false,

    // ── Members / profile ───────────────────────────────────────────────────
    val membersOpen: Boolean = false,
    val membersLoading: Boolean = false,
    val members: List<ClassChatMember> = emptyList(),
    val membersError: String? = null,

    /** The member whose profile is shown ([profile] carries what loaded). */
    val profileFor: ClassChatMember? = null,

    val profile: ClassChatMemberProfile? = null,
    val profileLoading: Boolean = false,
    val profileError: String? = null,

    // ── Exclusions ──────────────────────────────────────────────────────────
    val exclusions: ClassChatExclusions? = null,

    /** Pending include/exclude confirmation dialog; null = closed. */
    val exclusionConfirm: ExclusionConfirm? = null,

    /** True while an exclusion change is in flight. */
    val exclusionBusy: Boolean = false,

    // ── Forward / share-to ──────────────────────────────────────────────────
    val forwardTargets: List<ForwardTarget>? = null,

    // ── Transient toast ─────────────────────────────────────────────────────
    val notice: Pair<Long, String>? = null,

    // ── Pinned messages ─────────────────────────────────────────────────────
    val pinIndex: Int = 0,
    val pinnedListOpen: Boolean = false,

    // ── Chat settings ───────────────────────────────────────────────────────
    val chatSettings: ChatSettings? = null,
    val chatSettingsOpen: Boolean = false,
    val chatSettingsSaving: Boolean = false,

    // ── Scheduled messages ──────────────────────────────────────────────────
    val scheduleOpen: Boolean = false,
    val scheduledListOpen: Boolean = false,
    val scheduledItems: List<ScheduledItem> = emptyList(),
    val scheduledLoading: Boolean = false,

    // ── Translation & saved ─────────────────────────────────────────────────
    /** Per-message translated text, keyed by message id. */
    val translations: Map<Int, String> = emptyMap(),
    val translating: Set<Int> = emptySet(),
    val savedKeys: Set<String> = emptySet(),

    // ── Voice preview / send ────────────────────────────────────────────────
    /** A recorded voice note awaiting send or discard. */
    val voicePreview: VoicePreview? = null,
) {
    /** True while the composer is editing a specific sent message, not sending a new one. */
    val isEditing: Boolean get() = editingMessageId != null

    /** The currently-highlighted search hit (or null if no hits). */
    val currentSearchHit: Int? get() = searchHits.getOrNull(searchIndex)
    // chatSettings is null until settings load, so forwarding counts as unrestricted until then.
    // The safe call gives a nullable Boolean, and comparing with true turns null into false, so
    // only an explicit true restricts forwarding.
    val restrictForwarding: Boolean get() = chatSettings?.restrictForwarding == true
    // Null when settings are not loaded, when no welcome text is set, or when the text is blank. A
    // value of only spaces or newlines also gives null, so callers can check for null alone and
    // never show an empty welcome banner. Non-blank text is returned as stored, without trimming.
    val welcomeMessage: String? get() = chatSettings?.welcomeMessage?.takeIf { it.isNotBlank() }
}
