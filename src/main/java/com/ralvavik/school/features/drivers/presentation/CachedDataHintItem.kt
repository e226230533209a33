/*
 * Lazy-list item showing when the drivers data was cached, usable anywhere a LazyItemScope content
 * lambda is expected.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.ui.CachedDataHint

/**
 * Reads cachedAt from the state given at construction.
 */
internal class CachedDataHintItem(

    private val state: DriversUiState,

) : @Composable LazyItemScope.() -> Unit {


    @Composable
    override fun invoke(scope: LazyItemScope) {

        CachedDataHint(state.cachedAt)
        // Leaves 6 dp before the next list item.
        Spacer(Modifier.height(6.dp))
    }

}
