/*
 * Fills a lazy list header item with the watched count and total of the visible videos, plus the
 * admin flag and filter read from the state, and sends filter changes to the view model.
 */
package com.ralvavik.school.features.learning.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.ralvavik.school.features.learning.data.LearningVideoDto

class LearningHeaderItem(
    private val visible: List<LearningVideoDto>,
    private val vm: LearningViewModel,
    private val stateDelegate: State<LearningUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        val vWatched = visible.count { it.watched }
        val vTotal = visible.size
        val sa = stateDelegate.value.isSuperAdmin
        val fil = stateDelegate.value.filter
        // Keyed on vm, so the same callback is reused across recompositions.
        val onSel = remember(vm) { vm::setFilter }
        LearningHeader(watched = vWatched, total = vTotal, isSuperAdmin = sa, filter = fil, onFilter = onSel)
    }
}
