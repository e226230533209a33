/*
 * Adapts a span function that takes an item into the index-based span lambda a lazy grid expects,
 * passing the span scope through unchanged together with items[index].
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class StudentsContentSpanByIndex(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
