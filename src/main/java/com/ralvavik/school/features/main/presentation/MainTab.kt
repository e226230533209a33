/*
 * Defines the fixed set of main-screen tabs, each with icons for its selected and unselected
 * states, a label string resource and an optional requiredTag.
 */
package com.ralvavik.school.features.main.presentation

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.Chat
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.People
import androidx.compose.material.icons.rounded.Person
import androidx.compose.ui.graphics.vector.ImageVector
import com.ralvavik.school.R

/**
 * Declaration order sets each entry's ordinal.
 */
enum class MainTab(
    val iconSelected: ImageVector,
    val iconUnselected: ImageVector,
    @StringRes val labelRes: Int,
    val requiredTag: String? = null,
) {
    /**
     * Every entry here uses the same vector for both icon states and passes null for requiredTag.
     */
    HOME(Icons.Rounded.Home, Icons.Rounded.Home, R.string.tab_home, null),
    SOCIAL(Icons.Rounded.People, Icons.Rounded.People, R.string.tab_social, null),
    CHAT(Icons.Rounded.Chat, Icons.Rounded.Chat, R.string.tab_chat, null),
    CALLS(Icons.Rounded.Call, Icons.Rounded.Call, com.avraz.ralvavik_school.R.string.tab_calls, null),
    PROFILE(Icons.Rounded.Person, Icons.Rounded.Person, R.string.tab_profile, null),
}
