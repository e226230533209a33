/*
 * Renders the profile screen inside a BoxWithConstraints scope. It sorts the available width into
 * a device class and draws the backdrop. It then passes one snapshot of the state values and
 * callbacks to either the two-pane or the single-column layout. The layouts get lambdas that only
 * set showLogoutConfirm, showAbout or showLanguagePicker to true. The code after the layout reads
 * those same MutableState flags to decide which dialog or sheet to show. Theme picks go to
 * themeVm, and the confirmed logout goes to profileVm.
 */
package com.ralvavik.school.features.profile.presentation

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.profiledetails.presentation.ProfileDetailsUiState
import com.ralvavik.school.localization.LanguagePickerSheet
import com.ralvavik.school.ui.theme.AppTheme
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.ThemeMode
import com.ralvavik.school.ui.theme.ThemeViewModel

/**
 * Content of the [ProfileScreen] `BoxWithConstraints`.
 *
 * Picks the two-pane or single-column layout from the available width and
 * shows the logout confirmation, language picker and about dialogs.
 */
internal class ProfileScreenContent(
    val extendedColors: ExtendedColors,
    val toast: (String) -> Unit,
    val effectiveImageUrl: String?,
    val realCompletion: Float,

    val userState: androidx.compose.runtime.State<User?>,
    val profileState: androidx.compose.runtime.State<ProfileUiState>,
    val themeVm: ThemeViewModel,
    val currentTheme: androidx.compose.runtime.State<AppTheme>,
    val currentMode: androidx.compose.runtime.State<ThemeMode>,
    val detailsState: androidx.compose.runtime.State<ProfileDetailsUiState>,

    val isUploading: MutableState<Boolean>,
    val entered: MutableState<Boolean>,
    val showAbout: MutableState<Boolean>,
    val showLanguagePicker: MutableState<Boolean>,
    val showLogoutConfirm: MutableState<Boolean>,

    val onOpenNotificationSettings: () -> Unit,
    val onAvatarMenu: () -> Unit,
    val onLogout: () -> Unit,

    val profileVm: ProfileViewModel,
) {
    /**
     * Declared as an operator so the holder can be called like a composable function. Because each
     * State's value is read here, any change to one of them recomposes this content.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The checks run from widest to narrowest, and the first match wins. For example, 1000.dp
        // gives EXPANDED, 600.dp exactly gives MEDIUM because the test is >=, and 599.dp gives
        // COMPACT.
        val deviceClass = when {
            scope.maxWidth >= 900.dp -> DeviceClass.EXPANDED
            scope.maxWidth >= 600.dp -> DeviceClass.MEDIUM
            else -> DeviceClass.COMPACT
        }

        // Emitted before the layout and dialogs, so in the enclosing box it is drawn beneath them.
        AuroraBackdrop(extendedColors)
        // With zero padding on every side, the top and bottom values passed to both layouts are
        // 0.dp.
        val values = PaddingValues(0.dp)

        // MEDIUM and COMPACT both fall through to SingleColumnLayout. deviceClass is still passed
        // so that layout can tell them apart. Both branches receive the same argument list in the
        // same order, so a new parameter has to be added to both.
        when (deviceClass) {
            DeviceClass.EXPANDED -> ExpandedTwoPane(
                userState.value,
                profileState.value,
                currentTheme.value,
                currentMode.value,
                effectiveImageUrl,
                isUploading.value,
                entered.value,
                realCompletion,
                extendedColors,
                deviceClass,
                values.calculateTopPadding(),
                values.calculateBottomPadding(),
                onAvatarMenu,
                { theme: AppTheme -> themeVm.setTheme(theme) },
                { mode: ThemeMode -> themeVm.setMode(mode) },
                { showLogoutConfirm.value = true },
                { showAbout.value = true },
                { showLanguagePicker.value = true },
                onOpenNotificationSettings,
                detailsState.value.details,
                detailsState.value.loading,
                toast,
            )
            else -> SingleColumnLayout(
                userState.value,
                profileState.value,
                currentTheme.value,
                currentMode.value,
                effectiveImageUrl,
                isUploading.value,
                entered.value,
                realCompletion,
                extendedColors,
                deviceClass,
                values.calculateTopPadding(),
                values.calculateBottomPadding(),
                onAvatarMenu,
                { theme: AppTheme -> themeVm.setTheme(theme) },
                { mode: ThemeMode -> themeVm.setMode(mode) },
                { showLogoutConfirm.value = true },
                { showAbout.value = true },
                { showLanguagePicker.value = true },
                onOpenNotificationSettings,
                detailsState.value.details,
                detailsState.value.loading,
                toast,
            )
        }

        // The flag is cleared before profileVm.logout() runs; onLogout (which pops main and with it
        // the view model) runs only once the view model's logout has returned.
        if (showLogoutConfirm.value) {
            // Tapping outside the dialog and pressing Cancel only clear the flag. The confirm
            // button is the one path that calls profileVm.logout.
            AlertDialog(
                onDismissRequest = { showLogoutConfirm.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        showLogoutConfirm.value = false
                        profileVm.logout(onLogout)
                    }) { Text("Log out") }
                },
                dismissButton = {
                    TextButton(onClick = { showLogoutConfirm.value = false }) { Text("Cancel") }
                },
                title = { Text("Log out") },
                text = { Text("Are you sure you want to log out?") },
            )
        }

        if (showLanguagePicker.value) {
            // The sheet gets a callback that clears the flag, so closing it removes it from
            // composition on the next recomposition.
            LanguagePickerSheet({ showLanguagePicker.value = false })
        }

        if (showAbout.value) {
            // Both buttons and a dismiss request do the same thing: they clear showAbout, which
            // hides the dialog.
            AlertDialog(
                onDismissRequest = { showAbout.value = false },
                confirmButton = {
                    TextButton(onClick = { showAbout.value = false }) { Text("OK") }
                },
                dismissButton = {
                    TextButton(onClick = { showAbout.value = false }) { Text("Close") }
                },
                title = { Text("About") },
                text = { Text("School app") },
            )
        }
    }
}
