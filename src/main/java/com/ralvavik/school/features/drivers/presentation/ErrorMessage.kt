/*
 * Supplies lazy-list item content that shows the given message in an ErrorBanner with small
 * horizontal and vertical padding.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class ErrorMessage(
    private val msg: kotlin.String,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(p0: LazyItemScope) {
        ErrorBanner(msg, modifier = Modifier.padding(horizontal = 14.dp, vertical = 4.dp))
    }
}
