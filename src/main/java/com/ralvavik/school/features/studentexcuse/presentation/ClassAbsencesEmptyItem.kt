package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

/** Empty-state item of the class absences list. */
internal val classAbsencesEmptyItem: @Composable LazyItemScope.() -> Unit =
    {
        CaEmpty(
            tr("absences.empty_title", "No absences in this period"),
            tr(
                "absences.empty_body",
                "Students of your classes with ن, ر or م show here.",
            ),
        )
    }
