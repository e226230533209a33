package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Loading item of the student excuse list. */
internal val studentExcuseListLoadingItem: @Composable LazyItemScope.() -> Unit =
    {
        LoadingBlock()
    }
