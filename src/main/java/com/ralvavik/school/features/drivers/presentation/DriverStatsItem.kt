/*
 * Lazy-list item rendering driver statistics from the state captured at construction.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class DriverStatsItem(

    private val state: DriversUiState,

) : @Composable LazyItemScope.() -> Unit {


    @Composable
    override fun invoke(scope: LazyItemScope) {

        DriverStats(
            state = state,
            modifier = Modifier.padding(
                horizontal = 14.dp,
            ),
        )
    }

}
