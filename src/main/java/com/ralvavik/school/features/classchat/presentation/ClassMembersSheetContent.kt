/*
 * Renders the class-members sheet in one of two modes. When `profileFor` is set, it shows only
 * that member's profile, routes the back action to closing it, and returns early. Otherwise it
 * shows a header with counts, an optional search field and a list or status view. The caller
 * passes in data that is already prepared: the full `members`, the filtered `shown`, the staff and
 * student sections, the suggestions and the counts. This function only writes the search text
 * through `queryState` and reads `q`.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.features.classchat.domain.model.ClassChatExclusions
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.features.classchat.domain.model.ClassChatMemberProfile
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors
import java.util.Locale

@Composable
internal fun ColumnScope.MembersSheetContent(
    profileFor: ClassChatMember?,
    onCloseProfile: () -> Unit,
    profile: ClassChatMemberProfile?,
    profileLoading: Boolean,
    profileError: String?,
    roleLabels: Map<String, String>,
    cs: ColorScheme,
    onOpen: (ClassChatMember) -> Unit,
    members: List<ClassChatMember>,
    ext: ExtendedColors,
    loading: Boolean,
    error: String?,
    shown: List<ClassChatMember>,
    suggestedMembers: List<ClassChatMember>,
    q: String,
    subjectName: String,
    onAskExclusion: (List<ClassChatMember>, Boolean) -> Unit,
    staff: List<ClassChatMember>,
    staffTitle: String,
    students: List<ClassChatMember>,
    studentsTitle: String,
    manage: ClassChatExclusions,
    onDismiss: () -> Unit,
    staffCount: Int,
    studentCount: Int,
    stoppedCount: Int,
    queryState: MutableState<String>,
    onRetry: () -> Unit,
) {
    // Delegating to the caller's MutableState means the text field and the clear icon both write
    // straight into state the caller owns. This composable keeps no copy of its own.
    var query by queryState

    // Profile mode is checked first, so it wins over loading, error and empty states for the
    // member list.
    if (profileFor != null) {
        // The handler exists only while a profile is open. During that time a back press calls
        // onCloseProfile instead of reaching outer back handlers.
        BackHandler(onBack = onCloseProfile)
        // The profile view may grow to 720dp, taller than the 640dp cap used for the list view
        // below.
        Box(Modifier.fillMaxWidth().heightIn(max = 720.dp).padding(bottom = 8.dp)) {
            val member = profileFor
            // Unknown roles fall back to the raw role name with its first letter capitalised
            val roleLabel = roleLabels[member.role] ?: member.role.replaceFirstChar { it.uppercase(Locale.ROOT) }
            // The colour comes from the RoleColors entry if there is one. Otherwise staff get the
            // theme primary and everyone else gets a fixed colour. For example, a staff role
            // missing from the map gets cs.primary.
            val roleColor = RoleColors[member.role] ?: if (member.isStaff) cs.primary else Color(0xFF0EA5E9)
            MemberProfileContent(
                member,
                profile,
                profileLoading,
                profileError,
                roleLabel,
                roleColor,
                onCloseProfile,
                { onOpen(member) },
            )
        }
        // The early return skips the header, search field and list entirely.
        return
    }

    Column(Modifier.fillMaxWidth().heightIn(max = 640.dp).padding(bottom = 16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Rounded.Groups, contentDescription = null, modifier = Modifier.size(22.dp), tint = cs.primary)
            Spacer(Modifier.width(8.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    tr("classchat.members.title", "Class members"),
                    color = ext.inkStrong,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // The summary uses the count parameters rather than the list sizes, and it is
                // hidden while there are no members. For example, staffCount 3, studentCount 24
                // and stoppedCount 2 give "3 staff · 24 students · 2 stopped" with the fallback
                // strings.
                if (members.isNotEmpty()) {
                    val summary = tr("classchat.members.summary", "%1\$s staff \u00b7 %2\$s students", staffCount, studentCount)
                    // The stopped segment is added only for a positive count, so a count of zero
                    // adds an empty string.
                    val stopped = if (stoppedCount > 0) " \u00b7 " + tr("classchat.excl.summary_stopped", "%s stopped", stoppedCount) else ""
                    Text(summary + stopped, color = ext.inkSub, fontSize = 12.sp)
                }
            }
            RoundIconButton(Icons.Rounded.Close, onDismiss, ext.inkMid)
        }

        // The search field only appears for larger classes
        if (members.size > 8) {
            // With 9 or more members the field is shown. If the member count drops back to 8, the
            // field disappears but the query in queryState keeps its text.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).clip(RoundedCornerShape(12.dp)).background(ext.glassFill).border(1.dp, ext.glassBorder, RoundedCornerShape(12.dp)).padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Rounded.Search, contentDescription = null, modifier = Modifier.size(18.dp), tint = ext.inkHint)
                Spacer(Modifier.width(8.dp))
                Box(modifier = Modifier.weight(1f)) {
                    // The placeholder sits in the same Box underneath the text field and is drawn
                    // only while the query is empty.
                    if (query.isEmpty()) {
                        Text(tr("classchat.members.search", "Search name or code"), color = ext.inkHint, fontSize = 13.sp)
                    }
                    BasicTextField(
                        value = query,
                        onValueChange = { query = it },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TextStyle(color = ext.inkStrong, fontSize = 13.sp),
                        singleLine = true,
                        cursorBrush = SolidColor(cs.primary)
                    )
                }
                // The clear icon appears only when there is text, and tapping it resets the shared
                // query to an empty string.
                if (query.isNotEmpty()) {
                    Icon(
                        Icons.Rounded.Close,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp).clickable { query = "" },
                        tint = ext.inkHint
                    )
                }
            }
        }

        HorizontalDivider(color = ext.glassBorder)

        // Branch order sets the precedence: loading, then error, then no members, then no search
        // match, then the list.
        when {
            // The spinner replaces the content only when nothing has loaded yet. If members are
            // already present, a reload keeps showing them.
            loading && members.isEmpty() -> {
                Box(Modifier.fillMaxWidth().height(140.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(26.dp), color = cs.primary, strokeWidth = 2.dp)
                }
            }
            // An error is shown only when there are no members to display. If stale members exist,
            // the error is not shown at all.
            error != null && members.isEmpty() -> {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    ChatEmptyState(Icons.Rounded.CloudOff, error, null)
                    Text(
                        tr("common.try_again", "Try again"),
                        modifier = Modifier.clip(RoundedCornerShape(10.dp)).clickable(onClick = onRetry).padding(12.dp),
                        color = cs.primary,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            // This branch is reached when there are no members, loading is false and there is no
            // error.
            members.isEmpty() -> {
                ChatEmptyState(Icons.Rounded.Groups, tr("classchat.members.empty", "No members to show"), null)
            }
            // Members exist but `shown` is empty, so the current search filtered everyone out.
            shown.isEmpty() -> {
                ChatEmptyState(Icons.Rounded.Search, tr("classchat.members.no_match", "No one matches"), null)
            }
            else -> {
                // The rows come from `staff` and `students`, not from `shown`. `shown` only
                // decides whether this list is reached.
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // Exclusion suggestions are hidden while searching
                    if (suggestedMembers.isNotEmpty() && q.isEmpty()) {
                        // Fixed string keys for the card and the headers keep them distinct from
                        // the member row keys, which are built from prefixed userIds.
                        item(key = "excl-suggest") {
                            ExclusionSuggestionCard(suggestedMembers, subjectName, onAskExclusion)
                        }
                    }
                    if (staff.isNotEmpty()) {
                        item(key = "h-staff") {
                            MembersSectionHeader(staffTitle, staff)
                        }
                        // LazyColumn keys must be unique. The "s" and "p" prefixes keep a userId
                        // that appears in both lists from colliding.
                        itemsIndexed(staff, key = { _, m -> "s" + m.userId }) { _, m ->
                            StaffMemberRow(m, roleLabels, cs, onOpen)
                        }
                    }
                    if (students.isNotEmpty()) {
                        item(key = "h-students") {
                            MembersSectionHeader(studentsTitle, students)
                        }
                        // Student rows also receive `manage` and the exclusion callback, while
                        // staff rows receive only the role labels and colours.
                        itemsIndexed(students, key = { _, m -> "p" + m.userId }) { _, m ->
                            StudentMemberRow(m, manage, onOpen, onAskExclusion, ext)
                        }
                    }
                }
            }
        }
    }
}
