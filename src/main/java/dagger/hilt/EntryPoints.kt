/*
 * Renders a translation panel in Compose, resolves Hilt entry points from component holders,
 * lazily builds a cached Pause icon, and packs or unpacks sizes stored as a Long. TranslationBlock
 * gets its display state entirely from its arguments: the text and translating flag choose the
 * label, spinner and body, and a tap on Hide reports back through onHide. The get function unwraps
 * GeneratedComponentManager layers until it reaches a GeneratedComponent. The Pause getter fills
 * _pause on first read and returns that same instance afterwards.
 */
@file:JvmName("EntryPoints")

package dagger.hilt

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.Translate
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager

@JvmField
var _addModerator: ImageVector? = null

/**
 * Holds the Pause vector once it has been built; it stays null until the Pause getter first runs.
 */
@JvmField
var _pause: ImageVector? = null

// Packs width into the high 32 bits and height into the low 32 bits.
fun IntSize(width: Int, height: Int): Long = (width.toLong() shl 32) or (height.toLong() and 0xFFFFFFFFL)

@Composable
internal fun TranslationBlock(
    text: String?,
    translating: Boolean,
    onHide: () -> Unit,
    modifier: Modifier,
) {
    // Extended theme colors supply the divider, the Hide label ink and the body text ink.
    val ext = extended
    val primary = MaterialTheme.colorScheme.primary
    val haptics = rememberChatHaptics()
    // The caller's modifier is extended with fillMaxWidth, so the block always spans the available
    // width.
    Column(modifier = modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(ext.glassBorder),
        )
        Spacer(Modifier.height(5.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Icon(
                imageVector = Translate,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = primary,
            )
            // The loading label appears only while translating with no text yet. Once text arrives
            // it reads Translated, even if translating is still true. For example,
            // translating=true with text="Hola" shows Translated and no spinner.
            val label =
                if (translating && text == null) {
                    tr(
                        key = "chat.translate.loading",
                        default = "Translating\u2026",
                    )
                } else {
                    tr(
                        key = "chat.translate.title",
                        default = "Translated",
                    )
                }
            Text(
                text = label,
                color = primary,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
            // Uses the same condition as the label, so the spinner and the loading label always
            // appear and disappear together.
            if (translating && text == null) {
                CircularProgressIndicator(
                    modifier = Modifier.size(10.dp),
                    color = primary,
                    strokeWidth = 1.5.dp,
                )
            }
            // A weighted spacer takes the leftover width and pushes Hide to the row's far end.
            Spacer(Modifier.weight(1f))
            Text(
                text = tr(key = "chat.translate.hide", default = "Hide"),
                color = ext.inkSub,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .clickable {
                            // The tick fires before onHide. The block keeps no hidden flag of its
                            // own, so the caller must stop showing it.
                            haptics.tick()
                            onHide()
                        }.padding(horizontal = 4.dp, vertical = 2.dp),
            )
        }
        // Null or blank text skips the body entirely. For example, text="  " with
        // translating=false shows only the divider and the Translated header.
        if (!text.isNullOrBlank()) {
            Spacer(Modifier.height(2.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The accent bar is a fixed 18.dp high and top-aligned, so for multi-line text it
                // marks only the first line.
                Box(
                    modifier =
                        Modifier
                            .width(2.dp)
                            .height(18.dp)
                            .clip(RoundedCornerShape(1.dp))
                            .background(primary.copy(alpha = 0.6f)),
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    text = text,
                    color = ext.inkMid,
                    fontSize = 14.sp,
                    lineHeight = 19.sp,
                )
            }
        }
    }
}

/**
 * A GeneratedComponent is cast directly to clazz, which throws ClassCastException if it does not
 * implement that type. A GeneratedComponentManager is unwrapped recursively, so nested managers
 * resolve through as many layers as they have. Any other holder fails via error with an
 * IllegalStateException naming its class.
 */
fun <T> get(clazz: Class<T>, component: Any): T {
    return when (component) {
        is GeneratedComponent -> clazz.cast(component)

        is GeneratedComponentManager<*> -> {
            get(clazz, component.generatedComponent())
        }

        else ->
            error(
                "Given component holder ${component.javaClass} does not implement " +
                    "${GeneratedComponent::class.java} or ${GeneratedComponentManager::class.java}",
            )
    }
}

// Halves both packed dimensions: width in the high 32 bits, height in the low 32 bits.
fun getCenter_ozmzZPI(size: Long): Long = (((size shl 32) shr 33) and 0xFFFFFFFFL) or ((size shr 33) shl 32)

/**
 * The first read builds the vector and stores it in _pause. Later reads return that stored
 * instance without rebuilding it.
 */
val Pause: ImageVector
    get() {
        var p = _pause
        if (p != null) return p
        p =
            materialIcon(name = "Rounded.Pause") {
                materialPath {
                    // The first closed subpath draws the left bar, with rounded ends made by the
                    // relative curves.
                    moveTo(8f, 19f)
                    curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                    lineTo(10f, 7f)
                    curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                    reflectiveCurveToRelative(-2f, 0.9f, -2f, 2f)
                    verticalLineToRelative(10f)
                    curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                    close()
                    // The second subpath draws the right bar. It is closed separately so that each
                    // bar fills as its own shape.
                    moveTo(14f, 7f)
                    lineToRelative(0f, 10f)
                    curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                    reflectiveCurveToRelative(2f, -0.9f, 2f, -2f)
                    lineTo(18f, 7f)
                    curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                    reflectiveCurveToRelative(-2f, 0.9f, -2f, 2f)
                    close()
                }
            }
        // Storing the built vector here is what makes later reads skip the path construction.
        _pause = p
        return p
    }

// Unpacks width from the high 32 bits and height from the low 32 bits.
fun toSize_ozmzZPI(size: Long): Size =
    Size((size shr 32).toInt().toFloat(), (size and 0xFFFFFFFFL).toInt().toFloat())
