package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

/** Label of the cancel text button on the class absences screen. */
internal val classAbsencesCancelButtonLabel: @Composable RowScope.() -> Unit = { Text(tr("common.cancel", "Cancel")) }
