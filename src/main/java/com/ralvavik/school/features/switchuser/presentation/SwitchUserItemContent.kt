/*
 * Renders one account of a lazy list as a UserRow, flagging it active or switching by comparing
 * its id with ids held in the screen state. Tapping passes the user and the three outcome
 * callbacks to the view model's switchTo; long-press and the delete icon both call requestDelete
 * with that same user.
 */
package com.ralvavik.school.features.switchuser.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.auth.domain.model.User

/**
 * Item slot — renders the user at [index] as a [UserRow].
 */
internal class SwitchUserItemContent(
    private val items: List<User>,
    private val viewModel: SwitchUserViewModel,
    private val onSwitched: () -> Unit,
    private val onSwitchedLocked: (String, Double?) -> Unit,
    private val onSessionExpired: () -> Unit,
    private val state: State<SwitchUserUiState>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must lie in 0 until items.size, or items[index] throws IndexOutOfBoundsException.
        val user = items[index]
        val activeId = state.value.activeUserId
        // The null check keeps a null activeUserId from marking any row as active.
        val isActive = activeId != null && user.id == activeId
        val switchingId = state.value.switchingId
        val isSwitching = switchingId != null && switchingId == user.id
        UserRow(
            user = user,
            isActive = isActive,
            isSwitching = isSwitching,
            onTap = {
                viewModel.switchTo(
                    user = user,
                    onSwitched = onSwitched,
                    onSwitchedLocked = onSwitchedLocked,
                    onSessionExpired = onSessionExpired,
                )
            },
            onLongPress = { viewModel.requestDelete(user) },
            onDeleteClick = { viewModel.requestDelete(user) },
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }
}
