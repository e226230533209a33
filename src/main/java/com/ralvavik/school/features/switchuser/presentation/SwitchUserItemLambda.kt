/*
 * Renders one saved account row, reading the user by index and taking its active and switching
 * flags from the shared uiState. Reading uiState.value lets the row refresh when that state
 * changes. The tap, remove and re-login actions all go to model, and switchTo also receives the
 * screen's navigation callbacks.
 */
package com.ralvavik.school.features.switchuser.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.auth.domain.model.User

/**
 * One saved account row on the switch user screen.
 */
internal class SwitchUserItemLambda(
    private val users: List<User>,
    private val model: SwitchUserViewModel,
    private val onSwitched: () -> Unit,
    private val onNeedsLogin: (Int, String) -> Unit,
    private val onClose: () -> Unit,
    private val uiState: MutableState<SwitchUserUiState>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val user = users[index]
        val activeUserId = uiState.value.activeUserId
        // When activeUserId is null, no row is marked active.
        val isActive = activeUserId != null && user.id == activeUserId
        // Only the row whose id equals switchingId shows the switching state.
        val isSwitching = uiState.value.switchingId == user.id
        UserRow(
            user,
            isActive,
            isSwitching,
            { model.switchTo(user, onSwitched, onNeedsLogin, onClose) },
            { model.requestRemove(user) },
            { model.requestRelogin(user) },
            Modifier.padding(horizontal = 16.dp),
        )
    }
}
