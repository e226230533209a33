/*
 * Holds composable lambdas that are built once, so the same instances can be passed as content for
 * a lazy-list item or a row.
 */
package com.ralvavik.school.features.mentorstudents.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr

object ComposableSingletons {
    val emptyCard: @Composable LazyItemScope.() -> Unit = { EmptyCard() }
    /**
     * The "Retry" string is passed to tr together with the key, and the label is drawn at 17 sp.
     */
    val retryText: @Composable RowScope.() -> Unit = { Text(tr("common.retry", "Retry"), fontSize = 17.sp) }

}
