/*
 * Draws small Compose fragments for the timetable cards as extension functions on FlowRowScope,
 * ColumnScope and LazyItemScope, so each can only be called inside the matching container. Each
 * function takes a plain list and emits one chip or row per element, in list order, and draws
 * nothing for an empty list. No state is kept, so every recomposition rebuilds the output from the
 * arguments alone.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.IosSeparator
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextOverflow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.missingsessions.data.MsLesson
import com.ralvavik.school.features.missingsessions.presentation.LessonRow
import com.ralvavik.school.features.studentevaluation.presentation.Rose
import com.ralvavik.school.features.teacherclasssessions.presentation.NotOnServerCard
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

import java.util.Locale

/**
 * Summary card chips: one per subject with its optional topic and lesson count.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.SummaryCardLambda(
    perSubject: List<Triple<String, String, Int>>,
) {
    // One chip per subject: name in navy, optional topic, lesson count.
    for (x in perSubject) {
        // The Triple is read by position: first is the subject, second the topic, third the lesson
        // count. `subject` is a var so the placeholder below can replace it.
        var subject = x.first
        val topic = x.second
        val n = x.third
        Row(
            Modifier
                .clip(
                    RoundedCornerShape(
                        8.dp,
                    ),
                )
                .background(NavySoft)
                .padding(horizontal = 8.dp, vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // isBlank also matches whitespace-only text, so "  " shows "—" and the bold label is
            // never empty.
            if (subject.isBlank()) {
                subject = "—"
            }
            Text(
                subject,
                color = Navy,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
            // The topic appears only if it has a non-whitespace character. It is held to one line
            // with an ellipsis, so a long topic is cut short instead of wrapping the chip.
            if (!topic.isBlank()) {
                Text(
                    " · $topic",
                    color = InkSub,
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // The two leading spaces set the count apart from the text before it, e.g. ("Math",
            // "Algebra", 3) reads "Math · Algebra  3". LtrStyle is applied only to this count.
            Text(
                "  $n",
                color = Navy,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                style = LtrStyle,
            )
        }
    }
}

/**
 * Missing lessons listed in a grouped card, separated by thin lines.
 */
@Composable
fun ColumnScope.MissingLessonsGroupLambda(
    lessons: List<MsLesson>,
) {
    // The index is used only to skip the separator on the first item, so n lessons get n−1
    // separators, with none above the first or below the last.
    lessons.forEachIndexed { i, lesson ->
        if (i > 0) {
            IosSeparator()
        }
        LessonRow(lesson)
    }
}

/**
 * One rose-tinted chip per chronic flag, with a translated label.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.ChronicChipsLambda(
    flags: List<String>,
) {
    for (flag in flags) {
        Box(
            Modifier
                .clip(RoundedCornerShape(50))
                .background(Rose.copy(alpha = 0.12f))
                .padding(horizontal = 10.dp, vertical = 4.dp),
        ) {
            // Lowercasing with Locale.ROOT keeps the key the same on every device locale, so
            // "LATE" becomes "chronic.late". The raw flag is passed as the second argument.
            Text(
                tr("chronic." + flag.lowercase(Locale.ROOT), flag),
                color = Rose,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * One row per item that is not on the server: a red badge and the item's name.
 */
@Composable
fun ColumnScope.NotOnServerRowsLambda(
    names: List<String>,
) {
    for (name in names) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Every row has the same badge text, held to one line, while the name beside it may
            // take two lines before the ellipsis.
            Text(
                tr("saves.not_on_server", "Not on the server"),
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(Color(0xFFDC2626))
                    .padding(horizontal = 10.dp, vertical = 3.dp),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            // A fixed 10.dp gap keeps the name from touching the badge.
            Spacer(Modifier.width(10.dp))
            Text(
                name,
                color = extended.inkStrong,
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * List item holding the card of items that are not on the server.
 */
@Composable
fun LazyItemScope.NotOnServerItemLambda(
    items: List<*>,
) {
    // The untyped list is passed to NotOnServerCard unchanged.
    NotOnServerCard(items)
}
