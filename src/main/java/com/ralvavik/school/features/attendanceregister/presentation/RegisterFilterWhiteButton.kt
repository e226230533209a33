/*
 * Wraps a single WhiteButton call in a composable object, holding every argument as a field so it
 * can be passed where a composable lambda is expected.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.pager.WhiteButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Calls [WhiteButton] again with the captured arguments. */
private class RegisterFilterWhiteButton(
    private val text: String,
    private val enabled: Boolean,
    private val modifier: Modifier,
    private val flag: Boolean,
    private val content: @Composable () -> Unit,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are passed by position, so the field order must match WhiteButton's
        // parameters.
        WhiteButton(
            text,
            enabled,
            modifier,
            flag,
            content,
            onClick,
        )
    }
}
