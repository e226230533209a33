/*
 * Shows one weekly report in detail. The top row holds a back button, a title built from the
 * subject, class and group, and the week range. Below it the screen shows a spinner, an error
 * message with a retry button, or a scrolling list of student cards. State comes from the view
 * model's flow, so each new value redraws the screen. The spinner and error views appear only
 * while no students are loaded, so once students exist the list stays visible through later
 * loading or error states.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.weeklyreport.domain.model.StudentReportDetailRow
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/** One sent class report (the row picked in [SelectedReportHolder]): its students and their ratings. */
@Composable
internal fun WeeklyReportDetailScreen(
    onBack: () -> Unit,
    viewModel: WeeklyReportDetailViewModel = hiltViewModel(),
) {
    // The header stays null until the report has loaded, so every header read below must allow for
    // null.
    val state by viewModel.state.collectAsState()
    val ext = extended
    val h = state.header
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = tr("common.back", "Back"), tint = ext.inkStrong)
            }
            Column(Modifier.weight(1f)) {
                // Joins class and group with a space and drops nulls, so "7" and "B" give "7 B".
                // If both are null the result is an empty string.
                val cls = listOfNotNull(h?.className, h?.groupName).joinToString(" ")
                // Blank class text becomes null, so no separator is left dangling. Subject "Math"
                // with "7 B" gives "Math · 7 B". With everything missing, the translated "Weekly
                // report" title is shown.
                Text(
                    listOfNotNull(h?.subjectName, cls.ifBlank { null }).joinToString(" · ").ifBlank { tr("weeklyreport.title", "Weekly report") },
                    color = ext.inkStrong, fontSize = 17.sp, fontWeight = FontWeight.Bold,
                )
                // The week range is drawn only once a header exists, so the row never shows null
                // dates.
                if (h != null) Text("${h.weekStartDate} → ${h.weekEndDate}", color = ext.inkSub, fontSize = 12.sp)
            }
        }
        when {
            // Branch order matters. A reload with an empty list shows the spinner even if an error
            // code is also set.
            state.loading && state.students.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            // The error view replaces the content only when there is nothing to list. An error
            // with students present falls through to the list.
            state.errorCode != null && state.students.isEmpty() -> Column(
                Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                // NO_INTERNET and SERVER_ERROR have their own titles. Any other code falls to the
                // generic message.
                Text(
                    when (state.errorCode) {
                        WrErrorCode.NO_INTERNET -> tr("weeklyreport.no_internet_title", "No internet")
                        WrErrorCode.SERVER_ERROR -> tr("weeklyreport.server_error_title", "Server error")
                        else -> tr("weeklyreport.unknown_title", "Something went wrong")
                    },
                    color = ext.inkStrong,
                )
                // Retry appears only when a header is present, and it calls refresh() on the view
                // model.
                if (h != null) TextButton(onClick = { viewModel.refresh() }) { Text(tr("common.retry", "Retry")) }
            }
            else -> LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The report-level teacher comment becomes the first list item only when it is
                // non-blank. A null header or blank text adds no item.
                h?.teacherComment?.takeIf { it.isNotBlank() }?.let { c ->
                    item { Text(c, color = ext.inkSub, fontSize = 13.sp) }
                }
                // studentId is the item key, which keeps each card's identity across reloads.
                // LazyColumn needs these keys to be unique within the list.
                items(state.students, key = { it.studentId }) { s -> StudentDetailCard(s) }
            }
        }
    }
}

/**
 * Draws one student as a rounded card. It shows the name, then either a "Not rated" hint or the
 * marks, any scores and the comment.
 */
@Composable
private fun StudentDetailCard(s: StudentReportDetailRow) {
    val ext = extended
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(ext.cardElevated).padding(12.dp),
    ) {
        Text(s.studentName, color = ext.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        // Unrated students show only their name and the hint. The early return skips the marks,
        // scores and comment.
        if (!s.hasDetail) {
            Text(tr("weeklyreport.no_detail", "Not rated"), color = ext.inkHint, fontSize = 12.sp)
            return@Column
        }
        // Pairs each translated label with its rating field in a fixed order of seven entries.
        val marks = listOf(
            tr("weeklyreport.participation", "Participation") to s.participation,
            tr("weeklyreport.homework", "Homework") to s.homeworkCompletion,
            tr("weeklyreport.behavior", "Behavior") to s.behaviorInClass,
            tr("weeklyreport.speaking", "Speaking") to s.speaking,
            tr("weeklyreport.writing", "Writing") to s.writing,
            tr("weeklyreport.reading", "Reading") to s.reading,
            tr("weeklyreport.listening", "Listening") to s.listening,
        )
        // Each pair prints as "label value" through a string template, and pairs are joined by a
        // spaced dot, for example "Participation 4  ·  Homework 5".
        Text(marks.joinToString("  ·  ") { (l, v) -> "$l $v" }, color = ext.inkSub, fontSize = 12.sp)
        // Only non-blank scores are kept. Quiz "8" with a null exam yields the single entry "Quiz
        // 8".
        val scores = listOfNotNull(
            s.quizScore?.takeIf { it.isNotBlank() }?.let { tr("weeklyreport.quiz", "Quiz") + " " + it },
            s.monthlyExam?.takeIf { it.isNotBlank() }?.let { tr("weeklyreport.monthly_exam", "Monthly exam") + " " + it },
        )
        // The scores line is left out entirely when neither score is present.
        if (scores.isNotEmpty()) Text(scores.joinToString("  ·  "), color = ext.inkSub, fontSize = 12.sp)
        // The per-student comment is shown in stronger ink, and only when it is non-blank.
        s.teacherComment?.takeIf { it.isNotBlank() }?.let { Text(it, color = ext.inkStrong, fontSize = 13.sp) }
    }
}
