/*
 * Provides binary searches that map a character index, a line index or a vertical offset to a
 * position in a sorted list of ParagraphInfo, plus a walk over the paragraphs that cover a
 * TextRange, which builds on the index search. Each search returns the matching list position, or
 * a negative value that encodes where the key would fall. Two extension getters build rounded
 * MenuBook vector icons on first access and keep them in file-level fields, so later reads return
 * the same ImageVector. A lenient formatter fills "%s" placeholders and turns arguments whose
 * toString() throws into a readable marker.
 */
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

/**
 * Cache for the AutoMirrored MenuBook getter; null until its first read.
 */
private var _menuBook: ImageVector? = null
/**
 * Cache for the plain Rounded MenuBook getter, kept apart from the mirrored one because the two
 * icons differ in name and autoMirror.
 */
private var `_menuBook$1`: ImageVector? = null
/**
 * Returns the position of the paragraph with startIndex <= index < endIndex; the list must be
 * sorted by startIndex. Example with [0,5), [5,12), [12,20): index 7 hits mid 1 on the first probe
 * and returns 1, while index 20 runs past every paragraph and returns -(3 + 1) = -4.
 */
internal fun findParagraphByIndex(index: Int, paragraphs: List<ParagraphInfo>): Int
    {
// assume no overlap
var start = 0;
var end = paragraphs.lastIndex;
while (start <= end)
{
// The unsigned shift halves the sum as if it were unsigned, so the midpoint stays correct even
// when start + end overflows Int.
val mid = (start + end) ushr 1;
val paragraphInfo = paragraphs[mid];
// 1 means the key lies before this paragraph, -1 means it lies after it (endIndex is exclusive),
// and 0 means the paragraph contains it.
val order = when
{
paragraphInfo.startIndex > index -> 1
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
// A miss returns -(insertionPoint + 1), which is always negative, so callers can tell it apart
// from a hit, including a hit at position 0.
return -(start + 1);
}

/**
 * Same search as findParagraphByIndex, but keyed on line numbers: the paragraph whose
 * startLineIndex <= lineIndex < endLineIndex.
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
 * Finds the paragraph whose vertical span top <= y < bottom holds y. The list must not be empty,
 * because last() throws on an empty list.
 */
internal fun findParagraphByY(paragraphs: ArrayList<ParagraphInfo>, y: Float): Int
    {
// Offsets above the first paragraph or at or below the last bottom are clamped to the first or
// last position, so these cases never give a negative result.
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
// Reached only when no paragraph has top <= y < bottom, for example when y falls in a gap between
// one paragraph's bottom and the next one's top.
return -(start + 1);
}

/**
 * Calls action once for each non-empty paragraph that overlaps range, in list order. Example with
 * [0,5), [5,12), [12,20) and range 3..14: the walk starts at position 0 and visits all three; with
 * range 3..12 it stops at [12,20) because that paragraph starts at range.max.
 */
internal fun findParagraphsByRange(paragraphs: ArrayList<ParagraphInfo>, range: TextRange, action: (ParagraphInfo) -> Unit)
    {
// range.min and range.max order the ends, so a reversed range gives the same walk.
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
 * Builds the mirrored icon on first access and returns the cached instance afterwards. autoMirror
 * = true lets Compose flip it horizontally in right-to-left layouts.
 */
val Icons.AutoMirrored.Rounded.MenuBook: ImageVector
    get()
{
if (_menuBook != null)
{
return _menuBook!!;
}
// Uses a 24x24 viewport at 24dp, so the path coordinates map one to one onto density-independent
// pixels at the default size.
_menuBook = ImageVector.Builder(name = "AutoMirrored.Rounded.MenuBook", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f, autoMirror = true).apply
{
// The outer shape, made of two closed subpaths; the second starts at moveTo(21.0f, 17.23f).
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
// This path and the next two use the same relative segments and start at y 11.01, 13.67 and 16.33,
// so they draw three matching strokes spaced about 2.66 units apart.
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

val Icons.Rounded.MenuBook: ImageVector
    get()
{
if (`_menuBook$1` != null)
{
return `_menuBook$1`!!;
}
// Same geometry as the AutoMirrored getter, but without autoMirror, so this icon keeps its
// orientation in right-to-left layouts.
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
// The vararg array is overwritten in place, so after this loop every element is a String.
@Suppress("UNCHECKED_CAST")
val values = args as Array<Any?>;
for (index in values.indices)
{
val arg = values[index];
// Null becomes the literal text "null". If toString() throws, the failure is logged at WARNING and
// the argument becomes "<ClassName@hexIdentityHash threw ExceptionClass>", so formatting itself
// never fails on a bad argument.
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
// The capacity is only a starting size guess, about 16 characters per argument plus the template;
// StringBuilder grows if it is exceeded.
val builder = StringBuilder(values.size * 16 + template.length);
var templateStart = 0;
var i = 0;
while (i < values.size)
{
// The search resumes after the previous placeholder, so "%s" text produced by an argument is never
// itself replaced.
val placeholderStart = template.indexOf("%s", templateStart);
if (placeholderStart == -1)
{
break;
}
builder.append(template, templateStart, placeholderStart);
builder.append(values[i++]);
// Skips the two characters of "%s". Example: zza("x=%s", 1, 2) appends "x=" and "1", finds no
// further placeholder and breaks with i = 1.
templateStart = placeholderStart + 2;
}
// Copies whatever follows the last used placeholder; any "%s" beyond the argument count stays as
// written, so zza("a %s b %s", 1) gives "a 1 b %s".
builder.append(template, templateStart, template.length);
// if we run out of placeholders, append the extra args in square braces
if (i < values.size)
{
// Continuing the earlier example, the leftover argument gives "x=1 [2]".
builder.append(" [").append(values[i++]);
while (i < values.size)
{
builder.append(", ").append(values[i++]);
}
builder.append(']');
}
return builder.toString();
}
