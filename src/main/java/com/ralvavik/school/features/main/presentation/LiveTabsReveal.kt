package com.ralvavik.school.features.main.presentation

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.delay

// Revela las pestañas una a una: tras un retraso inicial, las añade en
// orden a las "vivas" con un pequeño intervalo entre cada una.
internal suspend fun LiveTabsReveal(
    tabsToShow: List<MainTab>,
    liveTabs: SnapshotStateList<MainTab>,
) {
    // Each newly added tab waits 700 ms before the next one. With three new tabs the last appears
    // at 3000 + 2×700 = 4400 ms. Tabs already live add no delay.
    delay(3000L)
    tabsToShow.forEach { tab ->
        if (!liveTabs.contains(tab)) {
            liveTabs.add(tab)
            delay(700L)
        }
    }
}
