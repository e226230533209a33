package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.features.receipts.presentation.ReceiptsScreen

/**
 * Parent receipts route.
 */
internal class ReceiptsRoute(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // The pending receipt target is consumed once and kept for this composition.
        val targetInvoiceId = remember { PendingReceiptTarget.consume() }
        // targetInvoiceId is fixed at first composition, so a target set later waits until this
        // destination is composed anew.
        ReceiptsScreen(onBack = { navController.popBackStack() }, targetInvoiceId = targetInvoiceId)
    }
}
