package com.ralvavik.school.navigation

import androidx.navigation.NavHostController
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.core.realtime.DeepLinkViewModel

/**
 * Applies a parsed [DeepLink] by delegating to [routeDeepLink] with its default options.
 */
suspend fun routeDeepLinkFromNavGraph(link: DeepLink, nav: NavHostController, deepLinkVm: DeepLinkViewModel) =
    routeDeepLink(link, nav, deepLinkVm)
