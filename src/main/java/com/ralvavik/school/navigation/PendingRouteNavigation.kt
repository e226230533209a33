package com.ralvavik.school.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

/**
 * Navigates to the pending route (if any) and consumes the pending request.
 */
internal fun navigatePendingRoute(
    navController: NavHostController,
    pendingRoute: State<String?>,
) {
    // A null value means nothing is pending, so nothing is consumed and no navigation happens.
    val route = pendingRoute.value ?: return
    // Clear the pending request before navigating.
    PendingRouteRequest.consume()
    navController.navigate(route)
}
