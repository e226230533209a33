/*
 * Draws the header for a meal's menu section inside a lazy list item. The header is a short gold
 * rule, a localized "MENU" tag and a localized item count, followed by vertical spacing. The class
 * only holds the theme colors and the menu list. Its invoke operator is an extension on
 * LazyItemScope, so it can only be called from within a lazy list item.
 */
package com.ralvavik.school.features.meal.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

private class MealDetailMenuItem(
    private val ext: ExtendedColors,
    private val menuItems: List<String>,
) {
@Composable
operator fun LazyItemScope.invoke() {
    Row(
        modifier = Modifier
            .padding(horizontal = 22.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 14 × 1 dp box filled with the theme's gold color serves as a short horizontal rule in
        // front of the tag.
        Box(
            Modifier
                .width(14.dp)
                .height(1.dp)
                .background(ext.gold)
        )
        Spacer(Modifier.width(6.dp))
        Text(
            tr("meal_schedule.menu_tag", "MENU"),
            color = ext.gold,
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 2.5.sp,
        )
        Spacer(Modifier.width(10.dp))
        // The count passed into the "%d items" format is raised to at least 1, so an empty list
        // shows 1 rather than 0: a size of 0 gives 1, and a size of 4 stays 4.
        Text(
            tr(
                "meal_schedule.items_count",
                "%d items",
                menuItems.size.coerceAtLeast(1),
            ),
            color = ext.inkHint,
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
    // This spacer comes after the Row rather than inside it, so it adds 10 dp below the whole
    // header.
    Spacer(Modifier.height(10.dp))
}
}
