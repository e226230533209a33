/*
 * Renders a horizontally scrolling row of story avatars. StoriesRail places an optional add-story
 * tile first, then either one StoryCircle per group or an empty-state hint, and passes the
 * caller's colours and URL resolver down to each child. Taps leave through two callbacks: the add
 * tile calls onAddStoryClick, and each circle calls onOpenStory with its group's position.
 * AddStoryTile and StoryCircle share a 72 dp column and a 66 dp circle, so the tiles line up. Both
 * fall back to local content when resolveUrl returns a blank string, and StoryCircle reuses the
 * public AuthorRing with its border turned off.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.t
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * Horizontal stories rail.
 *
 * Behaviour:
 *  • When [showAddStory] is set, the "Your story" tile comes first.
 *  • One circle is shown per StoryGroup; tapping it reports the group's index
 *    through [onOpenStory].
 *  • Ring colour: vivid gradient while the group has unviewed stories; muted
 *    ring once all of them are viewed.
 *  • With no groups and [hideEmptyHint] unset, a short hint is shown instead.
 */
@Composable
fun StoriesRail(
    groups: List<StoryGroup>,
    hideEmptyHint: Boolean,
    ext: ExtendedColors,
    extraPadding: androidx.compose.ui.unit.Dp,
    resolveUrl: (String?) -> String,
    showAddStory: Boolean,
    ownAvatar: String?,
    onAddStoryClick: () -> Unit,
    onOpenStory: (startOffset: Int) -> Unit
) {
    // The scroll state is remembered across recompositions, so the rail keeps its offset when
    // groups or flags change.
    val scroll = rememberScrollState()
    // Horizontal padding adds extraPadding to the base 12 dp, so an extraPadding of 4 dp gives 16
    // dp on each side. spacedBy(14.dp) puts gaps only between children, not at the ends.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(scroll)
            .padding(horizontal = 12.dp + extraPadding, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The tile sits outside the group loop, so it never shifts the indices passed to
        // onOpenStory.
        if (showAddStory) {
            AddStoryTile(
                colors = ext,
                avatarUrl = ownAvatar,
                resolveUrl = resolveUrl,
                onClick = onAddStoryClick
            )
        }
        // When groups is empty but hideEmptyHint is true, the else branch loops over an empty list
        // and draws nothing, which leaves only the add tile if it is shown.
        if (groups.isEmpty() && !hideEmptyHint) {
            EmptyStoriesHint(colors = ext)
        } else {
            // index counts only groups, not the add tile. For example, the third group reports 2
            // whether or not the add tile is present.
            groups.forEachIndexed { index, group ->
                StoryCircle(
                    group = group,
                    colors = ext,
                    resolveUrl = resolveUrl,
                    onClick = { onOpenStory(index) }
                )
            }
        }
    }
}

/**
 * Draws the add-story tile: the user's avatar or a person icon in a glass circle, a "+" badge on
 * top, and a one-line label beneath. The whole 66 dp box is the tap target.
 */
@Composable
private fun AddStoryTile(
    colors: ExtendedColors,
    avatarUrl: String?,
    resolveUrl: (String?) -> String,
    onClick: () -> Unit
) {
    // Same 72 dp column and 66 dp circle as StoryCircle.
    Column(
        modifier = Modifier.width(72.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // This outer box is both the tap target and the anchor for the badge. The avatar circle
        // and the badge are stacked children, and the badge is drawn second so it sits on top.
        Box(
            modifier = Modifier
                .size(66.dp)
                .clickable(onClick = onClick)
        ) {
            // Own avatar (or a placeholder icon) inside a glass circle.
            Box(
                modifier = Modifier
                    .size(66.dp)
                    .clip(CircleShape)
                    .background(colors.glassFill)
                    .border(1.5.dp, colors.glassBorder, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // resolveUrl is called even when avatarUrl is null. Only a non-blank result loads
                // a network image; any blank result shows the placeholder icon.
                val url = resolveUrl(avatarUrl)
                if (url.isNotBlank()) {
                    val context = androidx.compose.ui.platform.LocalContext.current
                    // The Coil request needs an Android Context, and crossfade fades the image in
                    // once it loads. ContentScale.Crop fills the circle without empty bands.
                    val request = coil.request.ImageRequest.Builder(context)
                        .data(url).crossfade(true).build()
                    coil.compose.AsyncImage(
                        model = request,
                        contentDescription = null,
                        modifier = Modifier.size(66.dp).clip(CircleShape),
                        contentScale = androidx.compose.ui.layout.ContentScale.Crop
                    )
                } else {
                    androidx.compose.material3.Icon(
                        imageVector = androidx.compose.material.icons.Icons.Rounded.Person,
                        contentDescription = null,
                        modifier = Modifier.size(36.dp),
                        tint = colors.inkHint
                    )
                }
            }
            // Blue "+" badge in the bottom-end corner.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(androidx.compose.material3.MaterialTheme.colorScheme.background),
                contentAlignment = Alignment.Center
            ) {
                // The 24 dp outer disc is filled with the theme background, so the 19 dp badge
                // inside is framed by a (24 − 19) / 2 = 2.5 dp rim that separates it from the
                // avatar edge.
                Box(
                    modifier = Modifier
                        .size(19.dp)
                        .clip(CircleShape)
                        .background(androidx.compose.ui.graphics.Color(0xFF0095F6)),
                    contentAlignment = Alignment.Center
                ) {
                    androidx.compose.material3.Icon(
                        imageVector = androidx.compose.material.icons.Icons.Rounded.Add,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = androidx.compose.ui.graphics.Color.White
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        // maxLines = 1 with an ellipsis keeps the label on one line inside the 72 dp column.
        Text(
            text = tr("social.story.add", "Your story"),
            color = colors.inkStrong,
            fontSize = 10.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Draws one group's circle: a gradient ring, a background-coloured gap and the author's avatar,
 * with the author's name below.
 */
@Composable
private fun StoryCircle(
    group: StoryGroup,
    colors: ExtendedColors,
    resolveUrl: (String?) -> String,
    onClick: () -> Unit
) {
    // Viewed → muted ring. Unviewed → vivid yellow→orange→magenta→purple→blue gradient.
    val ringBrush = if (group.allViewed) {
        // The muted ring blends two shades of inkHint at 45% and 25% alpha.
        Brush.linearGradient(
            listOf(
                colors.inkHint.copy(alpha = 0.45f),
                colors.inkHint.copy(alpha = 0.25f)
            )
        )
    } else {
        // With no start or end given, linearGradient runs diagonally from the box's top-left
        // corner to its bottom-right corner.
        Brush.linearGradient(
            listOf(
                androidx.compose.ui.graphics.Color(0xFFFEDA75), // yellow
                androidx.compose.ui.graphics.Color(0xFFFA7E1E), // orange
                androidx.compose.ui.graphics.Color(0xFFD62976), // magenta
                androidx.compose.ui.graphics.Color(0xFF962FBF), // purple
                androidx.compose.ui.graphics.Color(0xFF4F5BD5)  // blue
            )
        )
    }
    Column(
        modifier = Modifier.width(72.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The layers are sized 66, 60 and 56 dp, which leaves (66 − 60) / 2 = 3 dp of ring and (60
        // − 56) / 2 = 2 dp of gap on each side. clickable comes after clip, so the tap ripple
        // stays round.
        Box(
            modifier = Modifier
                .size(66.dp)
                .clip(CircleShape)
                .background(ringBrush)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // This disc covers the middle of the ring brush, so only the outer band stays visible.
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .clip(CircleShape)
                    .background(androidx.compose.material3.MaterialTheme.colorScheme.background)
            )
            // hasRing is false because the gradient box already draws this circle's ring.
            AuthorRing(
                authorPhoto = group.authorPhoto,
                initial = group.initial,
                resolveUrl = resolveUrl,
                ext = colors,
                size = 56.dp,
                hasRing = false
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        // A null or blank author name falls back to the "social.unknown" text.
        Text(
            text = group.authorName?.takeIf { it.isNotBlank() } ?: t("social.unknown"),
            color = colors.inkStrong,
            fontSize = 10.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
private fun EmptyStoriesHint(colors: ExtendedColors) {
    // The fixed 72 dp height matches the width of the tile columns. The hint is vertically centred
    // and aligned to the start edge.
    Box(
        modifier = Modifier
            .height(72.dp)
            .padding(start = 8.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = tr("social.story.empty", "No stories yet"),
            color = colors.inkHint,
            fontSize = 11.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
        )
    }
}

/**
 * Draws a circular author avatar: the photo when the URL resolves, otherwise the initial on a
 * primary-to-secondary gradient, with an optional thin gold border.
 */
@Composable
fun AuthorRing(
    authorPhoto: String?,
    initial: String,
    resolveUrl: (String?) -> String,
    ext: ExtendedColors,
    size: androidx.compose.ui.unit.Dp,
    hasRing: Boolean = true
) {
    // The gradient shows behind the initial, and behind the photo while it has not yet been drawn.
    // The let keeps the chain to one expression and adds the border only when hasRing is true.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(
                Brush.linearGradient(
                    listOf(
                        androidx.compose.material3.MaterialTheme.colorScheme.primary,
                        androidx.compose.material3.MaterialTheme.colorScheme.secondary
                    )
                )
            )
            .let { if (hasRing) it.border(1.dp, ext.gold.copy(alpha = 0.55f), CircleShape) else it },
        contentAlignment = Alignment.Center
    ) {
        // The blank-URL rule here is the same one AddStoryTile uses.
        val url = resolveUrl(authorPhoto)
        if (url.isNotBlank()) {
            val context = androidx.compose.ui.platform.LocalContext.current
            val request = coil.request.ImageRequest.Builder(context)
                .data(url).crossfade(true).build()
            coil.compose.AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier.size(size).clip(CircleShape),
                contentScale = androidx.compose.ui.layout.ContentScale.Crop
            )
        } else {
            // The initial's font size scales with the circle, so a 56 dp circle gives 56 × 0.36 ≈
            // 20.2 sp.
            Text(
                initial,
                color = androidx.compose.ui.graphics.Color.White,
                fontSize = (size.value * 0.36f).sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
            )
        }
    }
}
