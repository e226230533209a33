package com.ralvavik.school.features.main.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.core.notifications.PendingShare

/**
 * Cuando llega un compartir sin scope, abre el tab de chat si está
 * entre los tabs visibles.
 */
internal suspend fun PendingShareTabEffect(
    tabsToShow: List<MainTab>,
    pendingShare: MutableState<PendingShare.Share?>,
    currentTab: MutableState<MainTab>,
) {
    val share = pendingShare.value
    // Shares with a scope are ignored here. This effect never clears pendingShare, so the share
    // stays set after the tab switch.
    if (share != null && share.scope == null) {
        if (MainTab.CHAT in tabsToShow) {
            currentTab.value = MainTab.CHAT
        }
    }
}
