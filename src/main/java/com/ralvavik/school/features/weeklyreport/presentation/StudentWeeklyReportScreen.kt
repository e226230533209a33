/*
 * Renders a student's weekly reports as one scrollable, width-capped list driven by
 * StudentWeeklyReportViewModel's state flow. On each state change the screen picks one of four
 * branches: three ShimmerCard items, an error block, an empty block, or the content. For content
 * it computes an overall average from all rows, then shows a hero, a section header and one card
 * per row. Each card splits a row into seven RatingBar lines, optional ScorePills for quiz and
 * exam, an ApprovalBadge and one combined comment bubble. Refresh and retry both call
 * model.refresh, and MaterialTheme.extended.isDark switches every card between glass styling and
 * shadowed elevated fills.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Assessment
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.Grade
import androidx.compose.material.icons.rounded.HourglassEmpty
import androidx.compose.material.icons.rounded.Quiz
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.weeklyreport.domain.model.StudentWeeklyReportRow
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Read-only weekly report screen for a student.
 *
 * Draws the [ThemedBackground], a top bar, then a single column with either
 * a loading, error or empty block, or an overall-average hero, a section
 * header and one [StudentReportCard] per row.
 */
@Composable
fun StudentWeeklyReportScreen(
    onBack: () -> Unit,
    model: StudentWeeklyReportViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen whenever the view model's state flow emits, so every
    // branch below reads loading, errorCode and rows from the same snapshot.
    val state by model.state.collectAsState()
    val colors = MaterialTheme.colorScheme

    // The Box layers ThemedBackground over the plain scheme background and puts the list on top of
    // both.
    Box(Modifier.fillMaxSize().background(colors.background)) {
        ThemedBackground()

        // The modifier chain centers the list and caps its width at 640dp. On a 400dp phone it
        // fills the width; on a 900dp tablet it is 640dp wide with 130dp on each side. The 48dp
        // bottom padding leaves room under the last card.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentWidth(Alignment.CenterHorizontally)
                .widthIn(max = 640.dp)
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            contentPadding = PaddingValues(bottom = 48.dp),
        ) {
            // The top bar is the first item in every state, so back and refresh stay reachable
            // while loading and on error or empty results.
            item(key = "top") {
                WrTopBar(
                    title = tr("weeklyreport.title", "Weekly reports"),
                    subtitle = tr("weeklyreport.section_all", "All reports"),
                    visible = true,
                    onBack = onBack,
                    onRefresh = model::refresh,
                )
            }

            when {
                // Branch order matters. Placeholders appear only while loading with no rows, so a
                // reload that already has rows keeps showing them. An error that arrives while
                // rows exist also falls through to the content branch instead of hiding them.
                state.loading && state.rows.isEmpty() -> {
                    // Three fixed placeholder items with keys shim-0, shim-1 and shim-2.
                    items(3, key = { "shim-$it" }) {
                        ShimmerCard(height = 72.dp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp))
                    }
                }
                state.errorCode != null && state.rows.isEmpty() -> {
                    item(key = "err") {
                        // state is a delegated local, so Kotlin cannot smart-cast errorCode. The
                        // !! relies on the non-null check in this branch's condition.
                        WrErrorBlock(code = state.errorCode!!, onRetry = model::refresh)
                    }
                }
                // This branch is reached only when there are no rows and no error code, and
                // loading is not in progress.
                state.rows.isEmpty() -> {
                    item(key = "empty") {
                        WrEmptyBlock(title = tr("weeklyreport.empty", "No weekly reports yet"), body = "")
                    }
                }
                else -> {
                    // The average is recomputed from every row each time this item composes.
                    item(key = "hero") { StudentHero(reportCount = state.rows.size, average = overallAverage(state.rows)) }
                    item(key = "section") {
                        SectionHeader(
                            title = tr("weeklyreport.section_all", "All reports"),
                            count = state.rows.size,
                        )
                    }
                    // Keys built from reportId keep each card's identity across refreshes.
                    // reportId must be unique within rows, because LazyColumn throws on duplicate
                    // keys.
                    items(count = state.rows.size, key = { "r-${state.rows[it].reportId}" }) { idx ->
                        StudentReportCard(
                            row = state.rows[idx],
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                        )
                    }
                }
            }
        }
    }
}

/* ── Atoms ──────────────────────────────────────────────────────────── */

private fun overallAverage(rows: List<StudentWeeklyReportRow>): Float {
    // Without this guard, average() of an empty list would return NaN.
    if (rows.isEmpty()) return 0f
    // Pools all seven ratings of every row into one flat list, so the result is the mean of
    // individual ratings. For example, a row of all 5s plus a row of all 3s gives 14 values
    // averaging 4.0. Values outside 0..5 enter the average unchanged, whereas RatingBar clamps
    // them for display.
    val all = rows.flatMap {
        listOf(
            it.participation, it.homeworkCompletion, it.behaviorInClass,
            it.speaking, it.writing, it.reading, it.listening,
        )
    }
    // average() yields a Double, which is narrowed to Float for the hero.
    return all.average().toFloat()
}

/**
 * Hero card showing the pooled average out of 5 and how many reports it covers. In dark mode it
 * uses glass fill and border with no shadow; in light mode it uses cardElevated, outlineVariant
 * and a 4dp shadow. The shadow is added before clip so it is drawn outside the clipped shape.
 */
@Composable
private fun StudentHero(reportCount: Int, average: Float, modifier: Modifier = Modifier) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    val border = if (ext.isDark) ext.glassBorder else cs.outlineVariant
    val heroFill = if (ext.isDark) ext.glassFill else ext.cardElevated
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (ext.isDark) Modifier
                else Modifier.shadow(elevation = 4.dp, shape = RoundedCornerShape(24.dp)),
            )
            .clip(RoundedCornerShape(24.dp))
            .background(heroFill)
            .border(1.dp, border, RoundedCornerShape(24.dp))
            .padding(18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 64dp gradient tile, running from primary to secondary, behind a white icon. The null
        // content description marks the icon as decorative.
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(Brush.linearGradient(listOf(cs.primary, cs.secondary)))
                .border(1.dp, ext.glassBorder, RoundedCornerShape(18.dp)),
            contentAlignment = Alignment.Center,
        ) { Icon(Icons.Rounded.Grade, null, tint = Color.White, modifier = Modifier.size(32.dp)) }

        Spacer(Modifier.width(16.dp))

        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = tr("weeklyreport.student_hero_label", "OVERALL AVERAGE"),
                color = ext.inkHint,
                fontSize = 10.sp,
                letterSpacing = 1.6.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.Bottom) {
                // "%.1f" rounds using the default locale, so 3.857 shows as "3.9", or "3,9" where
                // the decimal separator is a comma.
                Text(
                    text = "%.1f".format(average),
                    color = ext.inkStrong,
                    fontSize = 36.sp,
                    letterSpacing = (-1.4).sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    "/ 5",
                    color = ext.inkSub,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(bottom = 6.dp),
                )
            }
            // Only a count of exactly 1 uses the singular string. Any other count goes through the
            // %d template, for example 4 gives "Based on 4 weekly reports". format runs after
            // translation, so a translated template must keep one %d.
            Text(
                text = if (reportCount == 1)
                    tr("weeklyreport.based_on_one", "Based on 1 weekly report")
                else
                    tr("weeklyreport.based_on_many", "Based on %d weekly reports").format(reportCount),
                color = ext.inkHint,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Section title row: a 4dp primary accent bar, the title, a rounded count chip, then a thin rule
 * on the right.
 */
@Composable
private fun SectionHeader(title: String, count: Int) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(width = 4.dp, height = 18.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(cs.primary),
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = title,
            color = ext.inkSub,
            fontSize = 12.sp,
            letterSpacing = 1.6.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.width(8.dp))
        // A 999dp corner radius makes the chip fully rounded whatever its height.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(999.dp))
                .background(ext.glassFill)
                .border(1.dp, ext.glassBorder, RoundedCornerShape(999.dp))
                .padding(horizontal = 8.dp, vertical = 1.dp),
        ) {
            Text(
                count.toString(),
                color = ext.inkSub,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        // The spacer (weight 1) and the rule (weight 0.5) split the leftover width 2:1, so the
        // rule takes the last third of that space.
        Spacer(Modifier.weight(1f))
        Box(
            modifier = Modifier
                .height(1.dp)
                .weight(0.5f)
                .background(ext.glassBorder),
        )
    }
}

/**
 * One report as a card. It uses the same dark/light styling switch as the hero, with a 2dp shadow
 * and 20dp corners.
 */
@Composable
private fun StudentReportCard(row: StudentWeeklyReportRow, modifier: Modifier = Modifier) {
    val ext = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    val border = if (ext.isDark) ext.glassBorder else cs.outlineVariant
    val cardFill = if (ext.isDark) ext.glassFill else ext.cardElevated

    Column(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (ext.isDark) Modifier
                else Modifier.shadow(elevation = 2.dp, shape = RoundedCornerShape(20.dp)),
            )
            .clip(RoundedCornerShape(20.dp))
            .background(cardFill)
            .border(1.dp, border, RoundedCornerShape(20.dp))
            .padding(14.dp),
    ) {
        // ── Header: subject + class/group/teacher + approval pill ──
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    // Falls back to a generic label when the row has no subject name.
                    text = row.subjectName?.takeIf { it.isNotBlank() }
                        ?: tr("weeklyreport.subject_unknown", "Subject"),
                    color = ext.inkStrong,
                    fontSize = 14.5.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = (-0.2).sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(Modifier.height(2.dp))
                // Keeps only the non-null, non-blank parts, joined by " · ". For example,
                // className "7B", groupName null and a blank teacherName give just "7B". If every
                // part is missing, the line is left out rather than shown empty.
                val crumb = listOfNotNull(
                    row.className, row.groupName, row.teacherName
                ).filter { it.isNotBlank() }.takeIf { it.isNotEmpty() }?.joinToString(" · ")
                if (crumb != null) {
                    Text(
                        crumb,
                        color = ext.inkHint,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // The badge sits to the right of the weighted column, so a long subject name
            // ellipsizes instead of pushing the badge out of the card.
            ApprovalBadge(row.isApproved)
        }
        Spacer(Modifier.height(6.dp))
        // Both dates are interpolated through their toString; no date formatting is applied here.
        Text(
            "${row.weekStartDate} → ${row.weekEndDate}",
            color = ext.inkHint,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
        )

        Spacer(Modifier.height(12.dp))
        // A 1dp divider between 12dp spacers separates the header from the ratings.
        Box(Modifier.fillMaxWidth().height(1.dp).background(ext.glassBorder))
        Spacer(Modifier.height(12.dp))

        // ── 7 rating bars ──
        RatingBar(tr("weeklyreport.participation", "Participation"), row.participation)
        // These seven fields are the same ones overallAverage pools, so the hero figure is the
        // mean of every bar across all cards.
        RatingBar(tr("weeklyreport.homework", "Homework"), row.homeworkCompletion)
        RatingBar(tr("weeklyreport.behavior", "Behavior"), row.behaviorInClass)
        RatingBar(tr("weeklyreport.speaking", "Speaking"), row.speaking)
        RatingBar(tr("weeklyreport.writing", "Writing"), row.writing)
        RatingBar(tr("weeklyreport.reading", "Reading"), row.reading)
        RatingBar(tr("weeklyreport.listening", "Listening"), row.listening)

        // ── Optional scores ──
        if (!row.quizScore.isNullOrBlank() || !row.monthlyExam.isNullOrBlank()) {
            // The score row is composed only when at least one of quizScore and monthlyExam is
            // non-blank.
            Spacer(Modifier.height(10.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                if (!row.quizScore.isNullOrBlank()) {
                    // isNullOrBlank's contract lets quizScore smart-cast to String inside this
                    // branch. Each pill takes weight 1, so a single pill fills the row and two
                    // pills split it evenly.
                    ScorePill(
                        icon = Icons.Rounded.Quiz,
                        label = tr("weeklyreport.quiz", "Quiz"),
                        value = row.quizScore,
                        color = InfoC,
                        modifier = Modifier.weight(1f),
                    )
                }
                // Same check as the quiz pill; the exam pill uses the warning color.
                if (!row.monthlyExam.isNullOrBlank()) {
                    ScorePill(
                        icon = Icons.Rounded.Description,
                        label = tr("weeklyreport.exam", "Exam"),
                        value = row.monthlyExam,
                        color = WarningC,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }

        // ── Teacher comment bubble ──
        val teacherComment = row.teacherComment?.takeIf { it.isNotBlank() }
        // A blank teacher comment or detail comment counts as absent, just like null.
        val detail = row.detailComment?.takeIf { it.isNotBlank() }
        // The bubble appears when either comment exists.
        if (teacherComment != null || detail != null) {
            Spacer(Modifier.height(12.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(cs.primary.copy(alpha = 0.08f))
                    .border(0.6.dp, cs.primary.copy(alpha = 0.22f), RoundedCornerShape(12.dp))
                    .padding(horizontal = 12.dp, vertical = 10.dp),
            ) {
                // Both comments share one Text, for example "Good week · Review chapter 3"; if
                // only one exists, it is shown alone with no separator.
                Text(
                    text = listOfNotNull(teacherComment, detail).joinToString(" · "),
                    color = cs.primary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 17.sp,
                )
            }
        }
    }
}

/**
 * One labelled line: the rating label, five segments and a verbal grade, all tinted by the clamped
 * rating.
 */
@Composable
private fun RatingBar(label: String, rating: Int) {
    val ext = MaterialTheme.extended
    // Clamping bounds the segment count and the label choice. For example, 7 displays as five
    // segments and "Excellent", and -1 displays as zero segments and "—".
    val r = rating.coerceIn(0, 5)
    // Ratings 4–5 map to SuccessC, 3 to InfoC, 2 to WarningC, and 0–1 to DangerC.
    val ratingColor: Color = when {
        r >= 4 -> SuccessC
        r >= 3 -> InfoC
        r >= 2 -> WarningC
        else -> DangerC
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted label absorbs the spare width, so the segments and grade stay right-aligned
        // across all seven lines.
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = ext.inkSub,
            fontSize = 11.5.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.width(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(3.dp), verticalAlignment = Alignment.Top) {
            // The first r of the five segments take ratingColor. For example, r = 3 fills indices
            // 0, 1 and 2, and the other two use glassBorder.
            repeat(5) { idx ->
                val active = idx < r
                Box(
                    modifier = Modifier
                        .size(width = 14.dp, height = 6.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(if (active) ratingColor else ext.glassBorder),
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        // Both when blocks map the same r to a translation key and an English fallback. A rating
        // of 0 shows "—" in DangerC. The fixed 78dp, end-aligned width keeps every line's segments
        // in the same column whatever the label length.
        Text(
            text = tr(
                when (r) { 5 -> "weeklyreport.rating_excellent"; 4 -> "weeklyreport.rating_verygood"; 3 -> "weeklyreport.rating_good"; 2 -> "weeklyreport.rating_fair"; 1 -> "weeklyreport.rating_weak"; else -> "weeklyreport.rating_na" },
                when (r) { 5 -> "Excellent"; 4 -> "Very good"; 3 -> "Good"; 2 -> "Fair"; 1 -> "Weak"; else -> "—" },
            ),
            color = ratingColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.width(78.dp),
            textAlign = TextAlign.End,
            maxLines = 1,
        )
    }
}

/**
 * A tinted pill: the color drives the 10% fill, the 26% border, the icon and the label. The value
 * is limited to one line with an ellipsis.
 */
@Composable
private fun ScorePill(
    icon: ImageVector,
    label: String,
    value: String,
    color: Color,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(color.copy(alpha = 0.10f))
            .border(0.6.dp, color.copy(alpha = 0.26f), RoundedCornerShape(10.dp))
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = color, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(6.dp))
        Column {
            // Kotlin's uppercase() is locale-invariant, so translated labels are uppercased by
            // root-locale rules.
            Text(
                label.uppercase(),
                color = color,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp,
            )
            Text(
                value,
                color = ext.inkStrong,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Status pill: CheckCircle with SuccessC when approved, HourglassEmpty with WarningC otherwise.
 * That one color sets the 14% fill, the 30% border, the icon tint and the text.
 */
@Composable
private fun ApprovalBadge(approved: Boolean) {
    val color = if (approved) SuccessC else WarningC
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color.copy(alpha = 0.14f))
            .border(0.6.dp, color.copy(alpha = 0.30f), RoundedCornerShape(8.dp))
            .padding(horizontal = 7.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            if (approved) Icons.Rounded.CheckCircle else Icons.Rounded.HourglassEmpty,
            null,
            tint = color,
            modifier = Modifier.size(11.dp),
        )
        Spacer(Modifier.width(4.dp))
        // The label is not uppercased in code; the English fallbacks are already uppercase, so
        // translations must supply their own casing.
        val label = if (approved)
            tr("weeklyreport.approved", "APPROVED")
        else
            tr("weeklyreport.pending", "PENDING")
        Text(
            label,
            color = color,
            fontSize = 8.5.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.5.sp,
        )
    }
}
