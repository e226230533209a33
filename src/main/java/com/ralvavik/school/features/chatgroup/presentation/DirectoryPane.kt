/*
 * Renders the directory as a single lazy list whose items are rebuilt from one snapshot of the
 * view model's state on each recomposition: a search field, optional school and kind filters, a
 * department picker, one status row, then a header per section with its people below it when the
 * section is open. Sections open and close through the model, since headers receive it and
 * openSections comes from its state. Tapping a person plays a haptic tap and passes that person's
 * user id and full name to onMessage, leaving navigation to the caller.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.chatgroup.data.DirectoryPerson
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Lista e drejtorisë: seksione që hapen/mbyllen, me kërkim.
 */
@Composable
fun DirectoryPane(
    onMessage: (Int, String) -> Unit,
    model: CreateGroupViewModel = hiltViewModel(key = "sa-directory")
) {
    // The key "sa-directory" makes hiltViewModel return its own CreateGroupViewModel instance,
    // separate from any unkeyed one in the same owner, and every branch below reads from this
    // collected state.
    val s by model.state.collectAsState()
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    val haptics = rememberChatHaptics()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 2.dp, end = 16.dp, bottom = 110.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item("search") { SearchField(model, s) }
        // The school chooser and its hint appear only when there are at least two schools to pick
        // from.
        if (s.schools.size > 1) {
            item("schools") { SchoolsSection(s, haptics, model) }
            item("schools-hint") { SchoolsHint(ext, s) }
        }
        item("kinds") { KindsSection(haptics, model, s) }
        if (s.departments.isNotEmpty()) {
            item("departments") { DepartmentsSection(s, haptics, model) }
        }
        when {
            // The when picks at most one status row, the first matching branch in this order. For
            // example, with no department chosen and a blank search, the department prompt wins
            // even if sections is empty.
            s.skeletonLoading && s.departments.isEmpty() ->
                item("skel") { SkeletonRows(scheme) }
            s.dirError != null && s.departments.isEmpty() ->
                item("direrr") { DirErrorMessage(s) }
            s.departmentId == null && s.search.isBlank() ->
                item("pickdep") { PickDepartmentPrompt() }
            s.searching && s.sections.isEmpty() ->
                item("searching") { SearchingRow(scheme) }
            // This is reached only after a department is chosen or a search is typed, is not still
            // searching, and has no sections.
            s.sections.isEmpty() ->
                item("nomatch") { NoMatchPrompt() }
        }
        // Sections are drawn after the status row, so a status row and existing sections can
        // appear together.
        s.sections.forEach { section ->
            val open = section.key in s.openSections
            // Header keys carry the "h:" prefix and empty-row keys the "e:" prefix so they cannot
            // clash with the "section:userId" person keys, since lazy list keys must be unique.
            item("h:${section.key}") { SectionHeader(section, open, haptics, model) }
            if (open) {
                // Person keys combine the section key and userId, so the same person listed under
                // two sections still gets two distinct keys.
                items(
                    count = section.people.size,
                    key = { i -> "${section.key}:${section.people[i].userId}" }
                ) { i ->
                    val p = section.people[i]
                    DirPersonRow(person = p, onClick = {
                        haptics.tap()
                        onMessage(p.userId, p.fullName)
                    })
                }
                // The empty row needs both flags: an open section that is still loading has no
                // people yet but is not loaded, so it shows nothing here instead.
                if (section.loaded && section.people.isEmpty())
                    item("e:${section.key}") { EmptySectionRow(ext) }
            }
        }
    }
}

// Rreshti katedër/klasë (me numrin + expand).
@Composable
private fun DirSectionHeader(
    title: String,
    subtitle: String,
    count: Int?,
    expanded: Boolean,
    loading: Boolean,
    onClick: () -> Unit
) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(ext.cardElevated)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = ext.inkStrong,
                fontSize = 14.5.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The subtitle is always kept and a null count is dropped. For example, "Grade 9" with
            // count 24 gives "Grade 9  ·  24", and with count null it gives just "Grade 9".
            val meta = listOfNotNull(subtitle, count?.toString()).joinToString("  ·  ")
            if (meta.isNotBlank()) Text(
                meta,
                color = ext.inkHint,
                fontSize = 11.5.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // While loading, a small spinner replaces the expand/collapse arrow. The arrow points up
        // when the section is expanded.
        if (loading) CircularProgressIndicator(
            Modifier.size(16.dp),
            color = scheme.primary,
            strokeWidth = 2.dp
        )
        else Icon(
            if (expanded) Icons.Rounded.ExpandLess else Icons.Rounded.ExpandMore,
            contentDescription = null,
            tint = ext.inkHint,
            modifier = Modifier.size(20.dp)
        )
    }
}

// Rreshti i personit (me butonin e mesazhit).
@Composable
internal fun DirPersonRow(person: DirectoryPerson, onClick: () -> Unit) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    // The whole row is clickable, so a tap anywhere on it, not just on the round chat badge, runs
    // onClick.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 10.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(ext.glassFill)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(
                person.fullName,
                color = ext.inkStrong,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // A class-group name takes priority over the role, and a null code is dropped. For
            // example, with no class group, role "Teacher" and code "T12", the row reads "Teacher
            // ·  T12". If all three are null, the line is blank and omitted.
            val sub = listOfNotNull(person.classGroupName ?: person.role, person.code)
                .joinToString("  ·  ")
            if (sub.isNotBlank()) Text(
                sub,
                color = ext.inkHint,
                fontSize = 11.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(Modifier.width(8.dp))
        Box(
            Modifier
                .size(34.dp)
                .clip(CircleShape)
                .background(scheme.primary.copy(alpha = .12f)),
            contentAlignment = Alignment.Center
        ) {
            // Only this icon has a content description, the translated "Message" label, so
            // accessibility services announce the row's action through it.
            Icon(
                Icons.AutoMirrored.Rounded.Chat,
                contentDescription = tr("chat.dir.message", "Message"),
                tint = scheme.primary,
                modifier = Modifier.size(18.dp)
            )
        }
    }
}
