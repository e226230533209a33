package com.ralvavik.school.navigation

import androidx.navigation.NavHostController

// Pops the back stack from within a coroutine.
private suspend fun popBackStackAction(navController: NavHostController) {
    // Nothing here suspends. popBackStack runs on the caller's dispatcher, which must be main.
    navController.popBackStack()
}
