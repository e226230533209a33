package com.ralvavik.school.navigation

import android.util.Log
import androidx.navigation.NavHostController
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.core.realtime.DeepLinkViewModel
import com.ralvavik.school.core.realtime.PendingLessonTarget
import com.ralvavik.school.features.announcement.presentation.SelectedAnnouncementHolder
import com.ralvavik.school.features.chatgroup.presentation.SelectedGroupHolder
import com.ralvavik.school.features.classchat.presentation.SelectedClassChatHolder
import com.ralvavik.school.features.directmessage.presentation.SelectedDmTargetHolder
import com.ralvavik.school.features.studentexcuse.presentation.OpenExcuseApprovals
import com.ralvavik.school.features.support.presentation.SelectedSenderHolder

private const val DM_NAV_LOG_TAG = "NotificationRouter"

/**
 * Routes during which an incoming deep link is held back instead of being routed.
 */
val DEEP_LINK_WAIT_ROUTES: Set<String> = setOf(
    "splash", "login", "switch_user", "payment_lock"
)

/**
 * Routes a notification tap: sets the needed state holders and navigates [nav]
 * to the matching screen.
 *
 * [fromList] = true when tapped from the in-app notifications list.
 * [fromList] = false otherwise; the back stack is then popped to the main route.
 */
suspend fun routeDeepLink(
    link: DeepLink,
    nav: NavHostController,
    vm: DeepLinkViewModel,
    fromList: Boolean = false,
) {
    // Account-scope guard — never act on a link intended for a different signed-in user.
    val currentUid = vm.currentUserId()
    // With no signed-in user (id zero or below) there is no account to scope against, so the link
    // is dropped before it is marked read.
    if (currentUid <= 0) return
    val targetUid = link.recipientId
    // A null recipientId counts as addressed to whoever is signed in.
    if (targetUid != null && targetUid != currentUid) {
        Log.i(DM_NAV_LOG_TAG, "drop link for user ${link.recipientId} (signed in as $currentUid)")
        return
    }

    // This happens before the type switch, so the notification is marked read even when the type
    // leads nowhere or its id is rejected below.
    link.serverNotifId?.let { vm.markServerNotificationRead(it) }

    when (link.type) {
        "support" -> {
            // An id of zero or less returns before any holder is touched, leaving earlier
            // selections unchanged.
            if (link.id <= 0) return
            // This clears the previously selected sender, so only the target user id and name set
            // below describe the conversation.
            SelectedSenderHolder.sender = null
            SelectedSenderHolder.chatTargetUserId = link.id
            // The name falls back from the view-model lookup to the link's own name, then to an
            // empty string.
            SelectedSenderHolder.chatTargetName = vm.supportName(link.id) ?: link.name ?: ""
            navigateTo(nav, fromList, "support_conversation")
        }
        "excuse" -> {
            // Students and parents get the inbox on a push tap; a tap from the list leaves them
            // where they are.
            if (!vm.isStudentOrParent()) {
                OpenExcuseApprovals.pending = true
                navigateTo(nav, fromList, "student_excuse")
            } else if (!fromList) {
                navigateTo(nav, fromList, "notifications")
            }
        }
        "lesson" -> {
            // Only teachers/admins get routed to the attendance screen;
            // students/parents go to the inbox instead.
            if (!vm.isStudentOrParent()) {
                PendingLessonTarget.set(link.id, link.subjectId)
                navigateTo(nav, fromList, "session_attendance")
            } else if (!fromList) {
                navigateTo(nav, fromList, "notifications")
            }
        }
        "weekly_report" -> {
            if (vm.isStudentOrParent()) {
                navigateTo(nav, fromList, "weekly_report")
            } else if (!fromList) {
                navigateTo(nav, fromList, "notifications")
            }
        }
        "exam_schedule" -> {
            if (vm.isStudentOrParent()) {
                navigateTo(nav, fromList, "student_exam_schedule")
            } else if (!fromList) {
                navigateTo(nav, fromList, "notifications")
            }
        }
        "dm" -> {
            if (link.id <= 0) return
            SelectedDmTargetHolder.userId = link.id
            SelectedDmTargetHolder.name = vm.dmName(link.id) ?: link.name ?: ""
            navigateTo(nav, fromList, "dm_conversation")
        }
        "class" -> {
            if (link.id <= 0) return
            // If the subject can't be resolved, the link opens the class chat list instead of a
            // room.
            val resolved = vm.classSubject(link.id, link.subjectId)
            if (resolved != null) {
                SelectedClassChatHolder.subject = resolved
                navigateTo(nav, fromList, "class_chat_room")
            } else {
                navigateTo(nav, fromList, "class_chat")
            }
        }
        "group" -> {
            if (link.id <= 0) return
            SelectedGroupHolder.chatGroupId = link.id
            SelectedGroupHolder.name = vm.groupName(link.id) ?: link.name ?: ""
            navigateTo(nav, fromList, "group_room")
        }
        "announcement" -> {
            if (link.id <= 0) return
            // This clears the held announcement, so the pending id is the only selection left for
            // the detail screen.
            SelectedAnnouncementHolder.announcement = null
            SelectedAnnouncementHolder.pendingId = link.id
            navigateTo(nav, fromList, "announcement_detail")
        }
        "teacher_attendance" -> {
            // Teacher-only destination; students/parents go to the inbox instead.
            if (!vm.isStudentOrParent()) {
                navigateTo(nav, fromList, "teacher_attendance")
            } else if (!fromList) {
                navigateTo(nav, fromList, "notifications")
            }
        }
        "receipt" -> {
            // Opens the receipts list, with the specific receipt left pre-selected
            // in [PendingReceiptTarget].
            if (vm.isStudentOrParent()) {
                // Ids of zero or less become null, so the receipts list opens with nothing
                // pre-selected.
                PendingReceiptTarget.receiptId = link.id.takeIf { it > 0 }
                navigateTo(nav, fromList, "receipts")
            } else if (!fromList) {
                navigateTo(nav, fromList, "notifications")
            }
        }
        else -> {
            if (!fromList) navigateTo(nav, fromList, "notifications")
        }
    }
}

private fun navigateTo(nav: NavHostController, fromList: Boolean, route: String) {
    // Catch any throwable — navigation must never crash the app.
    runCatching {
        nav.navigate(route) {
            // A push tap rebuilds the stack as main plus the target, keeping main. From the list,
            // the target is pushed on top, so back returns to the list.
            if (!fromList) popUpTo("main") { inclusive = false }
        }
    }.onFailure { Log.w(DM_NAV_LOG_TAG, "navigate $route failed: ${it.message}") }
}
