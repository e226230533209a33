/*
 * Builds the profile tab from three view models: ProfileViewModel (user, profile fetch, avatar
 * upload and removal), ThemeViewModel (theme and mode) and ProfileDetailsViewModel (details card).
 * ProfileScreen collects their states and keeps local flags for dialogs and uploading. It passes
 * all of this to ProfileScreenContent inside a pull-to-refresh box that refreshes both the profile
 * and the details view models. SingleColumnLayout and ExpandedTwoPane place the same three parts:
 * ProfileHeader, DetailsCard and SettingsCard. One stacks them in a column; the other splits them
 * into two columns. The avatar dialog starts the system image picker or asks the view model to
 * clear the photo.
 */
package com.ralvavik.school.features.profile.presentation

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.profiledetails.domain.model.ProfileDetails
import com.ralvavik.school.features.profiledetails.presentation.ProfileDetailsViewModel
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.AppTheme
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.ThemeMode
import com.ralvavik.school.ui.theme.ThemeViewModel
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.launch

/**
 * Profile tab: the signed-in user's card and details, avatar change, theme, language,
 * notification settings and sign-out; pulling down reloads the profile and details. The layout
 * follows the width (see [ProfileScreenContent]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    onLogout: () -> Unit,
    onNavigateToArchive: () -> Unit,
    profileVm: ProfileViewModel = hiltViewModel(),
    themeVm: ThemeViewModel = hiltViewModel(),
    detailsVm: ProfileDetailsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val userState = profileVm.user.collectAsState()
    val profileState = profileVm.state.collectAsState()
    val currentTheme = themeVm.theme.collectAsState()
    val currentMode = themeVm.mode.collectAsState()
    val detailsState = detailsVm.state.collectAsState()
    // The flags are plain remembered states, so they reset whenever this screen leaves
    // composition.
    val isUploading = remember { mutableStateOf(false) }
    val entered = remember { mutableStateOf(false) }
    val showAbout = remember { mutableStateOf(false) }
    val showLanguagePicker = remember { mutableStateOf(false) }
    val showLogoutConfirm = remember { mutableStateOf(false) }
    val showAvatarMenu = remember { mutableStateOf(false) }
    // A key of Unit runs this once, after the first composition, so entered goes from false to
    // true exactly once per visit.
    LaunchedEffect(Unit) { entered.value = true }

    val toast: (String) -> Unit = { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    // The failure message is resolved during composition, so the picker callback and the upload
    // only use a ready string.
    val uploadFailed = tr("profile.upload_failed", "Could not upload the photo")
    // GetContent hands back null when the user backs out of the picker, in which case nothing is
    // uploaded. Otherwise the upload runs in the screen's coroutine scope and updates isUploading
    // through the shared state.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { uploadAvatar(context, uri, profileVm, isUploading, toast, uploadFailed) }
    }
    // profile is non-null only in the Ready state. In every other state the completion shown falls
    // back to 0.
    val profile = (profileState.value as? ProfileUiState.Ready)?.profile
    // The fetched profile's image wins; otherwise the signed-in user's image is used.
    // resolveImageUrl then makes server-relative paths absolute and turns null or blank into null,
    // which shows the placeholder icon.
    val effectiveImageUrl = resolveImageUrl(profile?.imageUrl ?: userState.value?.imageUrl)

    // Pulling down reloads the profile and its details card.
    PullToRefreshBox(detailsState.value.loading, { profileVm.refresh(); detailsVm.refresh() }, Modifier.fillMaxSize()) {
        // BoxWithConstraints exposes the available width to ProfileScreenContent, which is applied
        // to this scope and picks the layout from it.
        BoxWithConstraints(Modifier.fillMaxSize()) {
            ProfileScreenContent(
                extendedColors = MaterialTheme.extended,
                toast = toast,
                effectiveImageUrl = effectiveImageUrl,
                realCompletion = profile?.completion ?: 0f,
                userState = userState,
                profileState = profileState,
                themeVm = themeVm,
                currentTheme = currentTheme,
                currentMode = currentMode,
                detailsState = detailsState,
                isUploading = isUploading,
                entered = entered,
                showAbout = showAbout,
                showLanguagePicker = showLanguagePicker,
                showLogoutConfirm = showLogoutConfirm,
                onOpenNotificationSettings = onNavigateToArchive,
                onAvatarMenu = { showAvatarMenu.value = true },
                onLogout = onLogout,
                profileVm = profileVm,
            )(this)
        }
    }

    // The avatar dialog is drawn after the content, so it sits above the profile while
    // showAvatarMenu is true.
    if (showAvatarMenu.value) {
        val removeFailed = tr("profile.remove_failed", "Could not remove the photo")
        // "Change" closes the dialog before launching the picker for any image type. "Remove"
        // closes it and asks the view model to clear the avatar, showing a toast only when the
        // result is a failure.
        AlertDialog(
            onDismissRequest = { showAvatarMenu.value = false },
            title = { Text(tr("profile.photo", "Profile photo")) },
            confirmButton = {
                TextButton(onClick = { showAvatarMenu.value = false; picker.launch("image/*") }) {
                    Text(tr("profile.photo_change", "Change"))
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showAvatarMenu.value = false
                    profileVm.clearAvatar { r -> if (r.isFailure) toast(removeFailed) }
                }) { Text(tr("profile.photo_remove", "Remove")) }
            },
        )
    }
}

/** Soft glow of the hero colours behind the profile. */
@Composable
internal fun AuroraBackdrop(ext: ExtendedColors) {
    // The gradient fades from heroStart at 35% opacity, through heroEnd at 8%, to fully
    // transparent at the bottom.
    Box(
        Modifier.fillMaxSize().background(
            Brush.verticalGradient(listOf(ext.heroStart.copy(alpha = 0.35f), ext.heroEnd.copy(alpha = 0.08f), Color.Transparent))
        )
    )
}

@Composable
internal fun SingleColumnLayout(
    user: User?, state: ProfileUiState, theme: AppTheme, mode: ThemeMode, imageUrl: String?,
    isUploading: Boolean, entered: Boolean, completion: Float, ext: ExtendedColors, deviceClass: DeviceClass,
    topPadding: Dp, bottomPadding: Dp, onAvatarMenu: () -> Unit, onTheme: (AppTheme) -> Unit,
    onMode: (ThemeMode) -> Unit, onLogout: () -> Unit, onAbout: () -> Unit, onLanguage: () -> Unit,
    onNotificationSettings: () -> Unit, details: ProfileDetails?, detailsLoading: Boolean, toast: (String) -> Unit,
) {
    // MEDIUM width gets 48 dp side margins; every other device class gets 16 dp. The caller's top
    // and bottom padding are each increased by 16 dp.
    val side = if (deviceClass == DeviceClass.MEDIUM) 48.dp else 16.dp
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState())
            .padding(start = side, end = side, top = topPadding + 16.dp, bottom = bottomPadding + 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Header, details and settings are stacked in one scrolling column with 14 dp between
        // them.
        ProfileHeader(user, state, imageUrl, isUploading, completion, ext, onAvatarMenu)
        DetailsCard(details, detailsLoading, ext)
        SettingsCard(mode, ext, onMode, onLanguage, onNotificationSettings, onAbout, onLogout)
    }
}

@Composable
internal fun ExpandedTwoPane(
    user: User?, state: ProfileUiState, theme: AppTheme, mode: ThemeMode, imageUrl: String?,
    isUploading: Boolean, entered: Boolean, completion: Float, ext: ExtendedColors, deviceClass: DeviceClass,
    topPadding: Dp, bottomPadding: Dp, onAvatarMenu: () -> Unit, onTheme: (AppTheme) -> Unit,
    onMode: (ThemeMode) -> Unit, onLogout: () -> Unit, onAbout: () -> Unit, onLanguage: () -> Unit,
    onNotificationSettings: () -> Unit, details: ProfileDetails?, detailsLoading: Boolean, toast: (String) -> Unit,
) {
    // The two columns share the width equally (weight 1f each) and scroll independently, so a long
    // details card does not move the settings.
    Row(
        Modifier.fillMaxSize().padding(start = 32.dp, end = 32.dp, top = topPadding + 24.dp, bottom = bottomPadding + 24.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            ProfileHeader(user, state, imageUrl, isUploading, completion, ext, onAvatarMenu)
            DetailsCard(details, detailsLoading, ext)
        }
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            SettingsCard(mode, ext, onMode, onLanguage, onNotificationSettings, onAbout, onLogout)
        }
    }
}

@Composable
private fun ProfileHeader(
    user: User?, state: ProfileUiState, imageUrl: String?, isUploading: Boolean, completion: Float,
    ext: ExtendedColors, onAvatarMenu: () -> Unit,
) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The whole 96 dp circle is the click target for the avatar menu. The image is cropped to
        // fill it.
        Box(
            Modifier.size(96.dp).clip(CircleShape).background(ext.cardElevated).clickable(onClick = onAvatarMenu),
            contentAlignment = Alignment.Center,
        ) {
            // Without an image URL, a 48 dp person icon stands in as the placeholder.
            if (imageUrl != null) {
                AsyncImage(model = imageUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            } else {
                Icon(Icons.Rounded.Person, null, Modifier.size(48.dp), tint = ext.inkSub)
            }
            // During an upload the spinner is drawn on top of whichever image or icon is showing.
            if (isUploading) CircularProgressIndicator(Modifier.size(32.dp))
        }
        Spacer(Modifier.height(10.dp))
        val profile = (state as? ProfileUiState.Ready)?.profile
        // The name prefers the fetched profile's displayName, then the user's fullName, then an
        // empty string.
        Text(profile?.displayName ?: user?.fullName.orEmpty(), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        // Missing parts are dropped, so a user with only a school name shows just that name, with
        // no separator.
        Text(listOfNotNull(user?.userTypeName, user?.schoolName).joinToString(" · "), color = ext.inkSub, fontSize = 13.sp)
        // The fetch error message is shown under the subtitle only in the Error state.
        if (state is ProfileUiState.Error) Text(state.message, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
        Spacer(Modifier.height(8.dp))
        // completion is read as a fraction from 0 to 1, which the bar draws directly.
        LinearProgressIndicator(progress = { completion }, modifier = Modifier.width(180.dp))
        // The percentage is truncated, not rounded: 0.756 gives 75. It is passed as the format
        // argument of the fallback text.
        Text(tr("profile.completion", "Profile %s%% complete", *arrayOf((completion * 100).toInt())), color = ext.inkHint, fontSize = 11.sp)
    }
}

@Composable
private fun DetailsCard(details: ProfileDetails?, loading: Boolean, ext: ExtendedColors) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(ext.cardElevated).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(tr("profile.details", "Details"), fontWeight = FontWeight.SemiBold)
        // While details load, the card shows only its title and a progress bar; the early return
        // skips the rows.
        if (loading) { LinearProgressIndicator(Modifier.fillMaxWidth()); return@Column }
        // Rows with a null or blank value are dropped, so each role only shows the fields it has.
        // With no details at all, only the title remains.
        val rows = listOf(
            tr("profile.code", "Code") to details?.code,
            tr("profile.phone", "Phone") to details?.phone,
            tr("profile.email", "Email") to details?.email,
            tr("profile.department", "Department") to details?.departmentName,
            tr("profile.class", "Class") to details?.classGroup,
            tr("profile.guardian", "Guardian") to details?.guardianName,
            tr("profile.job_title", "Job title") to details?.jobTitle,
            tr("profile.subject", "Subject") to details?.subjectName,
        ).filter { !it.second.isNullOrBlank() }
        rows.forEach { (label, value) ->
            Row { Text(label, color = ext.inkSub, modifier = Modifier.weight(1f)); Text(value.orEmpty()) }
        }
    }
}

@Composable
private fun SettingsCard(
    mode: ThemeMode, ext: ExtendedColors, onMode: (ThemeMode) -> Unit, onLanguage: () -> Unit,
    onNotificationSettings: () -> Unit, onAbout: () -> Unit, onLogout: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(ext.cardElevated).padding(8.dp)) {
        Row(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One chip per ThemeMode entry; the chip equal to the current mode is shown selected,
            // and tapping a chip hands its mode to onMode.
            ThemeMode.entries.forEach { m ->
                FilterChip(selected = m == mode, onClick = { onMode(m) }, label = {
                    Text(when (m) {
                        ThemeMode.LIGHT -> tr("profile.theme_light", "Light")
                        ThemeMode.DARK -> tr("profile.theme_dark", "Dark")
                        ThemeMode.SYSTEM -> tr("profile.theme_system", "System")
                    })
                })
            }
        }
        SettingLine(Icons.Rounded.Language, tr("profile.language", "Language"), onLanguage)
        SettingLine(Icons.Rounded.Notifications, tr("profile.notification_settings", "Notification settings"), onNotificationSettings)
        SettingLine(Icons.Rounded.Info, tr("profile.about", "About"), onAbout)
        // Log out passes the error colour as its tint, which SettingLine also applies to the
        // label.
        SettingLine(Icons.AutoMirrored.Rounded.Logout, tr("profile.logout", "Log out"), onLogout, MaterialTheme.colorScheme.error)
    }
}

@Composable
private fun SettingLine(icon: ImageVector, title: String, onClick: () -> Unit, tint: Color = MaterialTheme.colorScheme.primary) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = tint)
        Spacer(Modifier.width(12.dp))
        // The label takes the tint colour only when the tint equals the error colour. Every other
        // line keeps the default text colour and only tints its icon.
        Text(title, color = if (tint == MaterialTheme.colorScheme.error) tint else Color.Unspecified)
    }
}
