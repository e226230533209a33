package androidx.compose.ui.text

import androidx.activity.EdgeToEdgeBase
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
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.InboxSelectTrailing
import com.ralvavik.school.features.chatcommon.presentation.LocalInboxRowSelect
import com.ralvavik.school.features.chatcommon.presentation.primaryToSecondaryBrush
import com.ralvavik.school.ui.theme.extended

import java.util.ArrayList
import java.util.logging.Level
import java.util.logging.Logger

private var _menuBook: ImageVector? = null
private var `_menuBook$1`: ImageVector? = null

@Composable
fun ChatActionPill(label: String, accent: Color, onClick: () -> Unit, modifier: Modifier = Modifier)
{
val X = MaterialTheme.extended
val haptics = rememberChatHaptics()
val bg = accent;
val fg = Color.White;
Box(modifier =
Modifier.clip(RoundedCornerShape(50)).background(bg).clickable(onClick = { haptics.attachment; onClick() }).padding(horizontal = 12.dp, vertical = 7.dp), contentAlignment = Alignment.TopStart, content = { Text(text = label, color = fg, fontSize = 12.sp, fontWeight = FontWeight.SemiBold) })
}

@Composable
fun ChatAvatar(photoUrl: String?, initial: String?, sizeDp: Dp, brush: Brush, modifier: Modifier = Modifier, showRing: Boolean = false, online: Boolean? = null, fallbackIcon: ImageVector? = null)
{
val bg = primaryToSecondaryBrush();
// The ring adds 10dp to the diameter. For sizeDp 40: outer gradient disc 50dp, background mask
// 46dp, avatar 40dp. That leaves a 2dp gradient ring and a 3dp gap on each side.
val outerPlusRing = if (showRing) sizeDp + 10.dp else sizeDp;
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
Modifier.size(sizeDp).clip(CircleShape).background(brush), contentAlignment = Alignment.Center, content = {
val url = if (photoUrl != null && !photoUrl.isBlank()) photoUrl else null;
if (url != null)
{
// The thumbnail variant is listed first and the full URL second. distinct() drops the repeat when
// both are the same.
EdgeToEdgeBase.FallbackAsyncImage(listOfNotNull(MediaVariants.thumb(url), url).distinct(), initial, Modifier.size(sizeDp), contentScale = ContentScale.Crop)
}
else
{
if (fallbackIcon != null)
{
Icon(imageVector = fallbackIcon, contentDescription = null, modifier = Modifier.size(sizeDp * 0.5f), tint = Color.White)
}
else
{
// Shows the first non-space character uppercased, or "?" when initial is null or blank. The font
// scales with the avatar: 40dp gives 16sp.
Text(text = initial?.trim()?.firstOrNull()?.uppercaseChar()?.toString() ?: "?", color = Color.White, fontSize = (sizeDp.value * 0.4f).sp, fontWeight = FontWeight.Bold)
}
}
})
                    if (online != null)
{
// The dot is 26% of the avatar size. The padding between the two clips leaves a 2dp
// background-colored rim around the status color.
Box(modifier =
Modifier.align(Alignment.BottomEnd).size(sizeDp * 0.26f).clip(CircleShape).background(MaterialTheme.colorScheme.background).padding(2.dp).clip(CircleShape).background(if (online) ChatTokens.onlineGreen else MaterialTheme.extended.inkHint))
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
modifier.size(56.dp).shadow(10.dp, shape, ambientColor = primary.copy(alpha = 0.4f), spotColor = primary.copy(alpha = 0.4f)).clip(shape).background(primaryToSecondaryBrush()).clickable { haptics.exposure; onClick() }, contentAlignment = Alignment.Center, content = {
Icon(imageVector = icon, contentDescription = contentDescription, modifier = Modifier.size(26.dp), tint = Color.White)
})
}

@Composable
fun ChatSearchField(value: String, onValueChange: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier, fillOverride: Color? = null)
{
val X = MaterialTheme.extended
val cardMutedColor = X.cardMuted;
Row(modifier =
modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(fillOverride ?: cardMutedColor).padding(horizontal = 14.dp, vertical = 11.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
Icon(imageVector = Icons.Rounded.Search, contentDescription = null, tint = X.inkHint, modifier = Modifier.size(18.dp))
Spacer(modifier = Modifier.width(8.dp))
BasicTextField(value = value, onValueChange = onValueChange, modifier = Modifier.weight(1f), textStyle = TextStyle(color = X.inkStrong, fontSize = 15.sp), singleLine = true, cursorBrush = SolidColor(MaterialTheme.colorScheme.primary), decorationBox = { innerTextField ->
Box {
// The placeholder is drawn beneath the text field only while the value is empty.
if (value.isEmpty())
{
Text(text = placeholder, color = X.inkHint, fontSize = 15.sp)
}
innerTextField()
}
})
// The clear icon appears only when there is text. Tapping it reports an empty string through
// onValueChange.
if (value.isNotEmpty()) {
Icon(imageVector = Icons.Rounded.Close, contentDescription = null, modifier = Modifier.size(18.dp).clip(CircleShape).clickable { onValueChange("") }, tint = X.inkHint)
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

@Composable
fun InboxCard(onClick: () -> Unit, modifier: Modifier, highlighted: Boolean = false, accentOverride: Color? = null, onLongClick: (() -> Unit)? = null, content: @Composable RowScope.() -> Unit)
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
alpha = pressAlpha.value }.shadow((if (highlighted) 6.dp else 4.dp), RoundedCornerShape(20.dp), ambientColor = Color.Black.copy(alpha = 0.06f), spotColor = Color.Black.copy(alpha = 0.06f)).clip(RoundedCornerShape(20.dp)).background(if (inboxSelect != null && inboxSelect.selected) primary.copy(alpha = 0.08f).compositeOver(X.cardElevated) else X.cardElevated, RectangleShape).border((if (inboxSelect != null && inboxSelect.selected) 1.5f else 1f).dp, accent, RoundedCornerShape(20.dp)).combinedClickable(interactionSource = press, indication = null, onLongClick = effectiveOnLongClick, onClick = { haptics.selection;
if (inboxSelect != null) inboxSelect.onClick(onClick)
else onClick() }).padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, content = { content();
InboxSelectTrailing(inboxSelect) })
}

@Composable
fun MiniCapsule(text: String, color: Color, fontSize: Int = 8, modifier: Modifier = Modifier)
{
// fontSize is taken as sp. The background is the text color at 16% alpha.
Box(modifier =
Modifier.clip(RoundedCornerShape(50)).background(color.copy(alpha = 0.16f)).padding(horizontal = 6.dp, vertical = 2.dp), contentAlignment = Alignment.TopStart, content = { Text(text = text, color = color, fontSize = fontSize.sp, fontWeight = FontWeight.Bold) })
}

@Composable
fun UnreadBadge(count: Int, modifier: Modifier = Modifier)
{
// Zero or negative counts render nothing. Counts above 99 show "99+".
if (count <= 0) return;
// The 22dp minimum keeps one- and two-digit counts at least 22dp wide and high. Padding only
// widens longer text.
Box(modifier =
Modifier.shadow(4.dp, RoundedCornerShape(50), ambientColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.35f), spotColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.35f)).clip(RoundedCornerShape(50)).background(primaryToSecondaryBrush()).defaultMinSize(minWidth = 22.dp, minHeight = 22.dp).padding(horizontal = 6.dp), contentAlignment = Alignment.Center, content = { Text(text = if (count > 99) "99+" else count.toString(), color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold) })
}

@Composable
fun UnreadCapsule(count: Int, capsuleColor: Color, modifier: Modifier = Modifier)
{
// Same rules as UnreadBadge: nothing for counts of 0 or less, "99+" above 99.
if (count <= 0) return;
Box(modifier =
Modifier.clip(RoundedCornerShape(50)).background(capsuleColor).defaultMinSize(minWidth = 22.dp, minHeight = 22.dp).padding(horizontal = 6.dp), contentAlignment = Alignment.Center, content = { Text(text = if (count > 99) "99+" else count.toString(), color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold) })
}

/**
 * Binary search over paragraphs sorted by startIndex, each covering the half-open range
 * [startIndex, endIndex). Returns the matching position, or -(insertionPoint + 1) when no
 * paragraph holds the index, so an empty list gives -1.
 */
internal fun findParagraphByIndex(index: Int, paragraphs: List<ParagraphInfo>): Int
    {
// assume no overlap
var start = 0;
var end = paragraphs.lastIndex;
while (start <= end)
{
// ushr keeps the midpoint correct even if start + end overflows Int.
val mid = (start + end) ushr 1;
val paragraphInfo = paragraphs[mid];
val order = when
{
paragraphInfo.startIndex > index -> 1
// endIndex is exclusive, so an index equal to endIndex belongs to the next paragraph.
paragraphInfo.endIndex <= index -> -1
else -> 0
};
if (order < 0)
{
start = mid + 1;
}
else if (order > 0)
{
end = mid - 1;
}
else
{
return mid;
}
}
// A non-negative result always means a hit; negative results encode where the index would fall.
return -(start + 1);
}

/**
 * Same search as findParagraphByIndex but on [startLineIndex, endLineIndex), with the same
 * -(insertionPoint + 1) result on a miss.
 */
internal fun findParagraphByLineIndex(lineIndex: Int, paragraphs: ArrayList<ParagraphInfo>): Int
    {
// assume no overlap
var start = 0;
var end = paragraphs.lastIndex;
while (start <= end)
{
val index = (start + end) ushr 1;
val paragraphInfo = paragraphs[index];
val order = when
{
paragraphInfo.startLineIndex > lineIndex -> 1
paragraphInfo.endLineIndex <= lineIndex -> -1
else -> 0
};
if (order < 0)
{
start = index + 1;
}
else if (order > 0)
{
end = index - 1;
}
else
{
return index;
}
}
return -(start + 1);
}

/**
 * The list must be non-empty: last() throws on an empty list. Positions above the first paragraph
 * clamp to 0 and positions at or below the last bottom clamp to lastIndex.
 */
internal fun findParagraphByY(paragraphs: ArrayList<ParagraphInfo>, y: Float): Int
    {
if (y <= 0f) return 0;
if (y >= paragraphs.last().bottom) return paragraphs.lastIndex;
// assume no overlap
var start = 0;
var end = paragraphs.lastIndex;
while (start <= end)
{
val index = (start + end) ushr 1;
val paragraphInfo = paragraphs[index];
val order = when
{
paragraphInfo.top > y -> 1
// bottom is exclusive, so a y exactly on a boundary maps to the lower paragraph.
paragraphInfo.bottom <= y -> -1
else -> 0
};
if (order < 0)
{
start = index + 1;
}
else if (order > 0)
{
end = index - 1;
}
else
{
return index;
}
}
return -(start + 1);
}

/**
 * Starts at the paragraph holding range.min and walks forward until a paragraph starts at or after
 * range.max. Paragraphs overlapping the range are passed to action in order.
 */
internal fun findParagraphsByRange(paragraphs: ArrayList<ParagraphInfo>, range: TextRange, action: (ParagraphInfo) -> Unit)
    {
val firstParagraphIndex = findParagraphByIndex(range.min, paragraphs);
var i = firstParagraphIndex;
while (i < paragraphs.size)
{
val paragraph = paragraphs[i];
// paragraph is out of range
if (paragraph.startIndex >= range.max) break;
// empty paragraphs are always skipped
if (paragraph.startIndex != paragraph.endIndex)
{
// invoke the action for the selected paragraph
action(paragraph);
}
i++;
}
}

/**
 * Built on first access and cached in _menuBook. Later reads return the same instance.
 */
val Icons.AutoMirrored.Rounded.MenuBook: ImageVector
    get()
{
if (_menuBook != null)
{
return _menuBook!!;
}
// autoMirror = true lets the icon flip horizontally in right-to-left layouts. This is the only
// difference from Rounded.MenuBook.
_menuBook = ImageVector.Builder(name = "AutoMirrored.Rounded.MenuBook", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f, autoMirror = true).apply
{
addPath(pathData = PathBuilder().apply
{
moveTo(17.5f, 4.5f)
curveToRelative(-1.95f, 0.0f, -4.05f, 0.4f, -5.5f, 1.5f)
curveToRelative(-1.45f, -1.1f, -3.55f, -1.5f, -5.5f, -1.5f)
curveToRelative(-1.45f, 0.0f, -2.99f, 0.22f, -4.28f, 0.79f)
curveTo(1.49f, 5.62f, 1.0f, 6.33f, 1.0f, 7.14f)
lineToRelative(0.0f, 11.28f)
curveToRelative(0.0f, 1.3f, 1.22f, 2.26f, 2.48f, 1.94f)
curveTo(4.46f, 20.11f, 5.5f, 20.0f, 6.5f, 20.0f)
curveToRelative(1.56f, 0.0f, 3.22f, 0.26f, 4.56f, 0.92f)
curveToRelative(0.6f, 0.3f, 1.28f, 0.3f, 1.87f, 0.0f)
curveToRelative(1.34f, -0.67f, 3.0f, -0.92f, 4.56f, -0.92f)
curveToRelative(1.0f, 0.0f, 2.04f, 0.11f, 3.02f, 0.36f)
curveToRelative(1.26f, 0.33f, 2.48f, -0.63f, 2.48f, -1.94f)
lineToRelative(0.0f, -11.28f)
curveToRelative(0.0f, -0.81f, -0.49f, -1.52f, -1.22f, -1.85f)
curveTo(20.49f, 4.72f, 18.95f, 4.5f, 17.5f, 4.5f)
close()
moveTo(21.0f, 17.23f)
curveToRelative(0.0f, 0.63f, -0.58f, 1.09f, -1.2f, 0.98f)
curveToRelative(-0.75f, -0.14f, -1.53f, -0.2f, -2.3f, -0.2f)
curveToRelative(-1.7f, 0.0f, -4.15f, 0.65f, -5.5f, 1.5f)
verticalLineTo(8.0f)
curveToRelative(1.35f, -0.85f, 3.8f, -1.5f, 5.5f, -1.5f)
curveToRelative(0.92f, 0.0f, 1.83f, 0.09f, 2.7f, 0.28f)
curveToRelative(0.46f, 0.1f, 0.8f, 0.51f, 0.8f, 0.98f)
verticalLineTo(17.23f)
close()
}.nodes, fill = SolidColor(Color.Black))
addPath(pathData = PathBuilder().apply
{
moveTo(13.98f, 11.01f)
curveToRelative(-0.32f, 0.0f, -0.61f, -0.2f, -0.71f, -0.52f)
curveToRelative(-0.13f, -0.39f, 0.09f, -0.82f, 0.48f, -0.94f)
curveToRelative(1.54f, -0.5f, 3.53f, -0.66f, 5.36f, -0.45f)
curveToRelative(0.41f, 0.05f, 0.71f, 0.42f, 0.66f, 0.83f)
curveToRelative(-0.05f, 0.41f, -0.42f, 0.71f, -0.83f, 0.66f)
curveToRelative(-1.62f, -0.19f, -3.39f, -0.04f, -4.73f, 0.39f)
curveTo(14.13f, 10.99f, 14.05f, 11.01f, 13.98f, 11.01f)
close()
}.nodes, fill = SolidColor(Color.Black))
addPath(pathData = PathBuilder().apply
{
moveTo(13.98f, 13.67f)
curveToRelative(-0.32f, 0.0f, -0.61f, -0.2f, -0.71f, -0.52f)
curveToRelative(-0.13f, -0.39f, 0.09f, -0.82f, 0.48f, -0.94f)
curveToRelative(1.53f, -0.5f, 3.53f, -0.66f, 5.36f, -0.45f)
curveToRelative(0.41f, 0.05f, 0.71f, 0.42f, 0.66f, 0.83f)
curveToRelative(-0.05f, 0.41f, -0.42f, 0.71f, -0.83f, 0.66f)
curveToRelative(-1.62f, -0.19f, -3.39f, -0.04f, -4.73f, 0.39f)
curveTo(14.13f, 13.66f, 14.05f, 13.67f, 13.98f, 13.67f)
close()
}.nodes, fill = SolidColor(Color.Black))
addPath(pathData = PathBuilder().apply
{
moveTo(13.98f, 16.33f)
curveToRelative(-0.32f, 0.0f, -0.61f, -0.2f, -0.71f, -0.52f)
curveToRelative(-0.13f, -0.39f, 0.09f, -0.82f, 0.48f, -0.94f)
curveToRelative(1.53f, -0.5f, 3.53f, -0.66f, 5.36f, -0.45f)
curveToRelative(0.41f, 0.05f, 0.71f, 0.42f, 0.66f, 0.83f)
curveToRelative(-0.05f, 0.41f, -0.42f, 0.7f, -0.83f, 0.66f)
curveToRelative(-1.62f, -0.19f, -3.39f, -0.04f, -4.73f, 0.39f)
curveTo(14.13f, 16.32f, 14.05f, 16.33f, 13.98f, 16.33f)
close()
}.nodes, fill = SolidColor(Color.Black))
}.build()
return _menuBook!!;
}

/**
 * Same path data as AutoMirrored.Rounded.MenuBook without mirroring, cached separately in
 * `_menuBook$1`.
 */
val Icons.Rounded.MenuBook: ImageVector
    get()
{
if (`_menuBook$1` != null)
{
return `_menuBook$1`!!;
}
`_menuBook$1` = ImageVector.Builder(name = "Rounded.MenuBook", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f).apply
{
addPath(pathData = PathBuilder().apply
{
moveTo(17.5f, 4.5f)
curveToRelative(-1.95f, 0.0f, -4.05f, 0.4f, -5.5f, 1.5f)
curveToRelative(-1.45f, -1.1f, -3.55f, -1.5f, -5.5f, -1.5f)
curveToRelative(-1.45f, 0.0f, -2.99f, 0.22f, -4.28f, 0.79f)
curveTo(1.49f, 5.62f, 1.0f, 6.33f, 1.0f, 7.14f)
lineToRelative(0.0f, 11.28f)
curveToRelative(0.0f, 1.3f, 1.22f, 2.26f, 2.48f, 1.94f)
curveTo(4.46f, 20.11f, 5.5f, 20.0f, 6.5f, 20.0f)
curveToRelative(1.56f, 0.0f, 3.22f, 0.26f, 4.56f, 0.92f)
curveToRelative(0.6f, 0.3f, 1.28f, 0.3f, 1.87f, 0.0f)
curveToRelative(1.34f, -0.67f, 3.0f, -0.92f, 4.56f, -0.92f)
curveToRelative(1.0f, 0.0f, 2.04f, 0.11f, 3.02f, 0.36f)
curveToRelative(1.26f, 0.33f, 2.48f, -0.63f, 2.48f, -1.94f)
lineToRelative(0.0f, -11.28f)
curveToRelative(0.0f, -0.81f, -0.49f, -1.52f, -1.22f, -1.85f)
curveTo(20.49f, 4.72f, 18.95f, 4.5f, 17.5f, 4.5f)
close()
moveTo(21.0f, 17.23f)
curveToRelative(0.0f, 0.63f, -0.58f, 1.09f, -1.2f, 0.98f)
curveToRelative(-0.75f, -0.14f, -1.53f, -0.2f, -2.3f, -0.2f)
curveToRelative(-1.7f, 0.0f, -4.15f, 0.65f, -5.5f, 1.5f)
verticalLineTo(8.0f)
curveToRelative(1.35f, -0.85f, 3.8f, -1.5f, 5.5f, -1.5f)
curveToRelative(0.92f, 0.0f, 1.83f, 0.09f, 2.7f, 0.28f)
curveToRelative(0.46f, 0.1f, 0.8f, 0.51f, 0.8f, 0.98f)
verticalLineTo(17.23f)
close()
}.nodes, fill = SolidColor(Color.Black))
addPath(pathData = PathBuilder().apply
{
moveTo(13.98f, 11.01f)
curveToRelative(-0.32f, 0.0f, -0.61f, -0.2f, -0.71f, -0.52f)
curveToRelative(-0.13f, -0.39f, 0.09f, -0.82f, 0.48f, -0.94f)
curveToRelative(1.54f, -0.5f, 3.53f, -0.66f, 5.36f, -0.45f)
curveToRelative(0.41f, 0.05f, 0.71f, 0.42f, 0.66f, 0.83f)
curveToRelative(-0.05f, 0.41f, -0.42f, 0.71f, -0.83f, 0.66f)
curveToRelative(-1.62f, -0.19f, -3.39f, -0.04f, -4.73f, 0.39f)
curveTo(14.13f, 10.99f, 14.05f, 11.01f, 13.98f, 11.01f)
close()
}.nodes, fill = SolidColor(Color.Black))
addPath(pathData = PathBuilder().apply
{
moveTo(13.98f, 13.67f)
curveToRelative(-0.32f, 0.0f, -0.61f, -0.2f, -0.71f, -0.52f)
curveToRelative(-0.13f, -0.39f, 0.09f, -0.82f, 0.48f, -0.94f)
curveToRelative(1.53f, -0.5f, 3.53f, -0.66f, 5.36f, -0.45f)
curveToRelative(0.41f, 0.05f, 0.71f, 0.42f, 0.66f, 0.83f)
curveToRelative(-0.05f, 0.41f, -0.42f, 0.71f, -0.83f, 0.66f)
curveToRelative(-1.62f, -0.19f, -3.39f, -0.04f, -4.73f, 0.39f)
curveTo(14.13f, 13.66f, 14.05f, 13.67f, 13.98f, 13.67f)
close()
}.nodes, fill = SolidColor(Color.Black))
addPath(pathData = PathBuilder().apply
{
moveTo(13.98f, 16.33f)
curveToRelative(-0.32f, 0.0f, -0.61f, -0.2f, -0.71f, -0.52f)
curveToRelative(-0.13f, -0.39f, 0.09f, -0.82f, 0.48f, -0.94f)
curveToRelative(1.53f, -0.5f, 3.53f, -0.66f, 5.36f, -0.45f)
curveToRelative(0.41f, 0.05f, 0.71f, 0.42f, 0.66f, 0.83f)
curveToRelative(-0.05f, 0.41f, -0.42f, 0.7f, -0.83f, 0.66f)
curveToRelative(-1.62f, -0.19f, -3.39f, -0.04f, -4.73f, 0.39f)
curveTo(14.13f, 16.32f, 14.05f, 16.33f, 13.98f, 16.33f)
close()
}.nodes, fill = SolidColor(Color.Black))
}.build()
return `_menuBook$1`!!;
}

// Replaces each "%s" in the template with the next argument; arguments whose toString() throws are rendered as a marker
fun zza(template: String, vararg args: Any?): String
{
@Suppress("UNCHECKED_CAST")
val values = args as Array<Any?>;
for (index in values.indices)
{
val arg = values[index];
// A null argument prints as "null". An argument whose toString() throws is logged at WARNING and
// replaced by a marker with its class name and identity hash.
values[index] = if (arg == null) "null" else try
{
arg.toString()
}
catch (e: Exception)
{
val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg));
Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for " + objectToString, e);
"<" + objectToString + " threw " + e.javaClass.name + ">"
};
}
// Initial capacity guesses about 16 characters per argument plus the template length.
val builder = StringBuilder(values.size * 16 + template.length);
var templateStart = 0;
var i = 0;
while (i < values.size)
{
val placeholderStart = template.indexOf("%s", templateStart);
if (placeholderStart == -1)
{
break;
}
builder.append(template, templateStart, placeholderStart);
builder.append(values[i++]);
// Skips the two characters of "%s" so the next search starts after it.
templateStart = placeholderStart + 2;
}
// Copies whatever template text follows the last used placeholder, including any unused "%s".
builder.append(template, templateStart, template.length);
// if we run out of placeholders, append the extra args in square braces
if (i < values.size)
{
builder.append(" [").append(values[i++]);
while (i < values.size)
{
builder.append(", ").append(values[i++]);
}
builder.append(']');
}
return builder.toString();
}
