/*
 * Shows the save button's content: a small progress spinner while saving and the text Save
 * otherwise, swapping between them with a cross-fade whenever the saving flag changes.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun RowScope.SaveBarContent(isSaving: Boolean) {
    // Cross-fade the button content when the saving state changes; the spec
    // captures nothing, so it is remembered once.
    val transitionSpec: AnimatedContentTransitionScope<Boolean>.() -> ContentTransform = remember {
        {
            // Both fades last 150 ms and run together, so old and new content overlap for the
            // whole swap.
            fadeIn(tween(150)) togetherWith fadeOut(tween(150))
        }
    }
    // The lambda gets each state being shown, not isSaving directly, so the outgoing content keeps
    // drawing its old state while it fades.
    AnimatedContent(targetState = isSaving, label = "save-state", transitionSpec = transitionSpec) { saving ->
        if (saving) {
            // The onPrimary color assumes the spinner sits on a primary-colored surface.
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                "Save",
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
