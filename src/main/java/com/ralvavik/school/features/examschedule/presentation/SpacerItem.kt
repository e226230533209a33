/*
 * Lazy-list item that adds a fixed 36 dp of empty vertical space, with no content or width of its
 * own.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SpacerItem {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(Modifier.height(36.dp))
    }
}
