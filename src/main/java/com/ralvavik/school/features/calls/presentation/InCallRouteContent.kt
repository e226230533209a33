/*
 * routeLabel and routeIcon map each of the four audio routes to a localized string resource and a
 * Material icon. InCallButtons uses both to build its route menu rows.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.BluetoothAudio
import androidx.compose.material.icons.automirrored.rounded.VolumeUp
import androidx.compose.material.icons.rounded.Headphones
import androidx.compose.material.icons.rounded.PhoneInTalk
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.ralvavik.school.R
import com.ralvavik.school.features.calls.call.AudioRoute

/**
 * routeLabel has to be composable because stringResource reads resources from the current
 * composition, so the label follows the active locale and configuration. Both when expressions
 * have no else branch, so adding a new AudioRoute value stops compilation until it is mapped here.
 */
@Composable
internal fun routeLabel(route: AudioRoute): String =
    when (route) {
        AudioRoute.Earpiece -> stringResource(R.string.earpiece)
        AudioRoute.Speaker -> stringResource(R.string.speaker)
        AudioRoute.Bluetooth -> stringResource(R.string.bluetooth)
        AudioRoute.WiredHeadset -> stringResource(R.string.headset)
    }

/**
 * routeIcon is a plain function, not a composable, so it can be called outside composition.
 */
internal fun routeIcon(route: AudioRoute): ImageVector =
    when (route) {
        AudioRoute.Earpiece -> Icons.Rounded.PhoneInTalk
        AudioRoute.Speaker -> Icons.AutoMirrored.Rounded.VolumeUp
        AudioRoute.Bluetooth -> Icons.AutoMirrored.Rounded.BluetoothAudio
        AudioRoute.WiredHeadset -> Icons.Rounded.Headphones
    }
