package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.core.chat.ChatSettings
import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget
import com.ralvavik.school.features.chatcommon.presentation.ReadByRow
import com.ralvavik.school.features.chatcommon.presentation.ScheduledItem
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.chatgroup.domain.model.GroupMember
import com.ralvavik.school.features.friends.domain.model.PotentialFriend
import java.io.File

/**
 * Group chat room state.
 */
internal data class GroupRoomUiState(
    val loadingFromNetwork: Boolean = true,
    val recording: Boolean = false,
    val recordingSeconds: Int = 0,
    val error: String? = null,
    val notice: GroupRoomNotice? = null,

    val draft: String = "",

    val myUserId: Int = 0,
    val mySchoolId: Int = 0,
    // My own display name.
    val myUserName: String = "",

    val chatGroupId: Int = 0,
    val groupName: String = "",
    val groupDescription: String? = null,
    val groupAvatarUrl: String? = null,

    val mediaProgress: Map<Int, Float> = emptyMap(),
    val typingUserIds: Set<Int> = emptySet(),

    // Who's in the group.
    val membersOpen: Boolean = false,
    val membersLoading: Boolean = false,
    val members: List<GroupMember> = emptyList(),
    val iAmAdmin: Boolean = false,
    val iAmPoster: Boolean = false,       // may post while only-admins is on
    val isSuperAdmin: Boolean = false,
    val myUserTypeId: Int = 0,
    val leftGroup: Boolean = false,
    val deleteConfirmOpen: Boolean = false,

    val addOpen: Boolean = false,
    val addQuery: String = "",
    val addSearching: Boolean = false,
    val addResults: List<PotentialFriend> = emptyList(),

    val replyTo: UiReplyPreview? = null,
    val editingMessageId: Int? = null,
    val muted: Boolean = false,
    /** Id of the first unread message. */
    val firstUnreadId: Int? = null,

    val searchOpen: Boolean = false,
    val searchQuery: String = "",
    val searchHits: List<Int> = emptyList(),
    val searchIndex: Int = 0,

    /* ---- read receipts ---- */
    val readByOpen: Boolean = false,
    val readByLoading: Boolean = false,
    val readByRows: List<ReadByRow> = emptyList(),

    /* ---- forward-to-another-chat sheet ---- */
    val forwardMessageId: Int? = null,
    val forwardTargets: List<ForwardTarget> = emptyList(),

    val editGroupOpen: Boolean = false,
    val editGroupSaving: Boolean = false,

    /* ---- pinned messages ---- */
    val pinIndex: Int = 0,
    val pinnedListOpen: Boolean = false,

    val scheduleOpen: Boolean = false,
    val scheduledOpen: Boolean = false,
    val scheduledLoading: Boolean = false,
    val scheduledItems: List<ScheduledItem> = emptyList(),

    val lastScheduledAtMs: Long? = null,

    // Group chat settings.
    val settings: ChatSettings? = null,
    val settingsOpen: Boolean = false,
    val settingsSaving: Boolean = false,

    val translations: Map<Int, String> = emptyMap(),
    val translating: Set<Int> = emptySet(),

    // A recorded voice note held for listening back before it is sent or deleted.
    val voicePreview: File? = null,
    val voicePreviewDurationMs: Int = 0,
    /** The member picked for tagging. */
    val tagTargetUserId: Int? = null,
    // Messages whose save toggle is in flight.
    val saveBusyIds: Set<Int> = emptySet(),
    val forwardInProgress: Boolean = false,
) {
    // Message id of the search hit the viewer is on, or null when there are no hits or searchIndex
    // falls outside the list. getOrNull keeps a stale index from throwing after searchHits
    // shrinks. For example, hits [40, 17] with index 1 give 17, and index 2 gives null.
    val searchCurrentId: Int? get() = searchHits.getOrNull(searchIndex)

    // False while settings are still null, so forwarding stays allowed until they load. This is
    // the opposite default to onlyAdminsPost, which blocks posting until settings arrive. Only an
    // explicit true from the loaded settings turns the restriction on.
    val restrictForwarding: Boolean get() = settings?.restrictForwarding == true

    /** Whether only admins may post; true while settings are not loaded. */
    val onlyAdminsPost: Boolean get() = settings?.onlyAdminsPost ?: true

    /** May this viewer post in the room right now? */
    val canPost: Boolean get() = !onlyAdminsPost || iAmAdmin || iAmPoster || isSuperAdmin

    /** The welcome message, or null if unset or blank. */
    val welcomeMessage: String? get() = settings?.welcomeMessage?.ifBlank { null }
}
