/*
 * Stores the arguments for a MyPointsScreen call so the call can be repeated later; invoking the
 * object renders MyPointsScreen with the stored content and model.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.Composable

// Re-runs MyPointsScreen with the captured arguments.
class MyPointsScreenLambda0(
    private val content: () -> Unit,
    private val model: MyPointsViewModel,
    changed: Int,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        // Both branches make the same call, so classId never changes what is rendered.
        when (classId) {
            0 -> {
                MyPointsScreen(content, model)
            }
            else -> {
                MyPointsScreen(content, model)
            }
        }
    }
}
