/*
 * Draws a subject card in each lazy grid cell, looking up the card by its index in the fixed items
 * list.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Lazy grid cell renderer for subject cards.
 */
internal class SubjectsListItemContent(
    private val items: List<SubjectCard>,
    private val onClick: (SubjectCard) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Remembered per onClick and item, so the same click lambda is reused across
        // recompositions until either one changes.
        val clickHandler = remember(onClick, item) { { onClick(item) } }
        SubjectCardRow(item, clickHandler)
    }
}
