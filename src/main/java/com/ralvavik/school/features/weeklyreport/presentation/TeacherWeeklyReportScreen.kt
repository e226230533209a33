package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * The teacher's weekly reports: one row per class report (tap opens its detail); with none yet, the
 * action button leads to writing one. Pull to refresh reloads.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TeacherWeeklyReportScreen(
    onBack: () -> Unit,
    onActionCardClick: () -> Unit,
    onStudentRowClick: (TeacherWeeklyReportRow) -> Unit,
    viewModel: TeacherWeeklyReportViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val appColors = extended
    val cs = MaterialTheme.colorScheme
    val pageBg = if (appColors.isDark) cs.background else Color(0xFFF2F2F7)
    PullToRefreshBox(
        isRefreshing = state.loading && state.rows.isNotEmpty(),
        onRefresh = { viewModel.refresh() },
        modifier = Modifier.fillMaxSize().background(pageBg),
    ) {
        when {
            state.loading && state.rows.isEmpty() -> Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                CircularProgressIndicator(modifier = Modifier.size(28.dp), color = cs.primary, strokeWidth = 2.5.dp)
                Spacer(modifier = Modifier.height(10.dp))
                Text(tr("common.loading", "Loading"), fontSize = 12.sp, color = appColors.inkSub)
            }
            state.rows.isEmpty() -> Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically),
            ) {
                Icon(Icons.Rounded.Image, contentDescription = null, tint = appColors.inkFaint, modifier = Modifier.size(32.dp))
                Text(tr("weeklyreport.empty_title", "No weekly test assignments found"), color = appColors.inkStrong, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(
                    text = tr("weeklyreport.empty_desc", "New teacher number slices appear after digital tests open for a week."),
                    color = appColors.inkSub,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
                FilledTonalButton(onClick = onActionCardClick, shape = RoundedCornerShape(11.dp)) {
                    Text(tr("weeklyreport.digital_reports", "Digital reports"), fontSize = 14.sp)
                }
                TextButton(onClick = onBack) { Text(tr("common.back", "Back"), color = appColors.inkSub) }
            }
            else -> Column(modifier = Modifier.fillMaxSize().padding(horizontal = 18.dp)) {
                Spacer(modifier = Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = onBack, modifier = Modifier.clip(RoundedCornerShape(10.dp))) {
                        Icon(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, contentDescription = null, tint = appColors.inkSub, modifier = Modifier.size(18.dp))
                        Text(tr("common.back", "Back"), color = appColors.inkSub, fontSize = 13.sp)
                    }
                    Spacer(Modifier.weight(1f))
                    FilledTonalButton(onClick = onActionCardClick, shape = RoundedCornerShape(11.dp)) {
                        Text(tr("weeklyreport.digital_reports", "Digital reports"), fontSize = 14.sp)
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                LazyColumn {
                    items(state.rows.size, key = { index -> state.rows[index].id }) { index ->
                        val row = state.rows[index]
                        Column {
                            if (index > 0) {
                                Box(Modifier.fillMaxWidth().height(1.dp).background(appColors.inkFaint.copy(alpha = 0.2f)))
                            }
                            ReportCell(row = row, onClick = { onStudentRowClick(row) })
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ReportCell(row: TeacherWeeklyReportRow, onClick: () -> Unit) {
    val cs = MaterialTheme.colorScheme
    val initials = listOfNotNull(row.className?.trim(), row.groupName?.trim()).joinToString("")
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(34.dp).clip(RoundedCornerShape(9.dp))
                .background(Brush.linearGradient(listOf(cs.primary, cs.secondary))),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                initials.ifEmpty { "•" },
                color = Color.White,
                fontSize = if (initials.length > 3) 11.sp else 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            val labelClass = listOfNotNull(row.className?.trim(), row.groupName?.trim()).joinToString(" ")
            val subj = row.subjectName?.takeIf { it.isNotBlank() } ?: tr("weeklyreport.subject_unknown", "Subject")
            Text(
                text = subj + (if (labelClass.isNotEmpty()) " · $labelClass" else ""),
                color = extended.inkStrong,
                fontSize = 15.5.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                String.format(tr("weeklyreport.student_count", "%d students"), row.studentCount) +
                    "  ·  " + row.weekStartDate,
                color = extended.inkSub,
                fontSize = 12.5.sp,
            )
        }
        Box(
            modifier = Modifier.clip(RoundedCornerShape(999.dp))
                .background(Color(if (extended.isDark) 0x3D767680 else 0x1F767680))
                .padding(horizontal = 8.dp, vertical = 2.dp),
        ) {
            Text("#${row.id}", color = extended.inkSub, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(8.dp))
        Box(
            modifier = Modifier.size(9.dp).clip(CircleShape)
                .background(if (row.isApproved) Color(0xFF34C759) else Color(0xFFFF9F0A)),
        )
        Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, null, Modifier.size(22.dp), tint = extended.inkFaint)
    }
}
