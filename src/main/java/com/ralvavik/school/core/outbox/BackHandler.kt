package com.ralvavik.school.core.outbox

import androidx.compose.runtime.Composable

/** System back runs [onBack] while [enabled]; otherwise back goes on to the screen below. */
@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) =
    androidx.activity.compose.BackHandler(enabled, onBack)
