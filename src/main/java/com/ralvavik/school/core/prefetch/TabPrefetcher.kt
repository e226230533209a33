package com.ralvavik.school.core.prefetch

import android.content.Context
import android.util.Log
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.core.notifications.ConversationShortcuts
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem
import com.ralvavik.school.features.feed.data.repository.FeedRepository
import com.ralvavik.school.features.subjects.data.SubjectsApi
import com.ralvavik.school.features.support.data.repository.SupportRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Warms the repositories' caches so every tab opens with data on screen.
 *
 * The unrelated fetches run in parallel, so none of them waits on another.
 *
 * Then the warm-up deepens past the inbox: it pre-fetches the most-recent conversations
 * so that opening one shows its messages at once. See [prefetchRooms] for the chosen
 * targets and budgets.
 */
@Singleton
class TabPrefetcher @Inject constructor(
    @ApplicationContext private val context: Context,
    private val session: SessionManager,
    private val feedRepo: FeedRepository,
    private val dmRepo: DirectMessageRepository,
    private val groupRepo: ChatGroupRepository,
    private val classChatRepo: ClassChatRepository,
    private val supportRepo: SupportRepository,
    private val subjectsApi: SubjectsApi,
    private val chatNotifications: ChatNotifications,
) {
    // Throttles repeated warm-ups for the same user.
    private var lastUserId: Int = 0
    private var lastRunMs: Long = 0L

    /**
     * Pre-fetch the rooms worth having ready: unread first (up to 8), then the
     * most recent ones (3). Rooms refreshed within [ROOM_TTL_MS] are skipped.
     *
     * Capped at 3-in-flight via a semaphore.
     */
    private suspend fun prefetchRooms(
        meUserId: Int,
        schoolId: Int,
        dms: List<DirectChatItem>,
        groups: List<GroupChatItem>,
        classes: List<ClassChatSubject>,
    ) {
        // Up to 8 unread rooms in list order, then the 3 most recent, deduped by friend. For
        // example, 10 unread DMs whose 3 newest are among the first 8 give 8 targets. Unrelated
        // lists give at most 11.
        val dmTargets = (dms.filter { it.unreadCount > 0 }.take(MAX_UNREAD_ROOMS)
            + dms.sortedByDescending { it.lastMessageAt }.take(RECENT_ROOMS))
            .distinctBy { it.friendUserId }
            .filter { it.friendUserId > 0 && !dmRepo.refreshedWithin(meUserId, it.friendUserId, ROOM_TTL_MS) }
        val groupTargets = (groups.filter { it.unreadCount > 0 }.take(MAX_UNREAD_ROOMS)
            + groups.sortedByDescending { it.lastMessageAt }.take(RECENT_ROOMS))
            .distinctBy { it.chatGroupId }
            .filter { it.chatGroupId > 0 && !groupRepo.refreshedWithin(it.chatGroupId, ROOM_TTL_MS) }
        // Class subjects are not sorted by activity here; the first RECENT_ROOMS in list order
        // stand in for the most recent. Dedupe uses key, while the freshness check uses
        // classGroupId with subjectId.
        val classTargets = (classes.filter { it.unreadCount > 0 }.take(MAX_UNREAD_ROOMS)
            + classes.take(RECENT_ROOMS))
            .distinctBy { it.key }
            .filter { it.classGroupId > 0 && !classChatRepo.refreshedWithin(it.classGroupId, it.subjectId, ROOM_TTL_MS) }

        // When there are no targets, the scope and the timing log are skipped.
        if (dmTargets.isEmpty() && groupTargets.isEmpty() && classTargets.isEmpty()) return

        val started = System.currentTimeMillis()
        // This is one gate shared by all three kinds, so at most 3 refreshes run at once in total,
        // not 3 per kind.
        val gate = Semaphore(ROOM_PARALLELISM)
        // This returns only when every refresh has finished. A failing refresh does not cancel its
        // siblings.
        supervisorScope {
            dmTargets.forEach { c ->
                launch(Dispatchers.IO) { gate.withPermit { dmRepo.refreshConversation(meUserId, c.friendUserId) } }
            }
            groupTargets.forEach { c ->
                launch(Dispatchers.IO) { gate.withPermit { groupRepo.refreshRoom(c.chatGroupId, meUserId) } }
            }
            classTargets.forEach { s ->
                launch(Dispatchers.IO) {
                    gate.withPermit { classChatRepo.refreshMessages(s.classGroupId, schoolId, s.subjectId) }
                }
            }
        }
        Log.d(TAG, "room prefetch: ${dmTargets.size} dm / ${groupTargets.size} group / ${classTargets.size} class in ${System.currentTimeMillis() - started} ms")
    }

    /**
     * Warm the caches if it hasn't been done for this user recently.
     */
    fun warm(scope: CoroutineScope) = warm(scope, force = false)

    /**
     * Warm unconditionally, ignoring the freshness window.
     */
    fun warmNow(scope: CoroutineScope) = warm(scope, force = true)

    private fun warm(scope: CoroutineScope, force: Boolean) {
        scope.launch {
            // With no signed-in user nothing runs, and the throttle state is left unchanged.
            val me: User = session.currentUser() ?: return@launch
            val now = System.currentTimeMillis()
            // The throttle applies only to non-forced runs for the same user within
            // MIN_INTERVAL_MS. The stamps are written before any fetch starts, so a run still in
            // progress, or one whose fetches all failed, also counts.
            if (!force && me.id == lastUserId && (now - lastRunMs) < MIN_INTERVAL_MS) return@launch
            lastUserId = me.id
            lastRunMs = now

            // Students and parents are treated alike, matched by substring regardless of case.
            val isStudent = me.userTypeName.contains("Student", ignoreCase = true) ||
                me.userTypeName.contains("Parent", ignoreCase = true)

            // Inbox lists captured for the shortcut re-seed and the room prefetch below.
            var myDms: List<DirectChatItem> = emptyList()
            // This stays empty for students, because their group list is never fetched. It also
            // stays empty when a list call does not return Success.
            var myGroups: List<GroupChatItem> = emptyList()
            var myClasses: List<ClassChatSubject> = emptyList()

            // Fan out the warm-ups. supervisorScope keeps a single failure from cancelling
            // the rest.
            supervisorScope {
                // Feed — students resolve their class group first, from the cache or else from
                // their subject assignments.
                launch {
                    // Non-students load the feed with no class group.
                    val classGroupId = if (!isStudent) null else {
                        val cached = feedRepo.getCachedClassGroupId(me.id)
                        // Only a positive cached id is trusted. Otherwise the lookup result is
                        // written back, even when it is null because the call failed or no row had
                        // a positive classGroupId.
                        if (cached != null && cached > 0) cached else {
                            runCatching {
                                val rows = subjectsApi.getAssignmentsByStudent(me.id).data.orEmpty()
                                rows.firstOrNull { it.classGroupId > 0 }?.classGroupId
                            }.getOrNull().also { feedRepo.putCachedClassGroupId(me.id, it) }
                        }
                    }
                    feedRepo.getFeed(me.id, me.schoolId, classGroupId, 20)
                }
                // Stories.
                launch { feedRepo.getActiveStories(me.id, me.schoolId) }
                // DM conversation list.
                launch { (dmRepo.getMyChats(me.id) as? ApiResult.Success)?.let { myDms = it.data } }
                // Group conversation list — skipped for students.
                if (!isStudent) launch { (groupRepo.getMyGroups(me.id) as? ApiResult.Success)?.let { myGroups = it.data } }
                // Class chats — list only.
                launch {
                    (classChatRepo.getMyChats(me.id, me.schoolId, me.userTypeName) as? ApiResult.Success)
                        ?.let { myClasses = it.data }
                }
                // Support senders + the total unread count.
                launch {
                    // The senders fetch and the unread-count fetch run one after the other in this
                    // coroutine.
                    supportRepo.getSenders(me.id)
                    supportRepo.getTotalUnread(me.id)
                }
            }
            // This logs only after every launched warm-up has completed, since supervisorScope
            // waits for its children.
            Log.d(TAG, "warm-up for user ${me.id} done in ${System.currentTimeMillis() - now} ms")

            // Re-seed the conversation shortcuts from the inbox just resolved, loading the
            // avatars off the main thread.
            withContext(Dispatchers.IO) {
                // A shortcut failure is caught so that the room prefetch below still runs.
                runCatching {
                    ConversationShortcuts.seedFromInbox(
                        context, myDms, myGroups, myClasses,
                    ) { chatNotifications.loadAvatar(it) }
                }.onFailure { Log.w(TAG, "shortcut seeding failed: ${it.message}") }

                // Then pre-fetch the conversations most likely to be opened next.
                prefetchRooms(me.id, me.schoolId, myDms, myGroups, myClasses)
            }
        }
    }

    private companion object {
        const val TAG = "TabPrefetcher"

        // Minimum time between two non-forced warm-ups for the same user.
        const val MIN_INTERVAL_MS = 60_000L

        // Room staleness budget and how many room refreshes may run at once.
        const val ROOM_TTL_MS = 60_000L
        const val ROOM_PARALLELISM = 3

        // Unread first, then the most recently active — see prefetchRooms.
        const val MAX_UNREAD_ROOMS = 8
        const val RECENT_ROOMS = 3
    }
}
