/*
 * Holds reusable composable content as top-level lambdas: fixed-size circular progress spinners
 * and short button labels for retry, continue and cancel. Each label looks up its text through tr
 * by key, passing English text as the fallback.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

internal val lambda1: @Composable () -> Unit = {
    CircularProgressIndicator(modifier = Modifier.size(30.dp))
}

/**
 * The RowScope receiver lets these labels be passed straight into a content slot that expects one,
 * such as a Material 3 button's.
 */
internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(tr("common.retry", "Try again"))
}

internal val lambda3: @Composable RowScope.() -> Unit = {
    Text(tr("pr.continue", "Continue"))
}

internal val lambda4: @Composable RowScope.() -> Unit = {
    Text(tr("common.cancel", "Cancel"))
}

/**
 * lambda5 and lambda6 draw the same 26 dp spinner, a little smaller than the 30 dp one in lambda1.
 */
internal val lambda5: @Composable () -> Unit = {
    CircularProgressIndicator(modifier = Modifier.size(26.dp))
}

internal val lambda6: @Composable () -> Unit = {
    CircularProgressIndicator(modifier = Modifier.size(26.dp))
}
