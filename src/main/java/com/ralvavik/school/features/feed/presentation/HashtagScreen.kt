/*
 * Renders a hashtag explorer from two HashtagViewModel flows: one holds the trending tags and the
 * selected tag, the other holds the post grid, one-off messages and the current user id. With no
 * tag selected, a scrolling column shows the trending chips above a prompt. Once a tag is
 * selected, PostGridBody lists its posts and carries the same chips as an extra item. Chip taps,
 * the initial tag and pull-to-refresh all go through vm.select with the bare tag text. Tapping a
 * post stores it locally and opens a detail dialog.
 */
package com.ralvavik.school.features.feed.presentation

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Tag
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.feed.data.repository.FeedHashtag
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.extended

/**
 * HashtagScreen — hashtag explorer: a trending-tags strip at the top and the
 * posts matching the selected tag below.
 */
@Composable
fun HashtagScreen(
    onBack: () -> Unit,
    initialTag: String? = null,
    vm: HashtagViewModel = hiltViewModel(),
) {
    val gridState by vm.state.collectAsState()
    val tagsState by vm.tags.collectAsState()
    val ext = MaterialTheme.extended
    val ctx = LocalContext.current
    // Keyed on the message value, so the effect runs again whenever the message changes. Each
    // non-null message shows one short toast, and vm.clearMessage is called right after.
    LaunchedEffect(gridState.message) {
        gridState.message?.let { Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show(); vm.clearMessage() }
    }
    // Preselect the initial tag, if one was given.
    LaunchedEffect(initialTag) {
        // A null or blank initialTag leaves the screen in picker mode. The effect is keyed on
        // initialTag, so ordinary recomposition never selects it again and cannot undo the user's
        // later choice.
        if (!initialTag.isNullOrBlank()) vm.select(initialTag)
    }
    // Holds the post whose detail dialog is open, and null means no dialog. Because it uses
    // remember rather than saved state, it is lost when the screen leaves composition.
    var viewing by remember { mutableStateOf<FeedPost?>(null) }
    val selected = tagsState.selected
    // A selected tag is shown with a hash prefix, so "kotlin" becomes "#kotlin". With no tag
    // selected, the localized generic title is used.
    val title = if (selected != null) "#$selected" else tr("social.hashtags.title", "Hashtags")

    FeedSubScreenScaffold(title = title, onBack = onBack) {
        // One strip lambda serves both modes. In grid mode it is passed as extraItem, so it
        // scrolls with the posts instead of staying pinned.
        val strip: @Composable () -> Unit = {
            TrendingChips(
                tags = tagsState.tags,
                loading = tagsState.tagsLoading,
                selected = selected,
                ext = ext,
                onPick = { vm.select(it.bare) },
            )
        }
        // The null check on selected switches between the two modes. Picker mode builds its own
        // vertical scroll, while grid mode leaves scrolling to PostGridBody.
        if (selected == null) {
            // Tag picker mode: trending strip + prompt to pick a tag.
            androidx.compose.foundation.layout.Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            ) {
                strip()
                androidx.compose.foundation.layout.Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 32.dp, end = 32.dp, top = 60.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    androidx.compose.material3.Icon(Icons.Rounded.Tag, null, modifier = Modifier.size(44.dp), tint = ext.inkHint)
                    androidx.compose.foundation.layout.Spacer(Modifier.height(10.dp))
                    androidx.compose.material3.Text(
                        tr("social.hashtags.pick", "Tap a hashtag to see its posts"),
                        color = ext.inkSub,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        } else {
            // emptyText puts the selected tag into the %s slot, so "art" gives "No recent posts
            // with #art". Refresh calls select again with the same tag to reload its posts.
            PostGridBody(
                state = gridState,
                emptyIcon = Icons.Rounded.Tag,
                emptyText = tr("social.hashtags.empty", "No recent posts with #%s", selected),
                resolveUrl = vm::resolveUrl,
                onRefresh = { vm.select(selected) },
                onOpen = { viewing = it },
                extraItem = strip,
            )
        }
    }

    // The dialog looks up the post by id in the current grid, so changes made while it is open
    // show up. If the post is no longer in the grid, it falls back to the copy captured on tap.
    viewing?.let { vp ->
        val live = gridState.posts.firstOrNull { it.id == vp.id } ?: vp
        // The dismiss lambda clears viewing, which removes the dialog on the next composition.
        PostDetailDialog(live, vm, gridState.myUserId) { viewing = null }
    }
}

/**
 * Draws the TRENDING header and then exactly one of three states: a spinner, a "none" message, or
 * a wrapping row of tappable chips. Each chip passes its whole FeedHashtag to onPick.
 */
@Composable
private fun TrendingChips(
    tags: List<FeedHashtag>,
    loading: Boolean,
    selected: String?,
    ext: ExtendedColors,
    onPick: (FeedHashtag) -> Unit,
) {
    // Remembered so that every chip in this strip shares one haptics instance across
    // recompositions.
    val haptic = rememberChatHaptics()
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp),
    ) {
        androidx.compose.material3.Text(
            tr("social.hashtags.trending", "TRENDING"),
            color = ext.gold,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.8.sp,
        )
        androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
        when {
            // The spinner appears only while loading with no tags yet. A reload that already has
            // tags keeps showing the old chips instead of blanking the strip.
            loading && tags.isEmpty() -> Box(
                modifier = Modifier.fillMaxWidth().height(36.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                androidx.compose.material3.CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = MaterialTheme.colorScheme.primary,
                    strokeWidth = 2.dp,
                )
            }
            tags.isEmpty() -> androidx.compose.material3.Text(
                tr("social.hashtags.none", "No hashtags yet"),
                color = ext.inkHint,
                fontSize = 12.sp,
            )
            else -> FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                tags.forEach { tag ->
                    val active = tag.bare.equals(selected, ignoreCase = true)
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(50))
                            .background(if (active) MaterialTheme.colorScheme.primary else ext.glassFill)
                            .border(
                                width = 0.8.dp,
                                color = if (active) MaterialTheme.colorScheme.primary else ext.glassBorder,
                                shape = RoundedCornerShape(50),
                            )
                            .clickable {
                                // The haptic fires before onPick, so feedback comes even if the
                                // pick then triggers heavier work.
                                haptic.selection()
                                onPick(tag)
                            }
                            .padding(horizontal = 12.dp, vertical = 7.dp),
                    ) {
                        // The count suffix is added only when usageCount is positive. A tag shown
                        // as "#art" with 5 uses reads "#art · 5", while with 0 uses it reads just
                        // "#art".
                        val count = if (tag.usageCount > 0) " · ${tag.usageCount}" else ""
                        androidx.compose.material3.Text(
                            text = "${tag.display}$count",
                            color = if (active) MaterialTheme.colorScheme.onPrimary else ext.inkStrong,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
    }
}
