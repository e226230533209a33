/*
 * Shows class chat members in a modal bottom sheet with a search box, and lets the host act on a
 * selected member or on students' call exclusions. The typed query is trimmed and matched against
 * each member's name and code. Matches are split into staff, ordered by role rank and then name,
 * and students, ordered by name. The header shows either action buttons for the selected member's
 * profile or the member total with a refresh icon. When the exclusions allow management, a
 * suggestion card, an excluded counter and a per-student chip all report through onSave. The
 * private helpers draw section titles, rows and chips, and ExclusionSuggestCard is public.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.classchat.domain.model.ClassChatExclusions
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.features.classchat.domain.model.ClassChatMemberProfile
import com.ralvavik.school.features.transportcommon.presentation.nameOrder
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Accent colour for each staff role key. Vice and manager share a colour. Callers fall back to the
 * teacher entry for unknown roles, and the observer grey also marks the "excluded" chip on student
 * rows.
 */
private val RoleColors = mapOf(
    "teacher" to Color(0xFF2563EB),
    "principal" to Color(0xFF7C3AED),
    "vice" to Color(0xFFDB2777),
    "manager" to Color(0xFFDB2777),
    "mentor" to Color(0xFF0D9488),
    "coteacher" to Color(0xFFD97706),
    "observer" to Color(0xFF6B7280),
)

// Sort order of staff roles; unknown roles and observers go last.
private fun roleRank(role: String) = when (role) {
    "principal" -> 1
    "vice" -> 2
    "mentor" -> 3
    "teacher" -> 4
    "manager" -> 5
    "coteacher" -> 6
    else -> 7
}

/**
 * Bottom sheet listing the class members grouped into staff and students, with search
 * and, when the exclusions can be managed, call exclusion of students.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
@Suppress("UNUSED_PARAMETER")
fun ClassMembersSheet(
    onDismiss: () -> Unit,
    members: List<ClassChatMember>,
    isLoading: Boolean,
    title: String?,
    onRetry: () -> Unit,
    onMemberClick: (ClassChatMember) -> Unit = {},
    selectedMember: ClassChatMember? = null,
    profile: ClassChatMemberProfile? = null,
    canManage: Boolean = false,
    subtitle: String? = null,
    onPrimaryAction: () -> Unit = {},
    exclusions: ClassChatExclusions? = null,
    initialQuery: String = "",
    onSave: (List<ClassChatMember>, Boolean) -> Unit = { _, _ -> },
) {
    val extended = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    // skipPartiallyExpanded = true opens the sheet straight to full height instead of stopping at
    // a half-open state first.
    val sheetState = androidx.compose.material3.rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // rememberSaveable keeps the typed query across recomposition and configuration changes, so
    // initialQuery only seeds the first composition and later changes to it are ignored.
    var query by rememberSaveable { mutableStateOf(initialQuery) }
    // Built on every recomposition so the labels follow the current translation. The "student"
    // entry is only used when exclusions are not being managed; otherwise student rows show an
    // exclusion chip instead.
    val roleLabels = mapOf(
        "teacher" to tr("classchat.role.teacher", "Teacher"),
        "principal" to tr("classchat.role.principal", "Principal"),
        "vice" to tr("classchat.role.vice", "Vice Principal"),
        "manager" to tr("classchat.role.manager", "Manager"),
        "mentor" to tr("classchat.role.mentor", "Class mentor"),
        "coteacher" to tr("classchat.role.coteacher", "Co-teacher"),
        "observer" to tr("classchat.role.observer", "Observer"),
        "student" to tr("classchat.role.student", "Student"),
    )
    val tStaff = tr("classchat.members.staff", "Staff")
    val tStudents = tr("classchat.members.students", "Students")
    // The comparator from nameOrder is created once and reused by both sorts below.
    val nameCompare = remember { nameOrder() }

    // Trimming means a query of "  ann " searches for "ann", and a query of only spaces counts as
    // empty and keeps every member.
    val searchTerm = query.trim()
    // A member matches on a case-insensitive substring of its name or its code. A null code never
    // matches, because null == true is false. The list is recomputed only when the members or the
    // trimmed term change.
    val filtered = remember(members, searchTerm) {
        members.filter {
            searchTerm.isEmpty() ||
                it.name.contains(searchTerm, ignoreCase = true) ||
                it.code?.contains(searchTerm, ignoreCase = true) == true
        }
    }
    // Staff are sorted by roleRank first and then by name. A principal (rank 1) comes before a
    // teacher (rank 4), and two teachers are ordered by nameCompare.
    val filteredStaff = remember(filtered) {
        filtered.filter { it.isStaff }
            .sortedWith(compareBy<ClassChatMember> { roleRank(it.role) }.thenBy(nameCompare) { it.name })
    }
    // Students have no rank, so they are ordered by name alone.
    val filteredStudents = remember(filtered) {
        filtered.filter { !it.isStaff }
            .sortedWith(compareBy(nameCompare) { it.name })
    }
    // Both counts come from the full member list rather than the filtered one, so section headers
    // keep showing totals while a search narrows the rows. With 30 members of whom 3 are staff,
    // studentCount is 27.
    val staffCount = members.count { it.isStaff }
    val studentCount = members.size - staffCount
    // Exclusions are only managed when the server allows it.
    val ex = exclusions?.takeIf { it.canManage }
    // Only students whose userId is a key of ex.excluded are counted; staff keys are ignored. The
    // count is 0 whenever exclusions are absent or not manageable.
    val excludedCount = if (ex != null) members.count { !it.isStaff && ex.excluded.containsKey(it.userId) } else 0
    // Suggestions are students listed in ex.suggested that are not already excluded, so a student
    // drops out of the banner once excluded.
    val suggested = remember(members, ex) {
        if (ex != null) members.filter { !it.isStaff && it.userId in ex.suggested && !ex.excluded.containsKey(it.userId) } else emptyList()
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = extended.cardElevated,
    ) {
        // The content has a fixed height of 640dp. The header column takes what it needs, and the
        // weighted Box below fills the rest with the list.
        Column(modifier = Modifier.fillMaxWidth().height(640.dp)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 4.dp),
            ) {
                // The title is optional; when it is null, its spacer is skipped too.
                if (title != null) {
                    Text(text = title, color = extended.inkStrong, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Spacer(modifier = Modifier.height(6.dp))
                }
                // The selected member's actions replace the member count header.
                if (selectedMember != null && profile != null) {
                    // Each button made here calls the same onPrimaryAction, so the host must infer
                    // the intended action from the profile state it passed in. colors gives the
                    // start and end of the gradient.
                    @Composable
                    fun PBtn(label: String, colors: Pair<Color, Color>) {
                        Text(
                            text = label,
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(Brush.linearGradient(listOf(colors.first, colors.second)))
                                .clickable(onClick = onPrimaryAction)
                                .padding(horizontal = 12.dp, vertical = 7.dp),
                            color = Color.White,
                            fontSize = 12.5.sp,
                            fontWeight = FontWeight.ExtraBold,
                        )
                    }
                    // The first matching branch wins: staff, then suspended, then excluded, then
                    // the rest. A student who is both suspended and excluded shows only "Clear
                    // suspension".
                    if (canManage) {
                        androidx.compose.foundation.layout.FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            when {
                                profile.staff -> PBtn(tr("classchat.mp.editPermissions", "Edit permissions"), Color(0xFF14B8A6) to Color(0xFF4FD1B6))
                                profile.suspended -> PBtn(tr("classchat.mp.clearSuspension", "Clear suspension"), Color(0xFF2ECC71) to Color(0xFF5DE6A8))
                                // This "already excluded" button is still clickable and also fires
                                // onPrimaryAction.
                                profile.excluded -> PBtn(tr("classchat.rowExcDone", "Also excluded from calls"), Color(0xFF9AA7B8) to Color(0xFFC9D2DF))
                                else -> {
                                    // Blocked or withdrawn students can't be suspended or excluded from calls.
                                    if (profile.suspendable && !profile.blockedOrWithdrawn) {
                                        // A suspendable student who is not blocked or withdrawn
                                        // gets both this button and the exclude button next to
                                        // each other.
                                        PBtn(tr("classchat.items.pillSus", "Suspend"), Color(0xFFFFB23D) to Color(0xFFFFD27A))
                                    }
                                    if (!profile.blockedOrWithdrawn) {
                                        PBtn(tr("classchat.items.pillExc", "Exclude from calls"), Color(0xFFF43F5E) to Color(0xFFFF78A0))
                                    }
                                }
                            }
                        }
                    } else if (!profile.staff) {
                        // Without manage rights, a student's display code is shown instead of
                        // buttons, with a dash when it is blank. Staff get nothing here.
                        Text(
                            text = profile.displayCode.ifBlank { "—" },
                            color = extended.inkSub,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                } else
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The subtitle, when given, replaces the count text. Otherwise {N} becomes the
                    // unfiltered total, for example "Total 30 members" even while a search shows
                    // 2.
                    Text(text = subtitle ?: tr("classchat.members.total", "Total {N} members").replace("{N}", members.size.toString()), modifier = Modifier.weight(1f), color = extended.inkSub, fontSize = 12.sp)
                    // The refresh icon only forwards to onRetry; reloading and setting isLoading
                    // are left to the caller.
                    Icon(Icons.Rounded.Refresh, contentDescription = tr("classchat.refresh", "Refresh"), modifier = Modifier.size(20.dp).clickable(onClick = onRetry), tint = extended.inkSub)
                }
                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(scheme.surfaceVariant.copy(alpha = 0.6f)).padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Rounded.Search, contentDescription = null, modifier = Modifier.size(18.dp), tint = extended.inkHint)
                    Spacer(modifier = Modifier.width(10.dp))
                    // The placeholder is drawn while the raw query is empty. A query of just
                    // spaces hides the hint even though the trimmed search term is still empty.
                    androidx.compose.foundation.text.BasicTextField(
                        value = query,
                        onValueChange = { query = it },
                        modifier = Modifier.weight(1f),
                        textStyle = androidx.compose.ui.text.TextStyle(color = scheme.onSurface, fontSize = 13.sp),
                        decorationBox = { inner ->
                            if (query.isEmpty()) Text(text = tr("classchat.members.search", "Search members"), color = extended.inkHint, fontSize = 13.sp)
                            inner()
                        },
                        singleLine = true,
                    )
                }
                // Exclusion suggestions and the excluded counter.
                if (ex != null && (suggested.isNotEmpty() || excludedCount > 0)) {
                    Spacer(modifier = Modifier.height(8.dp))
                    if (suggested.isNotEmpty()) {
                        // The dismissed flag is keyed on the number of suggestions. Closing the
                        // card hides it until that number changes, for example from 3 to 4, and
                        // the flag survives configuration changes.
                        var dismissed by rememberSaveable(suggested.size) { mutableStateOf(false) }
                        if (!dismissed) {
                            // "Review" passes the whole suggestion list to onSave with true, the
                            // same flag the row chip sends for students who are not yet excluded.
                            ExclusionSuggestCard(
                                text = tr("classchat.exclBanner", "We noticed {count} suggestions to exclude students from the call. Review them below.").replace("{count}", suggested.size.toString()),
                                action = tr("classchat.exclBannerBtn", "Review"),
                                modifier = Modifier,
                                onAction = { onSave(suggested, true) },
                                onDismiss = { dismissed = true },
                            )
                            Spacer(modifier = Modifier.height(6.dp))
                        }
                    }
                    if (excludedCount > 0) {
                        // The counter chip is passed no click handler, so it is display only.
                        ExclusionChip("${tr("classchat.exclCounterTitle", "Excluded:")} $excludedCount", scheme.error, null)
                    }
                }
            }
            // weight(1f) gives the list area whatever height the header leaves within the 640dp
            // column.
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                // Loading takes precedence over every other state. An empty member list with no
                // query also shows the "no match" text.
                when {
                    isLoading -> Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = scheme.primary, strokeWidth = 2.5.dp, modifier = Modifier.size(28.dp)) }
                    filtered.isEmpty() -> Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.Center) {
                        Text(text = tr("classchat.members.empty", "No members match your search"), color = extended.inkHint, fontSize = 13.sp)
                    }
                    else -> LazyColumn(modifier = Modifier.fillMaxSize().padding(bottom = 20.dp)) {
                        // A section and its title are left out when no member of that group
                        // matches. The title count remains the group's total.
                        if (filteredStaff.isNotEmpty()) {
                            item { SectionTitle(tStaff, staffCount) }
                            // A staff member with a role missing from the maps is shown with the
                            // teacher label and colour.
                            items(filteredStaff) { u ->
                                MemberRow(
                                    member = u,
                                    label = roleLabels[u.role] ?: roleLabels["teacher"],
                                    labelColor = RoleColors[u.role] ?: RoleColors["teacher"],
                                    onClick = { onMemberClick(u) },
                                )
                            }
                        }
                        if (filteredStudents.isNotEmpty()) {
                            item { SectionTitle(tStudents, studentCount) }
                            // The badge is the 1-based position in the filtered, sorted list, so
                            // numbers change as the search narrows; the first match always shows
                            // 1.
                            itemsIndexed(filteredStudents) { index, u ->
                                val excludedRow = ex != null && u.userId in ex.excluded
                                // When exclusions are managed, the "Student" label is dropped and
                                // the exclusion chip is shown as the trailing content instead, and
                                // excluded rows are dimmed.
                                MemberRow(
                                    member = u,
                                    label = if (ex == null) roleLabels["student"] else null,
                                    labelColor = if (ex == null) RoleColors["teacher"] else null,
                                    badgeCount = index + 1,
                                    onClick = { onMemberClick(u) },
                                    dimmed = excludedRow,
                                    trailing = if (ex != null) {
                                        {
                                            // The chip toggles: an excluded row calls onSave with
                                            // false to undo it, and any other row calls it with
                                            // true. The excluded state uses the observer grey, the
                                            // other state the error colour.
                                            ExclusionChip(
                                                if (excludedRow) tr("classchat.rowExcDone", "Excluded ✓") else tr("classchat.rowExcl", "Exclude"),
                                                if (excludedRow) RoleColors.getValue("observer") else scheme.error,
                                                { onSave(listOf(u), !excludedRow) },
                                            )
                                        }
                                    } else null,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun SectionTitle(label: String, count: Int) {
    val extended = MaterialTheme.extended
    // The label is upper-cased and given the remaining width, which pushes the count to the right
    // edge.
    Row(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = label.uppercase(), modifier = Modifier.weight(1f), color = extended.inkHint, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
        Text(text = count.toString(), color = extended.inkHint, fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun MemberRow(
    member: ClassChatMember,
    label: String?,
    labelColor: Color?,
    badgeCount: Int? = null,
    onClick: () -> Unit,
    dimmed: Boolean = false,
    trailing: (@Composable () -> Unit)? = null,
) {
    val extended = MaterialTheme.extended
    // The whole row is the click target, so tapping anywhere, including the avatar, calls onClick.
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 7.dp), verticalAlignment = Alignment.CenterVertically) {
        // The fixed 26dp width keeps the avatars lined up whether the badge has one digit or two.
        if (badgeCount != null) Text(text = badgeCount.toString(), modifier = Modifier.width(26.dp), color = extended.inkHint, fontSize = 11.sp)
        // Dimming is applied to the avatar and the name column separately, so the label and
        // trailing chip stay at full opacity. The avatar brush depends only on isStaff, not on the
        // exact role.
        Box(modifier = Modifier.alpha(if (dimmed) 0.45f else 1f)) { ChatAvatar(member.imageUrl, member.name, 40.dp, ChatTokens.roleBrush(if (member.isStaff) "teacher" else "student")) }
        Spacer(modifier = Modifier.width(12.dp))
        // Name on one line, the code below it.
        Column(modifier = Modifier.weight(1f).alpha(if (dimmed) 0.45f else 1f)) {
            Text(text = member.name, color = extended.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The code line is skipped when the code is null or blank, so such rows show only the
            // name.
            if (!member.code.isNullOrBlank()) {
                Text(text = member.code, color = extended.inkSub, fontSize = 11.sp, maxLines = 1)
            }
        }
        // A label is drawn only when both text and colour are present. Managed student rows pass
        // null for both.
        if (label != null && labelColor != null) {
            Text(text = label, modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(labelColor.copy(alpha = 0.12f)).padding(horizontal = 8.dp, vertical = 3.dp), color = labelColor, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
        if (trailing != null) {
            // The gap before the trailing content is added only when there is trailing content.
            Spacer(modifier = Modifier.width(6.dp))
            trailing()
        }
    }
}

@Composable
private fun ExclusionChip(title: String, color: Color, onClick: (() -> Unit)?) {
    // The end padding sits outside the clip and background, leaving a transparent gap after the
    // chip. The clickable modifier is added only when a handler is given.
    Text(
        text = title,
        modifier = Modifier
            .padding(end = 4.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(color.copy(alpha = 0.12f))
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = color,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
    )
}

/** Suggestion card with an action button and an optional close icon. */
@Composable
fun ExclusionSuggestCard(
    text: String,
    action: String,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
    onDismiss: (() -> Unit)? = null,
) {
    val thread = MaterialTheme.extended
    val accent = Color(0xFFD97706)
    // The opaque card background is drawn first and the 12% accent tint over it, so the tint looks
    // the same on any sheet colour. The border follows the same 14dp rounded shape.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(thread.cardElevated)
            .background(accent.copy(alpha = 0.12f))
            .border(1.dp, accent.copy(alpha = 0.35f), RoundedCornerShape(14.dp))
            .padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Icon(Icons.Rounded.NotificationsOff, contentDescription = null, modifier = Modifier.size(20.dp), tint = accent)
            Spacer(modifier = Modifier.width(10.dp))
            Text(text = text, modifier = Modifier.weight(1f), color = thread.inkStrong, fontSize = 13.sp)
            // The close icon appears only when a dismiss callback is supplied; without one, the
            // card stays until its caller stops showing it.
            if (onDismiss != null) {
                Icon(
                    Icons.Rounded.Close,
                    contentDescription = tr("common.close", "Close"),
                    modifier = Modifier.size(20.dp).clip(RoundedCornerShape(10.dp)).clickable(onClick = onDismiss),
                    tint = thread.inkHint,
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The single action button is pushed to the end of the row.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            Text(
                text = action,
                modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(accent).clickable(onClick = onAction).padding(horizontal = 14.dp, vertical = 8.dp),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
