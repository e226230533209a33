/*
 * Provides the label for each hub tab and the inner content of two kinds of hub rows: one for a
 * person found by search and one for one of the user's teachers. The two row functions extend
 * RowScope, so they must be called inside a Row that the caller supplies. Each row places an
 * avatar, a 12dp gap and a text column weighted to fill the remaining width. All visible text is
 * either passed in or comes from tr with an English default.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.MiniCapsule
import com.ralvavik.school.features.chatcommon.presentation.UnreadBadge
import com.ralvavik.school.features.friends.domain.model.PotentialFriend
import com.ralvavik.school.features.myteachers.domain.model.MyTeacher
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/** Pill label of a hub tab. */
@Composable
fun tabLabel(t: HubTab): String = when (t) {
    // The when has one branch per HubTab entry and no else, so adding a HubTab entry stops this
    // from compiling until the new entry gets a label.
    HubTab.MESSAGES -> tr("chat.hub.messages", "Messages")
    HubTab.BROADCASTS -> tr("chat.hub.broadcasts", "Broadcasts")
    HubTab.DIRECTORY -> tr("chat.hub.directory", "Directory")
    HubTab.GROUPS -> tr("chat.hub.groups", "Groups")
    HubTab.STAFF -> tr("chat.hub.staff", "Staff")
    HubTab.CLASSCHAT -> tr("chat.hub.classchat", "Class Chat")
    HubTab.MENTOR -> tr("chat.hub.mentor", "Mentor")
    HubTab.SUPPORT -> tr("chat.hub.support", "Support")
    HubTab.MYTEACHERS -> tr("chat.hub.myteachers", "My Teachers")
    HubTab.FIND -> tr("chat.hub.find", "Find")
}

/** Avatar, name and role of one search result. */
@Composable
fun RowScope.FindRowContent(friend: PotentialFriend, roleBrush: Brush, roleColor: Color, colors: ExtendedColors) {
    // Null goes where the teacher row passes teacher.teacherPhoto, so a search result's avatar
    // gets only the initial and the role brush.
    ChatAvatar(null, friend.initial, 46.dp, roleBrush)
    Spacer(Modifier.width(12.dp))
    // weight(1f) gives the text the width left after the 46dp avatar and the 12dp gap, so a long
    // name is ellipsized on one line instead of pushing the row wider.
    Column(Modifier.weight(1f)) {
        Text(friend.fullName, color = colors.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The role capsule appears only for a non-null, non-blank role, so a null, "" or "  " role
        // adds nothing under the name.
        friend.role?.takeIf { it.isNotBlank() }?.let { MiniCapsule(it, roleColor, 10) }
    }
}

/** Avatar, name, subjects, last message and unread count of one teacher. */
@Composable
fun RowScope.TeacherRowContent(
    teacher: MyTeacher,
    grad: Brush,
    previewText: String,
    hasUnread: Boolean,
    colors: ExtendedColors,
    timeText: String,
    @Suppress("UNUSED_PARAMETER") onClick: () -> Unit,
) {
    ChatAvatar(teacher.teacherPhoto, teacher.initial, 52.dp, grad)
    Spacer(Modifier.width(12.dp))
    Column(Modifier.weight(1f)) {
        // The name turns Bold while there are unread messages and is SemiBold otherwise; the
        // preview line below follows the same flag for its colour.
        Text(teacher.teacherName, color = colors.inkStrong, fontSize = 15.sp,
            fontWeight = if (hasUnread) FontWeight.Bold else FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(teacher.subjects, color = colors.inkSub, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // A blank preview is left out entirely, so a teacher with no last message gets a two-line
        // row.
        if (previewText.isNotBlank()) {
            Text(previewText, color = if (hasUnread) colors.inkStrong else colors.inkHint, fontSize = 13.sp,
                maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
    // This column has no weight, so it takes only the width its time text and badge need and sits
    // at the row's end after the weighted text column.
    Column {
        Text(timeText, color = colors.inkHint, fontSize = 11.sp)
        UnreadBadge(teacher.unreadCount)
    }
}
