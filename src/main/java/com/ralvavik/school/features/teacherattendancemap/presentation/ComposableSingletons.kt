/*
 * Holds two shared RowScope composable lambdas that render localized OK and Cancel text, for use
 * as button content.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

/**
 * As object-level vals, each lambda is created once and reused by every caller.
 */
internal object ComposableSingletons {
    val okButtonLabel: @Composable() (RowScope.() -> Unit) = @Composable {
        Text(tr("common.ok", "OK"))
    }
    val cancelButtonLabel: @Composable() (RowScope.() -> Unit) = @Composable {
        Text(tr("common.cancel", "Cancel"))
    }
}
