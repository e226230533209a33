/*
 * Holds localized composable lambdas: two lazy-list item bodies for the loading and empty states,
 * and two row-scoped OK and Cancel labels.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

/**
 * Composable lambdas of the student excuse screen kept as singletons, so they are
 * not recreated on every recomposition.
 */
object ComposableSingletonsStudentExcuseScreen {
    /**
     * The LazyItemScope receiver lets this be passed directly as the content of a lazy list item.
     */
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        LoadingBlock()
    }

    /**
     * Each tr call pairs a lookup key with English text for the empty state's title and body.
     */
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
        EmptyBlock(
            tr("excuse.empty_title", "No excuses on record"),
            tr("excuse.empty_body", "Student absence excuses will show here.")
        )
    }

    /**
     * The RowScope receiver fits slot content laid out in a row.
     */
    internal val lambda_14: @Composable RowScope.() -> Unit = {
        Text(tr("common.ok", "OK"))
    }

    internal val lambda_15: @Composable RowScope.() -> Unit = {
        Text(tr("common.cancel", "Cancel"))
    }
}
