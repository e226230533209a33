package com.ralvavik.school.ui.academiccalendar

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

// Decoration of the search field: shows the placeholder while the query is empty, then the field itself.
internal class SearchOverlayInnerContent(
    private val query: String,
) {
    @Composable
    operator fun invoke(inner: @Composable () -> Unit) {
        // The placeholder only shows while the query is empty.
        if (query.isEmpty()) {
            Text(
                text = tr("academic_calendar.search_placeholder", "Search day, status, description…"),
                fontSize = 14.sp,
                color = MaterialTheme.extended.inkSub,
                modifier = Modifier,
            )
        }
        // inner() runs on every path, since skipping it would remove the editable field itself.
        inner()
    }
}
