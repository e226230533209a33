/*
 * Lets the caller's span lambda pick each grid item's span from the item itself rather than from
 * its position.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Resolves grid span per item index.
 */
internal class SubjectsListSpan<T : Any>(
    private val span: LazyGridItemSpanScope.(T) -> GridItemSpan,
    private val items: List<T>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The span lambda runs with the grid's span scope as its receiver, and an index past the end
     * of items throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = scope.span(items[index])
}
