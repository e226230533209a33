/*
 * Provides one comparator whose ordering is fixed by the integer passed at construction and never
 * changes afterward. Each compare call dispatches on classId, casts both arguments to the type
 * that branch expects, and compares one key, except branch 0, which chains several keys. Passing
 * arguments of any other type throws ClassCastException. Descending branches pass o2 before o1 to
 * compareValues, which also ranks null below any non-null value, so in those branches nulls end up
 * last.
 */
package androidx.recyclerview.widget

import com.ralvavik.school.core.chat.MessageInfoPerson
import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.core.notifications.ConversationShortcuts
import com.ralvavik.school.core.problems.ProblemLog
import com.ralvavik.school.core.reactions.MessageReactionEntity
import com.ralvavik.school.features.absencesummary.domain.model.AbsenceCount
import com.ralvavik.school.features.attendanceregister.data.remote.dto.DepartmentLiteDto
import com.ralvavik.school.features.busassignment.domain.model.BaDepartment
import com.ralvavik.school.features.chatbroadcast.data.BroadcastKind
import com.ralvavik.school.features.chatcommon.presentation.ScheduledItem
import com.ralvavik.school.features.chatgroup.data.VpTeacher
import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject
import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.features.feed.data.remote.dto.FeedPostMediaDto
import com.ralvavik.school.features.feed.domain.model.FeedComment
import java.io.File
import java.util.Locale

/** Shared comparator; [classId] selects which ordering is applied. */
class SortComparator(val classId: Int) : Comparator<Any?> {
    /**
     * Returns a negative value when o1 should come first, zero when the two are equal, and a
     * positive value otherwise, following the usual Comparator contract.
     */
    override fun compare(o1: Any?, o2: Any?): Int {
        when (this.classId) {
            0 -> {
                // Prefetch tasks: attached views first, then immediate tasks,
                // then higher velocity, then shorter distance to the item.
                val task1 = o1 as GapWorker.Task
                val task2 = o2 as GapWorker.Task
                val view = task1.view
                // The test is true only when exactly one task has a view; if both or neither do,
                // ordering falls through to the later keys.
                if ((view == null) != (task2.view == null)) {
                    // Returning 1 for a null view puts the task without a view after the one that
                    // has a view.
                    return if (view == null) 1 else -1
                }
                val immediate = task1.immediate
                if (immediate != task2.immediate) {
                    // Immediate tasks sort before non-immediate ones.
                    return if (immediate) -1 else 1
                }
                // Subtracting task1 from task2 gives descending velocity. For example, velocities
                // 5 and 9 give 9 - 5 = 4, so the faster task2 comes first.
                val velocityDiff = task2.viewVelocity - task1.viewVelocity
                if (velocityDiff != 0) {
                    return velocityDiff
                }
                // Ascending distance means nearer items win the final tie. For example, distances
                // 3 and 7 give -4, so task1 comes first.
                return task1.distanceToItem - task2.distanceToItem
            }
            1 -> {
                // Lowercasing with Locale.ROOT makes the name order ignore case and keeps it the
                // same whatever the device locale is.
                val firstName = (o1 as MessageInfoPerson).fullName.lowercase(Locale.ROOT)
                val secondName = (o2 as MessageInfoPerson).fullName.lowercase(Locale.ROOT)
                return compareValues(firstName, secondName)
            }
            // Most recent readAt comes first. A null readAt ranks lowest and, because the
            // arguments are swapped, sorts to the end.
            2 -> return compareValues(
                (o2 as MessageInfoPerson).readAt,
                (o1 as MessageInfoPerson).readAt,
            )
            // A missing savedAt counts as epoch 0, so with descending order unsaved entries fall
            // behind any entry saved after 1970.
            3 -> return compareValues(
                (o2 as SavedMessage).savedAt?.toEpochMilli()
                    ?: 0L,
                (o1 as SavedMessage).savedAt?.toEpochMilli()
                    ?: 0L,
            )
            // Earliest sendAt first.
            4 -> return compareValues(
                (o1 as ScheduledItem).sendAt,
                (o2 as ScheduledItem).sendAt,
            )
            5 -> return compareValues(
                (o1 as File).name,
                (o2 as File).name,
            )
            // Newest entry first.
            6 -> return compareValues(
                (o2 as ConversationShortcuts.Entry).at,
                (o1 as ConversationShortcuts.Entry).at,
            )
            7 -> return compareValues(
                (o2 as DirectChatItem).lastMessageAt,
                (o1 as DirectChatItem).lastMessageAt,
            )
            8 -> return compareValues(
                (o2 as GroupChatItem).lastMessageAt,
                (o1 as GroupChatItem).lastMessageAt,
            )
            9 -> return compareValues(
                (o2 as ProblemLog.Problem).at,
                (o1 as ProblemLog.Problem).at,
            )
            // Reactions with the highest count come first.
            10 -> return compareValues(
                (o2 as MessageReactionEntity).count,
                (o1 as MessageReactionEntity).count,
            )
            // Largest day count comes first.
            11 -> return compareValues(
                (o2 as AbsenceCount).days,
                (o1 as AbsenceCount).days,
            )
            12 -> return compareValues(
                (o1 as DepartmentLiteDto).name,
                (o2 as DepartmentLiteDto).name,
            )
            13 -> return compareValues(
                (o1 as BaDepartment).name,
                (o2 as BaDepartment).name,
            )
            // Orders kinds by their declaration position in the enum, not by their names.
            14 -> return compareValues(
                (o1 as BroadcastKind).ordinal,
                (o2 as BroadcastKind).ordinal,
            )
            // The first component must be an Int or null, or the cast throws. Null keys sort
            // first.
            15 -> return compareValues(
                (o1 as Pair<*, *>).first as Int?,
                (o2 as Pair<*, *>).first as Int?,
            )
            // Because false sorts before true, teachers whose mentorOf is non-empty come ahead of
            // those with an empty one.
            16 -> return compareValues(
                (o1 as VpTeacher).mentorOf.isEmpty(),
                (o2 as VpTeacher).mentorOf.isEmpty(),
            )
            17 -> return compareValues(
                (o1 as GroupMessage).createdAt,
                (o2 as GroupMessage).createdAt,
            )
            // Groups with the most unread messages come first.
            18 -> return compareValues(
                (o2 as GroupChatItem).unreadCount,
                (o1 as GroupChatItem).unreadCount,
            )
            19 -> return compareValues(
                (o1 as ClassChatMessage).createdAt,
                (o2 as ClassChatMessage).createdAt,
            )
            // A null lastMessageAt becomes Long.MIN_VALUE, so under this descending order subjects
            // without messages always sort last.
            20 -> return compareValues(
                (o2 as ClassChatSubject).lastMessageAt
                    ?.toEpochMilli()
                    ?: Long.MIN_VALUE,
                (o1 as ClassChatSubject).lastMessageAt
                    ?.toEpochMilli()
                    ?: Long.MIN_VALUE,
            )
            21 -> return compareValues(
                (o1 as DirectMessage).createdAt,
                (o2 as DirectMessage).createdAt,
            )
            // Same key as branch 21, but reversed: newest message first.
            22 -> return compareValues(
                (o2 as DirectMessage).createdAt,
                (o1 as DirectMessage).createdAt,
            )
            23 -> return compareValues(
                (o2 as DirectChatItem).unreadCount,
                (o1 as DirectChatItem).unreadCount,
            )
            // The second component must be a String or null. Null sorts before any text.
            24 -> return compareValues(
                (o1 as Pair<*, *>).second as String?,
                (o2 as Pair<*, *>).second as String?,
            )
            25 -> return compareValues(
                (o1 as FeedPostMediaDto).sortOrder,
                (o2 as FeedPostMediaDto).sortOrder,
            )
            26 -> return compareValues(
                (o1 as FeedComment).createdAt,
                (o2 as FeedComment).createdAt,
            )
            27 -> return compareValues(
                (o1 as FeedPostMediaDto).sortOrder,
                (o2 as FeedPostMediaDto).sortOrder,
            )
            // Ascending sortOrder, matching branches 25 and 27. Any classId without its own branch
            // falls through to the else case, which uses the same FeedPostMediaDto ordering.
            28 -> return compareValues(
                (o1 as FeedPostMediaDto).sortOrder,
                (o2 as FeedPostMediaDto).sortOrder,
            )
            else -> return compareValues(
                (o1 as FeedPostMediaDto).sortOrder,
                (o2 as FeedPostMediaDto).sortOrder,
            )
        }
    }
}
