/*
 * PulsingAvatar is private and its body is empty, so it draws nothing.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.features.calls.call.CallUi

@Composable
private fun PulsingAvatar(ui: CallUi, active: Boolean, ringing: Boolean) {
}
