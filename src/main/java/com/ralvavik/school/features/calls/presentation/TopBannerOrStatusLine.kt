/*
 * TopBanner is private and its body is empty.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.features.calls.call.CallUi

@Composable
private fun TopBanner(ui: CallUi) {
}
