/*
 * Hosts the salary adjustment form screen, whose only callback pops the back stack and returns to
 * the entry that pushed the form, such as the salary adjustment list.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentFormScreen

internal class SalaryAdjustmentFormDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        SalaryAdjustmentFormScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
