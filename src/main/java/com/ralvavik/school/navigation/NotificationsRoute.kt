/*
 * Hosts the notifications screen: back pops this entry, settings pushes another destination, and
 * opening an item passes its deep link to routeDeepLink in a coroutine on the supplied scope.
 */
package com.ralvavik.school.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.core.realtime.DeepLinkViewModel
import com.ralvavik.school.features.notifications.presentation.NotificationsScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NotificationsRoute(
    private val navController: NavHostController,
    private val routeScope: CoroutineScope,
    private val deepLinkVm: DeepLinkViewModel,
) {
    @Composable
    fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        NotificationsScreen(
            onBack = { navController.popBackStack() },
            onSettings = { navController.navigate("notification_settings") },
            onOpen = remember(routeScope, navController, deepLinkVm) {
                { link: DeepLink -> routeScope.launch { routeDeepLink(link, navController, deepLinkVm, true) } }
            },
        )
    }
}
