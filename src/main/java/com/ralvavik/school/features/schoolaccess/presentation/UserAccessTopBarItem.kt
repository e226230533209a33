/*
 * Renders the header item for one user's access screen: a top bar with the user's name, the
 * caller's back action and a refresh button that calls the view model.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.schoolaccess.data.AccessUser
import com.ralvavik.school.features.transportcommon.presentation.BaGlassButton
import com.ralvavik.school.features.transportcommon.presentation.BaTopBar

/** Top bar: user name, type and code, and a refresh control. */
private class UserAccessTopBarItem(
    private val user: AccessUser,
    private val state: SchoolAccessUiState,
    private val onBack: () -> Unit,
    private val vm: SchoolAccessViewModel,
) {
    @Composable
    private fun LazyItemScope.Content() {
        // A null type or code is skipped before joining, and the loading indicator shows only
        // while the matrix reloads and grants are already present.
        BaTopBar(
            title = user.name,
            subtitle = listOfNotNull(user.type, user.code).joinToString("  ·  "),
            loading = state.matrixLoading && state.grants.isNotEmpty(),
            onBack = onBack,
        ) {
            BaGlassButton(icon = Icons.Rounded.Refresh, onClick = vm::refresh)
        }
    }
}
