/*
 * Hosts the salary adjustment screen: its back action pops the stack and its add action pushes the
 * salary_adjustment_form route.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ralvavik.school.features.salaryadjustment.presentation.SalaryAdjustmentScreen

internal class SalaryAdjustmentDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        SalaryAdjustmentScreen(
            onBack = { navController.popBackStack() },
            onAddAdjustment = { navController.navigate("salary_adjustment_form") }
        )
    }
}
