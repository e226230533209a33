/*
 * Renders a modal bottom sheet that summarises one lesson's attendance from
 * SessionStudentsViewModel state, looked up by session id. The sheet starts a load when it opens.
 * It then shows a spinner, an error with a retry, or the summary, depending on what the state
 * holds for that id. The summary has count tiles drawn by CountTile and a sorted roster drawn with
 * StudentRow. A click on a roster row sets a local profile reference, which opens
 * StudentProfileSheet. The shared Mark colours keep the tiles and the row badges in one palette.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.common.presentation.ExcuseBadge
import com.ralvavik.school.features.common.presentation.StudentRef
import com.ralvavik.school.features.common.presentation.excuseMark
import com.ralvavik.school.features.teachersession.data.remote.dto.SessionStudentDto
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

// Mark status colors shared by the count tiles and the row badges.
private val MarkGreen = Color(0xFF16A34A)
private val MarkRed   = Color(0xFFDC2626)
private val MarkAmber = Color(0xFFD97706)
private val MarkBlue  = Color(0xFF2563EB) // left (R)
private val MarkGrey  = Color(0xFF94A3B8)

/**
 * Read-only attendance summary for a single lesson: a header, one count tile
 * per mark and the student list. Tapping a student opens their profile.
 */
@Composable
fun SessionStudentsSheet(
    sessionId: Int,
    title: String,
    subtitle: String,
    onDismiss: () -> Unit,
    // Optional subject, shown in the header title when present.
    subject: String? = null,
    vm: SessionStudentsViewModel = hiltViewModel(),
) {
    val ext = MaterialTheme.extended
    // Recomposes each time the view model's state flow emits. data, error and loading are all
    // looked up by sessionId, so one state can hold results for several sessions.
    val st by vm.state.collectAsState()
    // Runs once per sessionId, and again if the id changes. It passes false here, while the Retry
    // text passes true.
    LaunchedEffect(sessionId) { vm.load(sessionId, false) }

    // Skipping the partially expanded state makes the sheet open fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val sheetBg = if (ext.isDark) Color(0xFF1C1C1E) else Color(0xFFF2F2F7)
    // cell is the raised surface tone. It backs the view-only chip and the roster card, and it is
    // passed to CountTile as the background for zero counts.
    val cell = if (ext.isDark) Color(0xFF2C2C2E) else Color.White
    // The student whose profile is open, or null when none is. A roster row click sets it, and the
    // profile sheet's callback clears it.
    var profileOf by remember { mutableStateOf<StudentRef?>(null) }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = sheetBg,
        shape = RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp),
    ) {
        // Header and summary share one scroller so a long roster stays reachable.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp)
                .navigationBarsPadding(),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    // Title built from the summary when it has a lesson number:
                    //   "Lesson N · Subject · 08:00 – 09:00"
                    // otherwise the passed title is used. The time range is
                    // only shown when a start time exists, and it is isolated
                    // LTR so RTL text cannot reorder it.
                    val payload = st.data[sessionId]
                    // Falls back to the passed title when there is no payload yet, or when
                    // lessonNumber is null or not above zero. So while the data loads, the header
                    // shows the caller's title.
                    val derivedTitle = payload
                        ?.lessonNumber
                        ?.takeIf { it.toInt() > 0 }
                        ?.let { n ->
                            val start = lessonTime(payload.startTime)
                            // The time part exists only when a start time does. An end time alone
                            // is dropped, a start without an end shows just the start, and with
                            // both present the two are joined by an en dash.
                            val time = listOfNotNull(
                                start,
                                lessonTime(payload.endTime),
                            ).joinToString(" – ").takeIf { start != null }
                                ?.let { "⁦$it⁩" }
                            // The subject is trimmed and skipped when blank. For example, lesson 3
                            // with subject " Math " and no start time gives "Lesson 3 · Math" with
                            // the default text.
                            tr("tsummary.d_lesson_n", "Lesson %d", n) +
                                subject?.trim()?.takeIf { it.isNotEmpty() }?.let { " · $it" }.orEmpty() +
                                time?.let { " · $it" }.orEmpty()
                        }
                    Text(
                        text = derivedTitle ?: title,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = ext.inkStrong,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(text = subtitle, fontSize = 13.5.sp, color = ext.inkSub, maxLines = 1)
                }
                // Read-only marker chip.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(cell)
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                ) {
                    Text(
                        text = "🔒 ${tr("sessions.view_only", "View only")}",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = ext.inkSub,
                    )
                }
            }
            Spacer(Modifier.height(14.dp))

            // Branch order matters: cached data wins over loading and error, so a reload with data
            // already present keeps the summary on screen. With no data, no loading entry and no
            // error, no branch matches and only the spacers show.
            val data = st.data[sessionId]
            when {
                data == null && sessionId in st.loading -> Box(
                    Modifier.fillMaxWidth().padding(36.dp),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator(Modifier.size(28.dp), strokeWidth = 2.5.dp) }

                // Failed load: the error text and a retry.
                data == null && st.error[sessionId] != null -> Column(
                    modifier = Modifier.fillMaxWidth().padding(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The fallback only satisfies the nullable map read, because the branch
                    // condition already ensures an error is present.
                    Text(
                        text = st.error[sessionId] ?: "",
                        color = ext.inkSub,
                        fontSize = 14.sp,
                    )
                    // Calls load with true for the same session. Data is still null here, so the
                    // spinner branch takes over as soon as the id shows up in loading, even if the
                    // old error remains.
                    Text(
                        text = tr("common.retry", "Retry"),
                        color = Color(0xFF007AFF),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { vm.load(sessionId, true) }
                            .padding(8.dp),
                    )
                }

                data != null -> {
                    // One count tile per mark.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The tiles split the width equally through weight, in a fixed order that
                        // does not depend on how the roster is sorted.
                        CountTile("✓", data.present, tr("sessions.present", "Present"), MarkGreen, cell, Modifier.weight(1f))
                        CountTile("ن", data.absent, tr("sessions.absent", "Absent"), MarkRed, cell, Modifier.weight(1f))
                        CountTile("ر", data.left, tr("sessions.left", "Left"), MarkBlue, cell, Modifier.weight(1f))
                        CountTile("م", data.excused, tr("sessions.excused", "Excused"), MarkAmber, cell, Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(14.dp))
                    // Section caption carrying the student count.
                    Text(
                        text = tr("sessions.students", "Students").uppercase() + "  ·  " +
                            data.students.size,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = ext.inkSub,
                        modifier = Modifier.padding(start = 6.dp, bottom = 6.dp),
                    )
                    // Rows in one card, hairline-divided, ordered by mark rank
                    // (A, M, R, T, unmarked, P) and then by name.
                    val rank = mapOf("A" to 0, "M" to 1, "R" to 2, "T" to 3, "-" to 4, "P" to 5)
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(cell),
                    ) {
                        // Marks missing from rank, null included, get 4 and sort with the unmarked
                        // students. Within one rank, names compare with compareValues, which puts
                        // null names first. For example, marks P, A and X sort as A, X, P.
                        val sortedStudents = data.students.sortedWith(
                            compareBy<SessionStudentDto>({ rank[it.mark] ?: 4 }, { it.name }),
                        )
                        // i is zero-based. A divider goes before every row except the first, and
                        // each row shows i + 1 as its place in the sorted list.
                        sortedStudents.forEachIndexed { i, s ->
                            if (i > 0) HorizontalDivider(
                                modifier = Modifier.padding(start = 44.dp), // starts after the index column
                                thickness = 0.5.dp,
                                color = ext.inkSub.copy(alpha = 0.18f),
                            )
                            StudentRow(i + 1, s) {
                                // Ids of zero or below never open a profile. StudentRow also
                                // disables the click for these rows.
                                if (s.studentId > 0) profileOf = StudentRef(s.studentId, s.name)
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(24.dp))
        }
    }

    // Composed after the ModalBottomSheet call, so the profile sheet appears alongside the summary
    // rather than replacing it. Its callback resets profileOf to null to close it.
    profileOf?.let { ref ->
        StudentProfileSheet(ref) { profileOf = null }
    }
}

/**
 * Shows one mark's symbol, count and label. A positive count uses the mark colour for ink on a 12%
 * tint, while zero falls back to inkSub on the plain cell colour. For example, absent = 0 draws
 * grey on the cell tone, and absent = 2 draws red on pale red.
 */
@Composable
private fun CountTile(symbol: String, count: Int, label: String, color: Color, cell: Color, modifier: Modifier) {
    val ex = MaterialTheme.extended
    val ink = if (count > 0) color else ex.inkSub
    val bg = if (count > 0) color.copy(alpha = 0.12f) else cell
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(bg)
            .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(symbol, color = ink, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(4.dp))
            Text(count.toString(), color = ink, fontSize = 19.sp, fontWeight = FontWeight.Bold)
        }
        Text(label, color = ink, fontSize = 11.sp, maxLines = 1)
    }
}

/**
 * Draws one roster line: position, name with an optional reason and note line, then an optional
 * excuse badge and online chip, and finally either an exempt chip or the mark badge. Being
 * internal, it is visible across the module with any onClick.
 */
@Composable
internal fun StudentRow(index: Int, s: SessionStudentDto, onClick: () -> Unit) {
    val ex = MaterialTheme.extended
    // Maps the mark to its badge symbol and colour. Any unlisted mark, null included, gets a grey
    // dot.
    val (symbol, color) = when (s.mark) {
        "P" -> "✓" to MarkGreen
        "A" -> "ن" to MarkRed
        "M" -> "م" to MarkAmber
        "R" -> "ر" to MarkBlue
        "T" -> "—" to MarkGrey
        else -> "·" to MarkGrey
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            // Rows without a student id are not clickable.
            .clickable(enabled = s.studentId > 0, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "$index",
            color = ex.inkSub,
            fontSize = 12.sp,
            modifier = Modifier.width(26.dp),
        )
        Column(modifier = Modifier.weight(1f)) {
            // A null name shows a dash, and exempt students are drawn in the muted ink.
            Text(
                text = s.name ?: "—",
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                color = if (s.exempt) ex.inkSub else ex.inkStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Reason and note joined in one sub-line.
            val contextLine = listOfNotNull(s.reason, s.note)
                .joinToString(" · ")
                .takeIf { it.isNotBlank() }
            // When reason and note are both null, the joined string is empty and takeIf turns it
            // into null, so no sub-line is drawn. With reason "Sick" and note "late", the line
            // reads "Sick · late".
            if (contextLine != null) {
                Text(
                    text = contextLine,
                    fontSize = 12.sp,
                    color = ex.inkSub,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Excuse badge, hidden when it only repeats the mark.
        if (excuseMark(s.excuseType) != null &&
            !s.mark?.trim().equals(s.excuseType?.trim(), ignoreCase = true)
        ) {
            // Reached only when excuseMark recognises the excuse type and that type differs from
            // the mark after trimming, ignoring case. Mark "M" with excuse type " m " hides the
            // badge, while mark "A" with the same type shows it.
            ExcuseBadge(s.excuseType, s.excuseReason)
            Spacer(Modifier.width(8.dp))
        }
        // Online attendance chip.
        if (s.online) {
            Text(
                text = tr("attendance.online", "Online"),
                color = MarkBlue,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(MarkBlue.copy(alpha = 0.12f))
                    .padding(horizontal = 8.dp, vertical = 3.dp),
            )
            Spacer(Modifier.width(8.dp))
        }
        // Exempt students show "Exempt · reason" instead of the mark badge.
        if (s.exempt) {
            // Blank reasons become null, so the chip reads just the exempt label with no trailing
            // separator.
            val reason = s.exemptReasonText?.takeIf { it.isNotBlank() }
            Text(
                text = listOfNotNull(tr("sessatt.exempt", "Exempt"), reason).joinToString(" · "),
                color = MarkGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(MarkGrey.copy(alpha = 0.14f))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            )
        } else Box(
            modifier = Modifier
                .size(30.dp)
                .clip(CircleShape)
                .background(if (s.mark == "P") color.copy(alpha = 0.15f) else color),
            contentAlignment = Alignment.Center,
        ) {
            // A present mark draws its colour on a 15% tint of itself. Every other mark fills the
            // circle with its colour and draws the symbol in white.
            Text(
                text = symbol,
                color = if (s.mark == "P") color else Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
