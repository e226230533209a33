/*
 * Draws every SaveRow inside one rounded card in cellColor and hands each row to SaveRowView with
 * the same pendingCount. Rows appear in list order, and an empty list yields an empty card.
 */
package com.ralvavik.school.features.saves

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ralvavik.school.ui.theme.ExtendedColors

/** Card holding all save rows, separated by inset dividers. */
@Composable
internal fun LazyItemScope.SaveRowsItem(
    cellColor: Color,
    rows: List<SaveRow>,
    colors: ExtendedColors,
    pendingCount: Int,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(cellColor),
    ) {
        // A divider goes before each row except the first, so 4 rows get 3 dividers, each starting
        // 56dp in from the card's start edge.
        rows.forEachIndexed { i, row ->
            if (i > 0) {
                HorizontalDivider(
                    modifier = Modifier.padding(start = 56.dp),
                    thickness = 0.5.dp,
                    color = colors.inkHint.copy(alpha = 0.25f),
                )
            }
            SaveRowView(row, pendingCount)
        }
    }
}
