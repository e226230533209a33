package com.ralvavik.school.features.timetable.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.util._FileSystems

import com.ralvavik.school.localization.tr

/**
 * One day's card: a compact header (name · Today chip · lesson count ·
 * chevron) that toggles the day's details.
 */
@Composable
fun DayCardLambda(
    onToggle: () -> Unit,
    expanded: Boolean,
    day: DaySlot,
    isToday: Boolean,
    count: Int,
    lessonsLbl: String,
    arrow: State<Float>,
    bells: ArrayList<*>,
    lessons: List<*>,
    nowMin: Int?,
) {
    Column {
        // header
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onToggle)
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(day.name, color = Ink, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            if (isToday) {
                // The gap sits inside the branch, so headers for other days have no stray space
                // after the name.
                Spacer(Modifier.width(8.dp))
                Chip(tr("timetable.today", "Today"), Navy, Color.White)
            }
            // The weighted spacer takes all free width, pushing the count and chevron to the row's
            // end.
            Spacer(Modifier.weight(1f))
            // For example, count 3 with lessonsLbl "lessons" shows "3 lessons"; no pluralising
            // happens here.
            Text(
                "$count $lessonsLbl",
                color = InkSub,
                fontSize = 13.sp,
            )
            Spacer(Modifier.width(6.dp))
            Icon(
                _FileSystems.getExpandMore(),
                contentDescription = null,
                modifier = Modifier.rotate(
                    arrow.value,
                ),
                tint = InkSub,
            )
        }

        // Details are composed only while expanded; AnimatedVisibility animates them in and out
        // instead of leaving an empty slot.
        AnimatedVisibility(expanded) {
            DayCardDetails(
                bells,
                lessons,
                nowMin,
            )
        }
    }
}
