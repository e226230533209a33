package com.ralvavik.school

import androidx.compose.runtime.Composable
import com.ralvavik.school.core.update.UpdateGate
import com.ralvavik.school.navigation.AppNavGraph

/** The app's screens, with the update flow (required page, optional sheet, what's new) over them. */
@Composable
fun RalvavikApp() {
    AppNavGraph()
    UpdateGate()
}
