/*
 * Lazy-list row that only wraps LoadingBlock; its LazyItemScope receiver means it can be called
 * only inside lazy-list item content.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.LoadingItem() {
    LoadingBlock()
}
