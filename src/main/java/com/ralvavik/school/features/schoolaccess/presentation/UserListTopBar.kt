/*
 * Renders the user list's top bar as a lazy list item. It shows a localized title, a subtitle with
 * either a loading message or the user count, a back action, and a refresh button that calls the
 * view model.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaGlassButton
import com.ralvavik.school.features.transportcommon.presentation.BaTopBar
import com.ralvavik.school.features.transportcommon.presentation.fmt
import com.ralvavik.school.localization.tr

private class UserListTopBar(
    private val state: SchoolAccessUiState,
    private val onBack: () -> Unit,
    private val viewModel: SchoolAccessViewModel,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val title = tr("saccess.title", "School Access")
        val subtitle = if (state.loading) tr("common.loading", "Loading…")
        else fmt(tr("saccess.users_n", "%s users"), state.users.size)
        // The third argument is true only when a load runs while users are already listed, as in a
        // refresh, and never during a load that starts from an empty list.
        BaTopBar(title, subtitle, state.loading && state.users.isNotEmpty(), onBack) {
            BaGlassButton(Icons.Rounded.Refresh, onTap = viewModel::refresh)
        }
    }
}
