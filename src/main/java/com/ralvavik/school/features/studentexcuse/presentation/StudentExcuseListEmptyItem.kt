package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

/** Empty-state item of the student excuse list. */
internal val studentExcuseListEmptyItem: @Composable LazyItemScope.() -> Unit =
    {
        EmptyBlock(tr("excuselist.empty_title", "No excuses in range"), tr("excuselist.empty_body", "Try a different date range."))
    }
