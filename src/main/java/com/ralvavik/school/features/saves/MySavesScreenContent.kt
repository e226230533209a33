/*
 * Builds composable content lambdas that callers place into lazy lists, flow rows and columns: the
 * saves summary header, tag filter chips, the missing-sessions and single-teacher headers, and one
 * attendance card. Each function only captures its arguments and returns a lambda with a receiver,
 * so the layout runs when the caller invokes it inside the matching scope. Shared state comes in
 * as `MutableState` or UI state objects; reading them inside the lambda ties recomposition to
 * their changes. Click handlers are wrapped in `remember` keyed on the view model and related
 * values, so their identity holds across recompositions.
 */
package com.ralvavik.school.features.saves

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.HourglassTop
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.core.savediary.MySaves
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.missingsessions.data.MsTeacher
import com.ralvavik.school.features.missingsessions.presentation.Amber as MissingAmber
import com.ralvavik.school.features.missingsessions.presentation.BigTitle
import com.ralvavik.school.features.missingsessions.presentation.MissingSessionsActions
import com.ralvavik.school.features.missingsessions.presentation.MissingSessionsViewModel
import com.ralvavik.school.features.missingsessions.presentation.MsUiState
import com.ralvavik.school.features.missingsessions.presentation.TeacherActions
import com.ralvavik.school.features.missingsessions.presentation.TopBar
import com.ralvavik.school.features.sessiontype.SessionType
import com.ralvavik.school.features.sessiontype.SessionTypeChip
import com.ralvavik.school.features.studentattendance.presentation.AttMarks
import com.ralvavik.school.features.studentattendance.domain.model.MyAttendanceRow
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

// Summary card at the top of the saves list: status icon, counts, pending uploads and load errors.
internal fun mySavesHeaderItem(
    counts: MySaves.Counts?,
    rows: List<SaveRow>,
    cellColor: Color,
    colors: ExtendedColors,
    failed: MutableState<Boolean>,
): @Composable LazyItemScope.() -> Unit = {
    val needAttention = counts?.needAttention ?: 0
    val waiting = rows.count { it.waiting }
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(cellColor).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Attention outranks waiting: with needAttention 2 and waiting 3 the error icon wins, and
        // the check icon shows only when both are 0.
        val icon =
            when {
                needAttention > 0 -> Icons.Rounded.ErrorOutline
                waiting > 0 -> Icons.Rounded.HourglassTop
                else -> Icons.Rounded.CheckCircle
            }
        // Uses the same precedence as the icon so the colour always matches the chosen symbol.
        val tint =
            when {
                needAttention > 0 -> Red
                waiting > 0 -> Amber
                else -> Green
            }
        // The circle behind the icon is the tint at 14% alpha, so it follows the status colour.
        Box(
            modifier = Modifier.size(36.dp).clip(CircleShape).background(tint.copy(alpha = .14f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = tint,
            )
        }
        Spacer(Modifier.width(12.dp))
        // Weight 1f gives the text column all width left after the 36dp badge and 12dp spacer.
        Column(modifier = Modifier.weight(1f)) {
            // Null counts fall back to the plain title; needAttention was already defaulted to 0
            // for the icon logic.
            val headline =
                if (counts !=
                    null
                ) {
                    // Format args fill in order: with ok 5 and needAttention 2 the English default
                    // reads "5 saved · 2 need attention".
                    tr(
                        "saves.header_counts",
                        "%1\$d saved · %2\$d need attention",
                        counts.ok,
                        needAttention,
                    )
                } else {
                    tr("saves.title", "My saves")
                }
            Text(
                headline,
                color = colors.inkStrong,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Only rows with `waiting` set are counted, so the line hides when nothing is pending
            // upload.
            if (waiting > 0) {
                Text(
                    "⏳ ${tr("saves.waiting_to_send", "Waiting to send")} · $waiting",
                    color = Amber,
                    fontSize = 12.5.sp,
                )
            }
            // Reading `failed.value` inside the lambda subscribes this item, so it recomposes when
            // the caller sets or clears the flag.
            if (failed.value) {
                Text(
                    tr("cp.load_failed", "Could not load. Check the connection and try again."),
                    color = colors.inkHint,
                    fontSize = 12.5.sp,
                )
            }
        }
    }
    Spacer(Modifier.height(10.dp))
}

// One filter chip per tag; the current tag is matched case-insensitively.
@OptIn(ExperimentalLayoutApi::class)
internal fun memberTagChips(
    tags: List<String>,
    selected: String?,
    haptics: ChatHaptics,
    selection: MutableState<String>,
    accent: Color,
): @Composable FlowRowScope.() -> Unit = {
    for (tag in tags) {
        // The nullable-String `equals` gives false when `selected` is null, since `tag` is never
        // null, so no chip shows as selected.
        val isSelected = selected.equals(tag, ignoreCase = true)
        // Keyed on haptics, selection and tag so each chip keeps the same lambda across
        // recompositions unless one of them changes.
        val onClick =
            remember(haptics, selection, tag) {
                {
                    haptics.tick()
                    // Writing the shared state is the only selection effect here; the caller reads
                    // it back as `selected` on the next composition.
                    selection.value = tag
                }
            }
        FilterChip(
            selected = isSelected,
            onClick = onClick,
            label = { Text(tag) },
            colors =
                FilterChipDefaults.filterChipColors(
                    selectedContainerColor = accent.copy(alpha = 0.16f),
                    selectedLabelColor = accent,
                ),
        )
    }
}

/**
 * Builds the list header for the missing-sessions screen: top bar with refresh and actions, then a
 * title whose subtitle switches when offline.
 */
internal fun missingSessionsHeaderItem(
    onBack: () -> Unit,
    state: MsUiState,
    viewModel: MissingSessionsViewModel,
    onOpenActions: () -> Unit,
    accent: Color,
): @Composable LazyItemScope.() -> Unit = {
    Column(Modifier.fillMaxWidth().padding(bottom = 4.dp)) {
        // The spinner covers both the first load and a manual refresh.
        val refreshing = state.refreshing || state.loading
        // Remembered per view model so the top bar gets a stable callback.
        val onRefresh = remember(viewModel) { { viewModel.refresh() } }
        // The trailing lambda supplies the top bar's action content.
        TopBar(onBack, refreshing, onRefresh) {
            MissingSessionsActions(onOpenActions, viewModel, state, accent)
        }
        val title = tr("missing.title", "Missing sessions")
        val offline = state.offline
        // Offline mode replaces the explanatory subtitle with the cached-data notice.
        val subtitle =
            if (offline) {
                tr("cache.showing_saved", "Showing saved data")
            } else {
                tr("missing.subtitle", "Timetable lessons the teacher did not save")
            }
        // Passes the amber colour only offline; null leaves BigTitle to its default subtitle
        // colour.
        BigTitle(title, subtitle, if (offline) MissingAmber else null)
    }
}

/**
 * Header for a single teacher's view: back closes the teacher, refresh reloads only that teacher,
 * and the subtitle joins subjects, detail and counts.
 */
internal fun teacherHeaderItem(
    viewModel: MissingSessionsViewModel,
    state: MsUiState,
    teacher: MsTeacher,
    detail: String?,
    accent: Color,
): @Composable LazyItemScope.() -> Unit = {
    Column(Modifier.fillMaxWidth().padding(bottom = 6.dp)) {
        // Back here calls `closeTeacher` on the view model instead of the screen-level `onBack`.
        val onBack = remember(viewModel) { { viewModel.closeTeacher() } }
        // Keyed on the teacher too, so switching teachers gives a callback that refreshes the new
        // one.
        val onRefresh = remember(viewModel, teacher) { { viewModel.refreshTeacher(teacher) } }
        // Uses the per-teacher loading flag, not the screen-wide refresh state.
        TopBar(onBack, state.teacherLoading, onRefresh) {
            TeacherActions(viewModel, state, accent)
        }
        // Both values use %s, so they are formatted as text rather than as integers.
        val counts =
            tr(
                "missing.teacher_counts",
                "%1\$s not saved of %2\$s",
                teacher.notSaved,
                teacher.planned,
            )
        // `listOfNotNull` drops null parts: subjects "Maths", detail null gives "Maths  ·  3 not
        // saved of 10" with the English default.
        BigTitle(
            teacher.name,
            listOfNotNull(teacher.subjects, detail, counts).joinToString("  ·  "),
        )
        // Shown as a separate line under the title instead of replacing the subtitle as the screen
        // header does.
        if (state.teacherOffline) {
            Text(
                tr("cache.showing_saved", "Showing saved data"),
                modifier = Modifier.padding(start = 20.dp, top = 2.dp),
                color = MissingAmber,
                fontSize = 13.sp,
            )
        }
    }
}

// Card body for one attendance entry: status mark, subject, teacher, session type, note and status badge.
internal fun attendanceRowCard(
    accent: Color,
    row: MyAttendanceRow,
    colors: ExtendedColors,
    title: String,
    subtitle: String?,
): @Composable ColumnScope.() -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The 46dp circle is filled with the accent passed in by the caller and holds the status
        // mark in white.
        Box(
            modifier = Modifier.size(46.dp).clip(CircleShape).background(accent),
            contentAlignment = Alignment.Center,
        ) {
            // The mark comes from `AttMarks.mark` for the row's status; the same call is reused in
            // the badge on the right.
            Text(
                AttMarks.mark(row.status),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                title,
                color = colors.inkStrong,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // No spacer or text is emitted when there is no subtitle, so the layout closes up.
            if (subtitle != null) {
                Spacer(Modifier.height(2.dp))
                // Isolated left-to-right so mixed-direction text keeps its order.
                Text(
                    "\u2066$subtitle\u2069",
                    color = colors.inkSub,
                    fontSize = 15.sp,
                    maxLines = 1,
                    style = TextStyle(textDirection = TextDirection.Ltr),
                )
            }
            // Copied to a local so the null check smart-casts it to a non-null String.
            val teacherName = row.teacherName
            if (teacherName != null) {
                Spacer(Modifier.height(2.dp))
                Text(
                    teacherName,
                    color = colors.inkSub,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // Ordinary lessons get no chip; any other session type shows its chip with its note
            // and text.
            if (row.sessionType != SessionType.LESSON) {
                Spacer(Modifier.height(4.dp))
                SessionTypeChip(row.sessionType, row.sessionTypeNote, text = row.sessionTypeText)
            }
            // Blank notes such as "  " are skipped as well as null ones.
            val note = row.note
            if (note != null && note.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    note,
                    color = colors.inkSub,
                    fontSize = 13.sp,
                    fontStyle = FontStyle.Italic,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }
        // Keeps a gap between the weighted text column and the status badge.
        Spacer(Modifier.width(8.dp))
        val status = row.status
        // The badge repeats the mark and adds its label as one pill, tinted with the accent at 13%
        // alpha.
        Text(
            "${AttMarks.mark(status)} ${AttMarks.label(status)}",
            modifier =
                Modifier
                    .align(Alignment.CenterVertically)
                    .clip(RoundedCornerShape(50.dp))
                    .background(accent.copy(alpha = 0.13f))
                    .padding(horizontal = 10.dp, vertical = 5.dp),
            color = accent,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}
