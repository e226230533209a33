/*
 * Renders one list row by position from a fixed list, opening the row's detail through the view
 * model when it is tapped.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.teacherclasssummary.domain.model.TeacherSummary

@Suppress("FunctionName")
internal class TeacherSummaryItemContent(
    private val items: List<TeacherSummary>,
    private val viewModel: TeacherClassSummaryViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) = with(scope) {
        // The index must fall inside the list given at construction, which can differ from the
        // current state's items.
        val item = items[index]
        Spacer(Modifier.height(8.dp))
        // The rank is one-based, so index 0 is shown as rank 1.
        TeacherCard(
            rank = index + 1,
            item = item,
            onClick = { viewModel.openDetail(item) },
            modifier = Modifier.padding(horizontal = 14.dp),
        )
    }
}
