/*
 * Stand-in for the Lucide icon set (com.composables:icons-lucide, not served by the registry):
 * the icons the app names, drawn with the nearest Material rounded icon.
 */
package com.composables.icons.lucide

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.rounded.Checklist
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.Flag
import androidx.compose.material.icons.rounded.Group
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.MonitorHeart
import androidx.compose.material.icons.rounded.Place
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Unlike the library's Lucide object, which carries the whole Lucide set in its own outline
 * drawings, this one offers only the eleven icons below.
 */
object Lucide

val Lucide.Activity: ImageVector get() = Icons.Rounded.MonitorHeart
val Lucide.BookOpen: ImageVector get() = Icons.AutoMirrored.Rounded.MenuBook
val Lucide.FileText: ImageVector get() = Icons.Rounded.Description
val Lucide.Flag: ImageVector get() = Icons.Rounded.Flag
val Lucide.ListChecks: ImageVector get() = Icons.Rounded.Checklist
val Lucide.MapPin: ImageVector get() = Icons.Rounded.Place
val Lucide.Trophy: ImageVector get() = Icons.Rounded.EmojiEvents
val Lucide.Users: ImageVector get() = Icons.Rounded.Group
val Lucide.ChevronUp: ImageVector get() = Icons.Rounded.KeyboardArrowUp
val Lucide.ChevronDown: ImageVector get() = Icons.Rounded.KeyboardArrowDown
val Lucide.X: ImageVector get() = Icons.Rounded.Close
