package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.core.media.MediaVariants
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.text.TextStyle
import com.ralvavik.school.core.media.FallbackAsyncImage
import com.ralvavik.school.ui.theme.extended

// Moved from androidx/compose/ui/text/MultiParagraphKt.kt (app code in a library package).

@Composable
fun ChatActionPill(label: String, color: Color, style: PillStyle, onClick: () -> Unit, modifier: Modifier = Modifier)
{
val X = MaterialTheme.extended
val haptics = rememberChatHaptics()
val bg = if (style == PillStyle.FILLED) color else Color.Transparent;
val fg = if (style == PillStyle.FILLED) Color.White else color.copy(alpha = if (style == PillStyle.DISABLED) 0.4f else 1f);
Box(modifier =
modifier.clip(RoundedCornerShape(50)).background(bg).border(1.dp, fg, RoundedCornerShape(50)).clickable(enabled = style != PillStyle.DISABLED, onClick = { haptics.tap(); onClick() }).padding(horizontal = 12.dp, vertical = 7.dp), contentAlignment = Alignment.TopStart, content = { Text(text = label, color = fg, fontSize = 12.sp, fontWeight = FontWeight.SemiBold) })
}

@Composable
fun ChatAvatar(photoUrl: String?, name: String?, size: Dp, brush: Brush, modifier: Modifier = Modifier, showRing: Boolean = false, online: Boolean? = null, fallbackIcon: ImageVector? = null)
{
val bg = primaryToSecondaryBrush();
// The ring adds 10dp to the diameter. For size 40: outer gradient disc 50dp, background mask
// 46dp, avatar 40dp. That leaves a 2dp gradient ring and a 3dp gap on each side.
val outerPlusRing = if (showRing) size + 10.dp else size;
Box(modifier =
modifier.size(outerPlusRing), contentAlignment = Alignment.Center, content = {
// live ring: gradient border around avatar
                    if (showRing)
{
Box(modifier =
Modifier.size(outerPlusRing).clip(CircleShape).background(bg))
Box(modifier =
Modifier.size(outerPlusRing - 4.dp).clip(CircleShape).background(MaterialTheme.colorScheme.background))
}
Box(modifier =
Modifier.size(size).clip(CircleShape).background(brush), contentAlignment = Alignment.Center, content = {
val url = if (photoUrl != null && !photoUrl.isBlank()) photoUrl else null;
if (url != null)
{
// The thumbnail variant is listed first and the full URL second. distinct() drops the repeat when
// both are the same.
FallbackAsyncImage(listOfNotNull(MediaVariants.thumb(url), url).distinct(), name, Modifier.size(size), contentScale = ContentScale.Crop)
}
else
{
if (fallbackIcon != null)
{
Icon(imageVector = fallbackIcon, contentDescription = null, modifier = Modifier.size(size * 0.5f), tint = Color.White)
}
else
{
// Shows the first non-space character uppercased, or "?" when name is null or blank. The font
// scales with the avatar: 40dp gives 16sp.
Text(text = name?.trim()?.firstOrNull()?.uppercaseChar()?.toString() ?: "?", color = Color.White, fontSize = (size.value * 0.4f).sp, fontWeight = FontWeight.Bold)
}
}
})
                    if (online != null)
{
// The dot is 26% of the avatar size. The padding between the two clips leaves a 2dp
// background-colored rim around the status color.
Box(modifier =
Modifier.align(Alignment.BottomEnd).size(size * 0.26f).clip(CircleShape).background(MaterialTheme.colorScheme.background).padding(2.dp).clip(CircleShape).background(if (online) ChatTokens.onlineGreen else MaterialTheme.extended.inkHint))
}
})
}

@Composable
fun ChatEmptyState(icon: ImageVector, title: String, subtitle: String?, modifier: Modifier = Modifier)
{
val X = MaterialTheme.extended
Column(modifier =
modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 50.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally, content = {
Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(40.dp), tint = X.inkHint)
Spacer(modifier = Modifier.height(12.dp))
Text(text = title, color = X.inkStrong, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
if (!subtitle.isNullOrBlank())
{
Spacer(modifier = Modifier.height(4.dp))
Text(text = subtitle, color = X.inkSub, fontSize = 13.sp, textAlign = TextAlign.Center)
}
})
}

@Composable
fun ChatFab(modifier: Modifier, icon: ImageVector, contentDescription: String?, onClick: () -> Unit)
{
val primary = MaterialTheme.colorScheme.primary;
val haptics = rememberChatHaptics();
val shape = CircleShape;
// The shadow is applied before clip so it is drawn outside the circle. It is tinted with primary
// at 40% alpha.
Box(modifier =
modifier.size(56.dp).shadow(10.dp, shape, ambientColor = primary.copy(alpha = 0.4f), spotColor = primary.copy(alpha = 0.4f)).clip(shape).background(primaryToSecondaryBrush()).clickable { haptics.tap(); onClick() }, contentAlignment = Alignment.Center, content = {
Icon(imageVector = icon, contentDescription = contentDescription, modifier = Modifier.size(26.dp), tint = Color.White)
})
}

@Composable
fun ChatSearchField(query: String, onQueryChange: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier, fillOverride: Color? = null)
{
val X = MaterialTheme.extended
val cardMutedColor = X.cardMuted;
Row(modifier =
modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(fillOverride ?: cardMutedColor).padding(horizontal = 14.dp, vertical = 11.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
Icon(imageVector = Icons.Rounded.Search, contentDescription = null, tint = X.inkHint, modifier = Modifier.size(18.dp))
Spacer(modifier = Modifier.width(8.dp))
BasicTextField(value = query, onValueChange = onQueryChange, modifier = Modifier.weight(1f), textStyle = TextStyle(color = X.inkStrong, fontSize = 15.sp), singleLine = true, cursorBrush = SolidColor(MaterialTheme.colorScheme.primary), decorationBox = { innerTextField ->
Box {
// The placeholder is drawn beneath the text field only while the value is empty.
if (query.isEmpty())
{
Text(text = placeholder, color = X.inkHint, fontSize = 15.sp)
}
innerTextField()
}
})
// The clear icon appears only when there is text. Tapping it reports an empty string through
// onQueryChange.
if (query.isNotEmpty()) {
Icon(imageVector = Icons.Rounded.Close, contentDescription = null, modifier = Modifier.size(18.dp).clip(CircleShape).clickable { onQueryChange("") }, tint = X.inkHint)
}
}
}

@Composable
fun ChatSkeletonRows(count: Int = 6, avatarSize: Dp = 56.dp)
{
val X = MaterialTheme.extended
// A count of 0 or less renders an empty column.
Column(modifier =
Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 0.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) { for (i in 0 until count)
{
Row(modifier =
Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(X.cardElevated).padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
Box(modifier =
Modifier.size(avatarSize).clip(CircleShape).background(X.cardMuted))
Spacer(modifier = Modifier.width(12.dp))
Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
// Bars at 55% and 80% of the row width stand in for a title and a preview line.
Box(modifier =
Modifier.fillMaxWidth(0.55f).height(14.dp).clip(RoundedCornerShape(7.dp)).background(X.cardMuted, RectangleShape))
Box(modifier =
Modifier.fillMaxWidth(0.8f).height(12.dp).clip(RoundedCornerShape(6.dp)).background(X.cardMuted, RectangleShape))
}
}
}
}
}

@Composable
fun HubHeader(title: String, subtitle: String, modifier: Modifier)
{
val X = MaterialTheme.extended
Row(modifier =
modifier.fillMaxWidth().padding(start = 18.dp, top = 12.dp, end = 18.dp, bottom = 0.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
// A 4dp by 30dp accent bar fading from full to half-opacity gold.
Box(modifier =
Modifier.width(4.dp).height(30.dp).clip(RoundedCornerShape(2.dp)).background(Brush.verticalGradient(listOf(X.gold, X.gold.copy(alpha = 0.5f)))))
Spacer(modifier = Modifier.width(12.dp))
Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
Text(text = title, color = X.inkStrong, fontSize = 26.sp, fontWeight = FontWeight.Bold)
Text(text = subtitle, color = X.inkSub, fontSize = 12.sp, fontWeight = FontWeight.Medium)
}
}
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun InboxCard(onClick: () -> Unit, modifier: Modifier = Modifier, highlighted: Boolean = false, accentOverride: Color? = null, onLongClick: (() -> Unit)? = null, content: @Composable RowScope.() -> Unit)
{
val X = MaterialTheme.extended
val press = remember { MutableInteractionSource() };
val haptics = rememberChatHaptics();
val inboxSelect = LocalInboxRowSelect.current;
val primary = MaterialTheme.colorScheme.primary;
// Border precedence: the selection state from LocalInboxRowSelect wins, then accentOverride, then
// highlighted, otherwise no visible border.
val accent = if (inboxSelect != null && inboxSelect.selected) primary.copy(alpha = 0.55f) else accentOverride ?: if (highlighted) primary.copy(alpha = 0.16f) else Color.Transparent;
// When a selection provider is present, its long-press handler replaces the caller's onLongClick.
val effectiveOnLongClick = (inboxSelect?.onLongPress ?: onLongClick);
val IsPressed = press.collectIsPressedAsState().value;
// press feedback: slight shrink and fade while the card is held down
val scale = animateFloatAsState(targetValue = if (IsPressed) 0.97f else 1f, animationSpec = spring(dampingRatio = 0.6f, stiffness = 600f), label = "press");
val pressAlpha = animateFloatAsState(targetValue = if (IsPressed) 0.9f else 1f, label = "pressAlpha");
// graphicsLayer comes before shadow and clip, so the shadow shrinks and fades with the card while
// pressed.
Row(modifier =
modifier.fillMaxWidth().graphicsLayer { scaleX = scale.value
scaleY = scale.value
// indication is null, so the scale and alpha animation is the only press feedback. A tap goes
// through inboxSelect.onClick when a selection provider exists, which decides whether onClick
// runs.
alpha = pressAlpha.value }.shadow((if (highlighted) 6.dp else 4.dp), RoundedCornerShape(20.dp), ambientColor = Color.Black.copy(alpha = 0.06f), spotColor = Color.Black.copy(alpha = 0.06f)).clip(RoundedCornerShape(20.dp)).background(if (inboxSelect != null && inboxSelect.selected) primary.copy(alpha = 0.08f).compositeOver(X.cardElevated) else X.cardElevated, RectangleShape).border((if (inboxSelect != null && inboxSelect.selected) 1.5f else 1f).dp, accent, RoundedCornerShape(20.dp)).combinedClickable(interactionSource = press, indication = null, onLongClick = effectiveOnLongClick, onClick = { haptics.selection();
if (inboxSelect != null && inboxSelect.selecting) inboxSelect.onToggle()
else onClick() }).padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, content = { content();
InboxSelectTrailing(inboxSelect) })
}

@Composable
fun MiniCapsule(text: String, color: Color, fontSize: Int = 8, modifier: Modifier = Modifier)
{
// fontSize is taken as sp. The background is the text color at 16% alpha.
Box(modifier =
modifier.clip(RoundedCornerShape(50)).background(color.copy(alpha = 0.16f)).padding(horizontal = 6.dp, vertical = 2.dp), contentAlignment = Alignment.TopStart, content = { Text(text = text, color = color, fontSize = fontSize.sp, fontWeight = FontWeight.Bold) })
}

@Composable
fun UnreadBadge(count: Int, modifier: Modifier = Modifier)
{
// Zero or negative counts render nothing. Counts above 99 show "99+".
if (count <= 0) return;
// The 22dp minimum keeps one- and two-digit counts at least 22dp wide and high. Padding only
// widens longer text.
Box(modifier =
modifier.shadow(4.dp, RoundedCornerShape(50), ambientColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.35f), spotColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.35f)).clip(RoundedCornerShape(50)).background(primaryToSecondaryBrush()).defaultMinSize(minWidth = 22.dp, minHeight = 22.dp).padding(horizontal = 6.dp), contentAlignment = Alignment.Center, content = { Text(text = if (count > 99) "99+" else count.toString(), color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold) })
}

@Composable
fun UnreadCapsule(count: Int, capsuleColor: Color, modifier: Modifier = Modifier)
{
// Same rules as UnreadBadge: nothing for counts of 0 or less, "99+" above 99.
if (count <= 0) return;
Box(modifier =
modifier.clip(RoundedCornerShape(50)).background(capsuleColor).defaultMinSize(minWidth = 22.dp, minHeight = 22.dp).padding(horizontal = 6.dp), contentAlignment = Alignment.Center, content = { Text(text = if (count > 99) "99+" else count.toString(), color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold) })
}

// Moved from ChatRoomScaffold.kt.
/** Kerek ikon-gomb a fejlécben. */
@Composable
fun RoundIconButton(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    onClick: () -> Unit,
    tint: Color = MaterialTheme.extended.inkStrong,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    Box(
        modifier
            .size(40.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription, Modifier.size(22.dp), tint)
    }
}
