package com.ralvavik.school.core.realtime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.notifications.data.NotificationRepository
import com.ralvavik.school.features.support.data.repository.SupportRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Small viewmodel for deep-link routing. On-demand lookups resolve a chat's display name
 * (offline first via the repositories' caches; a class chat that isn't cached yet
 * falls back to one quick fetch) and mark a server notification read.
 */
@HiltViewModel
class DeepLinkViewModel @Inject constructor(
    private val session: SessionManager,
    private val dmRepo: DirectMessageRepository,
    private val groupRepo: ChatGroupRepository,
    private val classRepo: ClassChatRepository,
    private val supportRepo: SupportRepository,
    private val notificationRepo: NotificationRepository,
) : ViewModel() {

    /**
     * With no signed-in user this is 0, so the cache lookups run for user 0.
     */
    private suspend fun me(): Int = session.currentUser()?.id ?: 0

    suspend fun currentUserId(): Int = me()

    /** Whether the current user is a student or a parent. */
    suspend fun isStudentOrParent(): Boolean {
        val type = session.currentUser()?.userTypeName.orEmpty()
        // Case-insensitive substring match, so any type name containing either word counts.
        return type.contains("Student", true) || type.contains("Parent", true)
    }

    /** Best-effort, fire-and-forget: marks the notification read on the server. */
    fun markServerNotificationRead(id: Int) {
        if (id <= 0) return
        // Failures are swallowed, and the call is cancelled if the viewmodel is cleared first.
        viewModelScope.launch { runCatching { notificationRepo.markRead(id) } }
    }

    suspend fun dmName(otherUserId: Int): String? {
        val me = me()
        return dmRepo.getCachedMyChats(me).orEmpty()
            .firstOrNull { it.friendUserId == otherUserId }?.friendName
    }

    suspend fun groupName(chatGroupId: Int): String? {
        val me = me()
        return groupRepo.getCachedMyGroups(me).orEmpty()
            .firstOrNull { it.chatGroupId == chatGroupId }?.name
    }

    suspend fun supportName(otherUserId: Int): String? {
        val me = me()
        return supportRepo.getCachedSenders(me).orEmpty()
            .firstOrNull { it.userId == otherUserId }?.fullName
    }

    /** Find a class/subject thread: cache first, then a one-shot fetch. */
    suspend fun classSubject(classGroupId: Int, subjectId: Int?): ClassChatSubject? {
        val me = me()
        classRepo.getCachedMyChats(me).orEmpty()
            .pick(classGroupId, subjectId)?.let { return it }
        // With no signed-in user there is nothing to fetch with, so the lookup stops here.
        val loggedIn = session.currentUser() ?: return null
        // Not cached — one quick fetch, bounded so a stalled request can't hang the lookup.
        val fresh = withTimeoutOrNull(4_000) {
            runCatching {
                classRepo.getMyChats(loggedIn.id, loggedIn.schoolId, loggedIn.userTypeName)
            }.getOrNull()
        }
        // A timeout, a thrown error or a non-success result all end as an empty list, so the
        // lookup returns null.
        return (fresh as? ApiResult.Success)?.data.orEmpty().pick(classGroupId, subjectId)
    }

    private fun List<ClassChatSubject>.pick(classGroupId: Int, subjectId: Int?): ClassChatSubject? {
        if (isEmpty()) return null
        val sid = subjectId?.takeIf { it > 0 }
        // A zero or negative subject id counts as no subject on both sides, so 0 matches null.
        // Without an exact match, any thread of the same class group is returned.
        return firstOrNull { it.classGroupId == classGroupId && it.subjectId?.takeIf { x -> x > 0 } == sid }
            ?: firstOrNull { it.classGroupId == classGroupId }
    }
}
