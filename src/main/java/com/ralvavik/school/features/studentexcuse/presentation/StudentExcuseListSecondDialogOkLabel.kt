package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

/** Label of the OK text button in the second dialog of the student excuse list. */
internal val studentExcuseListSecondDialogOkLabel: @Composable RowScope.() -> Unit = { Text(tr("common.ok", "OK")) }
