/*
 * Lays out a meal's schedule details inside a lazy list item. Time and day cards sit side by side,
 * and a department card follows only when the schedule has a non-blank department name. Fixed
 * spacers go above, between and below these rows. The time is formatted by detailFormatTime from
 * meal.mealTimeHour, while the day is shown as stored. Each card gets its own hard-coded accent
 * color and the shared ExtendedColors.
 */
package com.ralvavik.school.features.meal.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Apartment
import androidx.compose.material.icons.rounded.CalendarToday
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.meal.domain.model.MealSchedule
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

private class MealDetailScheduleItem(
    private val meal: MealSchedule,
    private val ext: ExtendedColors,
) {
@Composable
operator fun LazyItemScope.invoke() {
    Spacer(Modifier.height(18.dp))

    // Both cards use weight(1f) in a Row with spacedBy(10.dp), so they split the width equally.
    // That width is what remains after the 18 dp side padding and the 10 dp gap are taken out.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        InfoCard(
            icon = Icons.Rounded.Schedule,
            label = tr("m2.346ff32e", "TIME"),
            value = detailFormatTime(meal.mealTimeHour),
            color = Color(0xFF3B82F6),
            colors = ext,
            modifier = Modifier.weight(1f),
        )
        InfoCard(
            icon = Icons.Rounded.CalendarToday,
            label = tr("m2.5b1d59b5", "DAY"),
            value = meal.dayOfWeek,
            color = Color(0xFF8B5CF6),
            colors = ext,
            modifier = Modifier.weight(1f),
        )
    }

    Spacer(Modifier.height(10.dp))

    // A department name that is null, empty or whitespace-only skips this Row entirely, while the
    // 10 dp spacer above is still emitted. With no department, the vertical sequence is therefore
    // 18 dp, the cards row, 10 dp, then 24 dp.
    if (!meal.departmentName.isNullOrBlank()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // As the only weighted child in its Row, this card takes the full padded width. It is
            // also the only card given large = true.
            InfoCard(
                icon = Icons.Rounded.Apartment,
                label = tr("m2.d65432dd", "DEPARTMENT"),
                value = meal.departmentName,
                color = Color(0xFF059669),
                colors = ext,
                modifier = Modifier.weight(1f),
                large = true,
            )
        }
    }

    // The 24 dp bottom spacer is emitted whether or not the department row appears.
    Spacer(Modifier.height(24.dp))
}
}
