/*
 * Adds lazy-list items that open one day's section of meals. One item shows a DayHeader, and the
 * other shows a bold title with the meal count and an optional hint line. Each function adds
 * exactly one item, whatever the size of the list, including an empty one.
 */
package com.ralvavik.school.features.meal.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.feed.domain.model.FeedPerson
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

private fun LazyListScope.mealDayHeaderItem(
    day: String,
    meals: List<FeedPerson>,
    ext: ExtendedColors,
) {
    item {
        DayHeader(dayName = day, count = meals.size, ext = ext)
    }
}

private fun LazyListScope.mealDayCountItem(
    day: String,
    meals: List<FeedPerson>,
    ext: ExtendedColors,
) {
    item {
        Text(
            text = "$day (${meals.size})",
            color = ext.inkStrong,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
        // The hint line shows only when some meal has a positive view count. The liked part and
        // its dot separator come first only when at least one meal is liked; with none liked, only
        // the newest-first text appears.
        val likedToday = meals.count { it.liked }
        val anyViews = meals.any { it.viewCount > 0 }
        if (anyViews) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = (
                    (if (likedToday > 0) "❤ ${tr("social.views.liked_n", "%s liked", likedToday)} · " else "")
                        + tr("social.views.newest_first", "newest first")
                    ),
                color = ext.inkHint,
                fontSize = 12.sp,
            )
        }
        // This bottom gap is added even when the hint line is skipped.
        Spacer(Modifier.height(12.dp))
    }
}
