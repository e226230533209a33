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
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.rounded.KeyboardArrowRight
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/* Moved from androidx/compose/foundation/pager/PagerDefaults.kt, where it stood inside PagerDefaults. */

var _image: ImageVector? = null

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TeacherWeeklyReportScreen(
    onBack: () -> Unit,
    onActionCardClick: () -> Unit,
    onStudentRowClick: (TeacherWeeklyReportRow) -> Unit,
    viewModel: TeacherWeeklyReportViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    val appColors = extended
    val cs = MaterialTheme.colorScheme
    // Dark theme takes the scheme background; light theme uses a fixed page color independent
    // of the color scheme.
    val pageBg = if (appColors.isDark) cs.background else Color(0xFFF2F2F7)
    val detailOpen = remember { mutableStateOf(false) }
    val yearsOpen = remember { mutableStateOf(false) }
    // The pull indicator shows only while reloading rows that are already displayed; on the
    // first load the full-screen spinner below is used instead, so the two never appear
    // together.
    val pullRefreshing = state.loading && state.rows.isNotEmpty()

    PullToRefreshBox(
        isRefreshing = pullRefreshing,
        onRefresh = viewModel::refresh,
        modifier = Modifier.fillMaxSize().background(pageBg),
    ) {
        when {
            // This branch must come before the plain empty check, otherwise the empty-state
            // message would flash during the initial load.
            state.loading && state.rows.isEmpty() -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(28.dp), color = cs.primary, strokeWidth = 2.5.dp)
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(tr("common.loading", "Loading"), fontSize = 12.sp, color = appColors.inkSub)
                }
            }

            state.rows.isEmpty() -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically),
                ) {
                    Icon(
                        imageVector = Image,
                        contentDescription = null,
                        tint = appColors.inkFaint,
                        modifier = Modifier.size(32.dp),
                    )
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
                }
            }

            else -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 18.dp),
            ) {
                Spacer(modifier = Modifier.height(8.dp))
                TextButton(onClick = onBack, modifier = Modifier.clip(RoundedCornerShape(10.dp))) {
                    Icon(imageVector = Icons.Rounded.KeyboardArrowLeft, contentDescription = null, tint = appColors.inkSub, modifier = Modifier.size(18.dp))
                    Text(tr("common.back", "Back"), color = appColors.inkSub, fontSize = 13.sp)
                }
                Spacer(modifier = Modifier.height(8.dp))
                LazyColumn {
                    // Rows are keyed by id, so ids in rows must be unique; a duplicate key
                    // makes LazyColumn throw. Keys also let item state follow a row when the
                    // list is reordered by a refresh.
                    items(state.rows.size, key = { index -> state.rows[index].id }) { index ->
                        val row = state.rows[index]
                        Column {
                            // A divider is drawn above every row except the first, so dividers
                            // only separate rows and never border the list.
                            if (index > 0) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(1.dp)
                                        .background(appColors.divider)
                                        .padding(start = 14.dp),
                                )
                            }
                            ReportCell(row = row, onClick = { onStudentRowClick(row) })
                        }
                    }
                }
            }
        }
    }
}

/**
 * Splits the positive, distinct, sorted [assignmentIds] into comma-separated chunks of at most
 * five characters, each wrapped in left-to-right embedding marks. The first chunk is prefixed
 * with [firstLine]; without any ids only [firstLine] is returned.
 */
fun pairLines(firstLine: String, assignmentIds: ArrayList<Int>): List<String> {
    val parts = mutableListOf<String>()
    // Non-positive ids are dropped, duplicates collapse and the rest are sorted, so the same
    // set of ids always yields the same lines regardless of input order. For [3, 12, 7, 3, -1,
    // 100] the loop sees 3, 7, 12, 100 and returns firstLine + "3,7", then "12", then "100",
    // each wrapped in the embedding marks.
    val ids = assignmentIds.filter { it > 0 }.distinct().sorted()
    var temp = ""
    for (id in ids) {
        val next = if (temp.isEmpty()) "$id" else "$temp,$id"
        // The temp.isNotEmpty() guard keeps an id whose own text is longer than five
        // characters from producing an empty chunk; such an id forms a chunk by itself and may
        // exceed five characters.
        if (next.length > 5 && temp.isNotEmpty()) {
            parts.add(temp)
            temp = "$id"
        } else temp = next
    }
    if (temp.isNotEmpty()) parts.add(temp)
    // With no positive ids the first line is returned bare, without embedding marks.
    if (parts.isEmpty()) return listOf(firstLine)
    // Only the first chunk carries firstLine; later chunks stand alone so callers can put each
    // on its own line.
    return parts.mapIndexed { idx, p ->
        if (idx == 0) "$firstLine\u202a$p\u202c" else "\u202a$p\u202c"
    }
}

@Composable
fun Stat(value: String, label: String, valueColor: Color, modifier: Modifier) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(extended.cardElevated)
            .padding(horizontal = 12.dp, vertical = 9.dp),
          ) {
            Text(value, color = valueColor, fontSize = 20.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.3).sp)
        Text(label, color = extended.inkSub, fontSize = 11.sp)
    }
      }

@Composable
fun Segmented(
    items: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier,
) {
      Row(
          modifier = modifier
              .fillMaxWidth()
              .clip(RoundedCornerShape(9.dp))
              .background(Color(if (extended.isDark) 0x3D767680 else 0x1F767680))
              .padding(2.dp),
      ) {
          items.forEachIndexed { index, item ->
              val sel = index == selectedIndex
              Box(
                  modifier = Modifier
                      .weight(1f)
                      .clip(RoundedCornerShape(7.dp))
                      .background(if (sel) (if (extended.isDark) Color(0xFF636366) else Color.White) else Color.Transparent)
                      .clickable(onClick = remember(onSelect, index) { { onSelect(index) } })
                      .padding(vertical = 7.dp),
                  contentAlignment = Alignment.Center,
              ) {
                  Text(
                      item,
                      color = extended.inkStrong,
                      fontSize = 13.sp,
                      fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Medium,
                      maxLines = 1,
                  )
          }
      }
          }
    }

@Composable
fun ReportCell(row: TeacherWeeklyReportRow, onClick: () -> Unit) {
    val cs = MaterialTheme.colorScheme
    // Class and group names are joined without a separator to form the badge text; either may
    // be null and is then skipped.
    val initials = listOfNotNull(row.className?.trim(), row.groupName?.trim()).joinToString("")
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(RoundedCornerShape(9.dp))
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
            // Unlike the badge, the title joins class and group with a space, and adds the " ·
            // " separator only when at least one of them is present.
            val labelClass = listOfNotNull(row.className?.trim(), row.groupName?.trim()).joinToString(" ")
            // A blank subject name is treated the same as a missing one and replaced by the
            // localized fallback.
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
                String.format(tr("weeklyreport.student_count", "%d students"), row.studentCount),
                color = extended.inkSub,
                fontSize = 12.5.sp,
            )
        }
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(999.dp))
                .background(Color(if (extended.isDark) 0x3D767680 else 0x1F767680))
                .padding(horizontal = 8.dp, vertical = 2.dp),
        ) {
            Text("#${row.id}", color = extended.inkSub, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(8.dp))
        Box(
            modifier = Modifier.size(9.dp).clip(CircleShape).background(if (row.isApproved) Color(0xFF34C759) else Color(0xFFFF9F0A)),
            )
        Icon(Icons.Rounded.KeyboardArrowRight, null, Modifier.size(22.dp), tint = extended.inkFaint)
      }
    }

@Composable
fun DateBox(label: String, value: String, modifier: Modifier, onClick: () -> Unit) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(extended.cardElevated)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
      ) {
        Text(label, color = extended.inkSub, fontSize = 12.sp)
        // An empty value shows a dash. Otherwise the value is parsed as an ISO local date
        // (yyyy-MM-dd). If parsing or formatting fails, the raw string is shown unchanged, so
        // bad input never crashes the composable.
        val shown = if (value.isEmpty()) "—" else runCatching { LocalDate.parse(value).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)) }.getOrElse { value }
        Text(shown, color = extended.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
  }

/**
 * The vector is built on first access and cached in _image, so later reads reuse the same
 * ImageVector instead of rebuilding the path.
 */
val Image: ImageVector
    get() {
        if (_image != null) return _image!!
        _image = ImageVector.Builder("Rounded.Image", 24.dp, 24.dp, 24f, 24f).apply {
            path(
                fill = SolidColor(Color.Black),
            ) {
                moveTo(21.0f, 19.0f)
                verticalLineTo(5.0f)
                curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                horizontalLineTo(5.0f)
                curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                verticalLineToRelative(14.0f)
                curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                horizontalLineToRelative(14.0f)
                curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                moveTo(8.9f, 13.98f)
                lineToRelative(2.1f, 2.53f)
                lineToRelative(3.1f, -3.99f)
                curveToRelative(0.2f, -0.26f, 0.6f, -0.26f, 0.8f, 0.01f)
                lineToRelative(3.51f, 4.68f)
                curveToRelative(0.25f, 0.33f, 0.01f, 0.8f, -0.4f, 0.8f)
                horizontalLineTo(6.02f)
                curveToRelative(-0.42f, 0.0f, -0.65f, -0.48f, -0.39f, -0.81f)
                lineTo(8.12f, 14.0f)
                curveToRelative(0.19f, -0.26f, 0.57f, -0.27f, 0.78f, -0.02f)
                close()
            }
            }.build()
        return _image!!
        }
