/*
 * Builds the home tab as one adaptive grid. A full-width header row holds the greeting, the name
 * and the action buttons, a full-width row holds three stat cards, and then comes one card per
 * menu item. User, menu, stats and per-feature unread counts are collected from the view model's
 * flows, and FeatureBadges maps each card's route to the counts it shows. Opening a card first
 * tells the view model and then navigates. The notifications button navigates with the fixed route
 * "notifications".
 */
package com.ralvavik.school.features.home.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.SwitchAccount
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.home.presentation.components.AuroraBackground
import com.ralvavik.school.ui.theme.extended
import java.time.LocalTime

/**
 * Home tab: greeting, today's figures and one card per permission of the signed-in user. A card
 * shows the unread notifications of its feature; opening it marks them read.
 */
@Composable
fun HomeScreen(
    onNavigateToSettings: () -> Unit,
    onNavigateToFeature: (String) -> Unit,
    onOpenChat: (() -> Unit)?,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val user by viewModel.user.collectAsState()
    val menu by viewModel.menuItems.collectAsState()
    val stats by viewModel.stats.collectAsState()
    val counts by viewModel.featureCounts.collectAsState()
    val ext = MaterialTheme.extended
    // Computed once while the screen stays in composition, so the greeting keeps the part of day
    // from when it appeared. For example, if it is opened at 11:59, it still says morning after
    // noon.
    val part = remember { greetingKey(LocalTime.now().hour) }
    // Maps greetingKey's results to texts. Any value other than the first three, which means
    // night, falls to the last branch.
    val greeting = when (part) {
        "morning" -> tr("home.greeting_morning", "Good morning")
        "afternoon" -> tr("home.greeting_afternoon", "Good afternoon")
        "evening" -> tr("home.greeting_evening", "Good evening")
        else -> tr("home.greeting_night", "Good night")
    }

    Box(Modifier.fillMaxSize()) {
        // Drawn first inside the Box, so the grid is layered on top of it.
        AuroraBackground(Modifier.fillMaxSize())
        // Adaptive fits as many columns of at least 104 dp as the width allows. For example, 380
        // dp of usable width holds 3 columns, since 3×104 plus two 10 dp gaps is 332 dp, while 4
        // columns would need 446 dp.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 104.dp),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            modifier = Modifier.fillMaxSize(),
        ) {
            // maxLineSpan makes the header take a whole row whatever the column count.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the text the width left after the buttons, so a long name
                    // ellipsizes instead of pushing the buttons off the row.
                    Column(Modifier.weight(1f)) {
                        Text(greeting, color = ext.inkSub, fontSize = 14.sp)
                        // A null user shows an empty name rather than a placeholder.
                        Text(
                            user?.fullName.orEmpty(),
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // The chat button appears only when the caller passes a handler.
                    if (onOpenChat != null) {
                        IconButton(onClick = onOpenChat) { Icon(Icons.AutoMirrored.Rounded.Chat, tr("home.chat", "Chat")) }
                    }
                    IconButton(onClick = { onNavigateToFeature("notifications") }) {
                        // This badge reads stats.unreadNotifs, not the per-feature counts. A null
                        // count shows no badge, and counts above 99 are capped, so 150 shows
                        // "99+".
                        BadgedBox(badge = {
                            val unread = stats.unreadNotifs ?: 0
                            if (unread > 0) Badge { Text(if (unread > 99) "99+" else "$unread") }
                        }) { Icon(Icons.Rounded.Notifications, tr("home.notifications", "Notifications")) }
                    }
                    IconButton(onClick = onNavigateToSettings) {
                        Icon(Icons.Rounded.SwitchAccount, tr("home.switch_account", "Switch account"))
                    }
                }
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Each stat takes a third of the row, and a null figure shows a dash. Weather
                    // appends a degree sign, so 21 becomes "21°".
                    StatCard(tr("home.today_sessions", "Today's lessons"), stats.todaySessions?.toString() ?: "—", Modifier.weight(1f))
                    StatCard(tr("home.birthdays", "Birthdays"), stats.birthdaysToday?.toString() ?: "—", Modifier.weight(1f))
                    StatCard(tr("home.weather", "Weather"), stats.weatherTempC?.let { "$it°" } ?: "—", Modifier.weight(1f))
                }
            }
            // Keyed on route plus title so that two cards sharing a route stay distinct. Keys must
            // be unique within the grid or the lazy grid throws.
            items(menu, key = { it.route + "|" + it.title }) { card ->
                val badge = FeatureBadges.countFor(card.route, counts)
                // The badge sums the unread counts of every notification type mapped to the route,
                // and a route with no mapping gets 0. In dark theme the pastel is drawn at 18%
                // opacity, and in light theme at 90%.
                Box(
                    Modifier
                        .clip(RoundedCornerShape(18.dp))
                        .background(card.pastel.copy(alpha = if (ext.isDark) 0.18f else 0.9f))
                        .clickable {
                            // Called before navigating so the card's notifications get marked read
                            // as the feature opens.
                            viewModel.onFeatureOpened(card.route)
                            onNavigateToFeature(card.route)
                        }
                        .padding(12.dp),
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
                        Icon(card.icon, null, tint = card.tint, modifier = Modifier.size(28.dp))
                        // A card with a title key is translated, falling back to its plain title.
                        // A card without one shows its title as is.
                        Text(
                            card.titleKey?.let { tr(it, card.title) } ?: card.title,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.padding(top = 6.dp),
                        )
                    }
                    // Shown only for a positive count. Unlike the notification bell, this badge is
                    // not capped at 99.
                    if (badge > 0) {
                        Box(
                            Modifier.align(Alignment.TopEnd).clip(CircleShape).background(MaterialTheme.colorScheme.error).padding(horizontal = 6.dp),
                        ) { Text("$badge", color = MaterialTheme.colorScheme.onError, fontSize = 10.sp) }
                    }
                }
            }
        }
    }
}

/**
 * Shows the value above the label in a rounded elevated card. The label stays on one line and
 * ellipsizes, while the value has no line limit.
 */
@Composable
private fun StatCard(label: String, value: String, modifier: Modifier = Modifier) {
    Column(
        modifier
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.extended.cardElevated)
            .padding(12.dp),
    ) {
        Text(value, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Text(label, fontSize = 11.sp, color = MaterialTheme.extended.inkSub, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
