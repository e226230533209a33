@file:JvmName("ChatTokensKt")

package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.ralvavik.school.core.realtime.ConnectionState
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.extended

/**
 * Whether the realtime link is currently live. Defaults to `true` so previews without a
 * provider never render the offline UI.
 */
val LocalIsOnline = staticCompositionLocalOf { true }

/**
 * The realtime link's connection state, provided alongside [LocalIsOnline]. Defaults to ONLINE.
 */
val LocalConnectionState =
    compositionLocalOf { ConnectionState.ONLINE }

/** Mine-bubble fill for the current light/dark theme. */
@Composable
fun mineBubbleColor(): Color =
    if (MaterialTheme.extended.isDark) ChatTokens.mineBubbleDark else ChatTokens.mineBubbleLight

/** Their-bubble fill: the extended theme's elevated card colour. */
@Composable
fun theirBubbleColor(): Color = MaterialTheme.extended.cardElevated

/** Linear primary → secondary gradient. */
@Composable
fun primaryToSecondaryBrush(): Brush =
    Brush.linearGradient(listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.secondary))

/**
 * Same two colours as primaryToSecondaryBrush in reverse order; linearGradient's default runs
 * top-left to bottom-right.
 */
@Composable
fun secondaryToPrimaryBrush(): Brush =
    Brush.linearGradient(listOf(MaterialTheme.colorScheme.secondary, MaterialTheme.colorScheme.primary))

/**
 * Runs left to right across the drawn width, fading solid gold to 85% alpha.
 */
@Composable
fun goldPillBrush(): Brush =
    Brush.horizontalGradient(listOf(MaterialTheme.extended.gold, MaterialTheme.extended.gold.copy(alpha = 0.85f)))

// The theme's colours under the names the chat sheets use.
val ExtendedColors.textPrimary: Color get() = inkStrong
val ExtendedColors.textSecondary: Color get() = inkMid
val ExtendedColors.textMuted: Color get() = inkHint
val ExtendedColors.inkSoft: Color get() = inkSub
val ExtendedColors.hairline: Color get() = glassBorder
val ExtendedColors.cardHover: Color get() = cardMuted
val ExtendedColors.avatarPlaceholderBg: Color get() = cardMuted
val ExtendedColors.danger: Color get() = ChatTokens.danger
