/*
 * Holds one shared composable lambda that draws a spinner with 24 dp padding as a lazy list item;
 * it captures no state.
 */
package com.ralvavik.school.features.semestermarks.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$SemesterMarksScreenKt` {
    /** List item showing a padded loading spinner. */
    val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Spinner(Modifier.padding(24.dp))
    }
}
