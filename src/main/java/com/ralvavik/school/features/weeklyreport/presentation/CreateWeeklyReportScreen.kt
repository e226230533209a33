package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.weeklyreport.domain.model.CreateReportDetail
import com.ralvavik.school.features.weeklyreport.domain.model.StudentPickerRow
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.time.format.TextStyle
import java.util.Locale

/**
 * Writing one week's class report: pick the week (and day), a class/subject and the quiz/exam full marks,
 * rate each student 0..4 on the seven skills, optional quiz/exam marks and comments, then send. [onSaved] gets the new report's id.
 */
@Composable
fun CreateWeeklyReportScreen(
    onCancel: () -> Unit,
    onSaved: (Int) -> Unit,
    viewModel: CreateWeeklyReportViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val ext = extended
    LaunchedEffect(state.successReportId) { state.successReportId?.let(onSaved) }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onCancel) {
                Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = tr("common.back", "Back"), tint = ext.inkStrong)
            }
            Column(Modifier.weight(1f)) {
                Text(tr("weeklyreport.create_title", "New weekly report"), color = ext.inkStrong, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                Text("${state.weekStartDate} → ${state.weekEndDate}", color = ext.inkSub, fontSize = 12.sp)
            }
            IconButton(onClick = { viewModel.setWeekStart(state.weekStartDate.minusWeeks(1)) }) {
                Icon(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, contentDescription = tr("weeklyreport.prev_week", "Previous week"), tint = ext.inkStrong)
            }
            IconButton(onClick = { viewModel.setWeekStart(state.weekStartDate.plusWeeks(1)) }) {
                Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = tr("weeklyreport.next_week", "Next week"), tint = ext.inkStrong)
            }
        }
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items((0L..6L).map { state.weekStartDate.plusDays(it) }) { date ->
                FilterChip(
                    selected = state.selectedDay == date.dayOfWeek,
                    onClick = { viewModel.setSelectedDay(date.dayOfWeek) },
                    label = { Text("${date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())} ${date.dayOfMonth}") },
                )
            }
        }
        LazyColumn(
            Modifier.weight(1f),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                if (state.classesLoading) CircularProgressIndicator()
                else Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(tr("weeklyreport.pick_class", "Class and subject"), color = ext.inkSub, fontSize = 12.sp)
                    state.classes.forEach { c ->
                        FilterChip(
                            selected = state.selectedClass == c,
                            onClick = { viewModel.selectClass(c) },
                            label = { Text(c.label) },
                        )
                    }
                }
            }
            if (state.selectedClass != null) item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = state.quizFullMark, onValueChange = viewModel::setQuizFullMark, singleLine = true, modifier = Modifier.weight(1f),
                        label = { Text(tr("weeklyreport.quiz_full_mark", "Quiz full mark")) },
                    )
                    OutlinedTextField(
                        value = state.examFullMark, onValueChange = viewModel::setExamFullMark, singleLine = true, modifier = Modifier.weight(1f),
                        label = { Text(tr("weeklyreport.exam_full_mark", "Exam full mark")) },
                    )
                }
            }
            if (state.studentsLoading) item { CircularProgressIndicator() }
            items(state.students, key = { it.studentId }) { s ->
                state.details[s.studentId]?.let { d -> StudentRatingCard(s, d, viewModel) }
            }
            if (state.selectedClass != null) item {
                OutlinedTextField(
                    value = state.teacherComment,
                    onValueChange = viewModel::setTeacherComment,
                    label = { Text(tr("weeklyreport.overall_note", "Note for the class")) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            state.errorCode?.let { code ->
                item {
                    Text(
                        state.errorRaw ?: code.name,
                        color = MaterialTheme.colorScheme.error,
                        modifier = Modifier.clickable { viewModel.clearError() },
                    )
                }
            }
        }
        Button(
            onClick = { viewModel.submit() },
            enabled = state.selectedClass != null && state.details.isNotEmpty() && !state.submitting,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        ) {
            if (state.submitting) CircularProgressIndicator(Modifier.padding(2.dp))
            else Text(tr("weeklyreport.send", "Send report"))
        }
    }
}

@Composable
private fun StudentRatingCard(s: StudentPickerRow, d: CreateReportDetail, viewModel: CreateWeeklyReportViewModel) {
    val ext = extended
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(ext.cardElevated).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(s.fullName, color = ext.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        listOf(
            RatingKey.PARTICIPATION to d.participation,
            RatingKey.HOMEWORK to d.homeworkCompletion,
            RatingKey.BEHAVIOR to d.behaviorInClass,
            RatingKey.SPEAKING to d.speaking,
            RatingKey.WRITING to d.writing,
            RatingKey.READING to d.reading,
            RatingKey.LISTENING to d.listening,
        ).forEach { (key, value) ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(tr("weeklyreport." + key.name.lowercase(), key.name.lowercase()), color = ext.inkSub, fontSize = 12.sp, modifier = Modifier.weight(1f))
                (0..4).forEach { code ->
                    Box(
                        Modifier.padding(2.dp).clip(RoundedCornerShape(6.dp))
                            .background(if (code == value) MaterialTheme.colorScheme.primary else ext.inkFaint.copy(alpha = 0.15f))
                            .clickable { viewModel.updateRating(s.studentId, key, code) }
                            .padding(horizontal = 9.dp, vertical = 4.dp),
                    ) {
                        Text("$code", fontSize = 12.sp, color = if (code == value) MaterialTheme.colorScheme.onPrimary else ext.inkStrong)
                    }
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = d.quizScore, onValueChange = { viewModel.setQuizScore(s.studentId, it) },
                label = { Text(tr("weeklyreport.quiz", "Quiz")) }, singleLine = true, modifier = Modifier.weight(1f),
            )
            OutlinedTextField(
                value = d.monthlyExam, onValueChange = { viewModel.setMonthlyExam(s.studentId, it) },
                label = { Text(tr("weeklyreport.monthly_exam", "Monthly exam")) }, singleLine = true, modifier = Modifier.weight(1f),
            )
        }
        OutlinedTextField(
            value = d.teacherComment, onValueChange = { viewModel.setStudentComment(s.studentId, it) },
            label = { Text(tr("weeklyreport.comment", "Comment")) }, modifier = Modifier.fillMaxWidth(),
        )
    }
}
