/*
 * Keeps two icon lambdas as top-level values, so each is created once and the same instance is
 * reused; each draws a rounded Material icon tinted by a colour constant.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoneyOff
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** Cached `@Composable () -> Unit` icon slots of the form screen. */
internal val moneyOffIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Rounded.MoneyOff, contentDescription = null, tint = DangerC) }

/**
 * A null contentDescription marks the icon as decorative, so accessibility services do not
 * announce it.
 */
internal val scheduleIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Rounded.Schedule, contentDescription = null, tint = InfoC) }
