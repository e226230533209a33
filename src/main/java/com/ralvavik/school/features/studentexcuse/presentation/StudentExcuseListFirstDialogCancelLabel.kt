package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

/** Label of the cancel text button in the first dialog of the student excuse list. */
internal val studentExcuseListFirstDialogCancelLabel: @Composable RowScope.() -> Unit = { Text(tr("common.cancel", "Cancel")) }
