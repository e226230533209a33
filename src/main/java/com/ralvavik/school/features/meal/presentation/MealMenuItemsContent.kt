/*
 * Renders a meal's menu inside a lazy list item as a padded column of cards spaced 8dp apart. It
 * shows either one numbered card per menu line or a single card.
 */
package com.ralvavik.school.features.meal.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.meal.domain.model.MealSchedule
import com.ralvavik.school.ui.theme.ExtendedColors

@Composable
internal fun LazyItemScope.MealMenuItemsContent(
    menuItems: List<String>,
    meal: MealSchedule,
    deep: Color,
    ext: ExtendedColors
) {
    Column(
        modifier              = Modifier.fillMaxWidth().padding(horizontal = 18.dp),
        verticalArrangement   = Arrangement.spacedBy(8.dp),
        horizontalAlignment   = Alignment.Start
    ) {
        // Several lines get numbered cards; otherwise the whole menu is shown as a single card
        if (menuItems.size > 1) {
            // Numbering starts at 1, so three items yield cards 1, 2 and 3.
            menuItems.forEachIndexed { idx, item -> MenuLineCard(idx + 1, item, deep, ext) }
        } else {
            // With zero or one item, the raw meal.menu text is shown instead of menuItems, so an
            // empty list still produces a card.
            MenuLineCard(1, meal.menu, deep, ext)
        }
    }
}
