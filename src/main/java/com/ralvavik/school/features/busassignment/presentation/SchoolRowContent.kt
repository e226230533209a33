/*
 * Lays out state.schools as a horizontal lazy row of chips, 8 dp apart with 14 dp side padding,
 * then adds a 10 dp spacer. The index-to-school lambdas turn each position into a key and a
 * content type, and a new SchoolItemContent draws each chip.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SchoolRowContent(
    private val state: BusAssignmentUiState,
    private val vm: BusAssignmentViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The list is read once, so the count, key, content type and chip content all index
            // the same list.
            val schools = state.schools
            items(
                schools.size,
                key = SchoolKeyLambda({ it.id }, schools),
                contentType = SchoolContentTypeLambda({ null }, schools),
            ) { i ->
                SchoolItemContent(schools, state, vm)(this, i)
            }
        }
        Spacer(Modifier.height(10.dp))
    }
}
