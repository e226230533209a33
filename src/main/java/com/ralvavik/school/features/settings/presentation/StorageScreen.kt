/*
 * Renders the storage and data settings page from the single state object exposed by
 * StorageViewModel, and sends every user action back to that view model: the two cache-clear
 * buttons, the per-network media auto-download switches, and the translation-target chips. The
 * screen holds no state of its own, so each control shows whatever the latest state says and
 * changes only when the view model publishes a new state. Two sections are built by reusing the
 * same private pieces: `Card` wraps content, `CacheRow` shows one cache, and `AutoCard` fills a
 * card with three `ToggleRow` switches. `formatStorageBytes` turns raw byte counts into the size
 * labels.
 */
package com.ralvavik.school.features.settings.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.SignalCellularAlt
import androidx.compose.material.icons.rounded.Storage
import androidx.compose.material.icons.rounded.Translate
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material.icons.rounded.Wifi
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.media.MediaAutoDownload
import com.ralvavik.school.core.media.MediaKind
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.extended

/** Storage & data settings: cache sizes, network-aware media auto-download and translation target. */
@Composable
fun StorageScreen(
    onBack: () -> Unit,
    vm: StorageViewModel = hiltViewModel(),
) {
    // Collecting through the `by` delegate means each new state emitted by the view model
    // recomposes the screen with fresh sizes, flags and selections.
    val s by vm.state.collectAsState()
    val scheme = MaterialTheme.colorScheme
    val colors = MaterialTheme.extended

    Column(modifier = Modifier.fillMaxSize().background(scheme.background)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = tr("common.back", "Back"), tint = scheme.onSurface)
            }
            Spacer(Modifier.width(4.dp))
            Text(tr("storage.title", "Storage & data"), color = scheme.onSurface, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }

        // The modifier order caps the content at 640dp wide and centres it on wide screens, while
        // narrower screens still get the full width. The padding comes after verticalScroll, so it
        // is applied inside the scrolling area.
        Column(
            modifier = Modifier.fillMaxSize()
                .wrapContentWidth()
                .widthIn(max = 640.dp)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            SectionTitle(tr("storage.section.storage", "Storage"), colors)
            Card(colors) {
                // The image cache and the other cache each have their own clearing flag, so one
                // row can show its spinner while the other row's button stays usable. Both rows
                // share the single `loading` flag.
                CacheRow(
                    vector = Icons.Rounded.Image,
                    color = scheme.primary,
                    title = tr("storage.media_cache", "Media cache"),
                    subtitle = tr("storage.media_cache.desc", "Photos, avatars and video posters"),
                    bytes = s.imageCacheBytes,
                    loading = s.loading,
                    clearing = s.clearingImages,
                    onClear = vm::clearImageCache,
                    colors = colors,
                )
                Divider(colors)
                CacheRow(
                    vector = Icons.Rounded.Storage,
                    color = scheme.secondary,
                    title = tr("storage.other_cache", "Other cache"),
                    subtitle = tr("storage.other_cache.desc", "Downloaded files, camera and voice staging"),
                    bytes = s.appCacheBytes,
                    loading = s.loading,
                    clearing = s.clearingApp,
                    onClear = vm::clearAppCache,
                    colors = colors,
                )
            }

            SectionTitle(tr("storage.section.auto", "Auto-download media"), colors)
            Text(
                tr("storage.auto.hint", "When off, photos and videos show a \"tap to download\" button instead of loading automatically."),
                modifier = Modifier.padding(horizontal = 4.dp),
                color = colors.inkSub,
                fontSize = 12.sp,
            )
            // Both cards receive the same `auto` object and the same `setAutoDownload` callback,
            // and only the `metered` flag differs. That flag decides which half of the settings
            // each card reads and writes: false for Wi-Fi and true for mobile data.
            AutoCard(
                header = tr("storage.auto.wifi", "On Wi-Fi"),
                headerIcon = Icons.Rounded.Wifi,
                metered = false,
                auto = s.auto,
                onToggle = vm::setAutoDownload,
                colors = colors,
            )
            AutoCard(
                header = tr("storage.auto.mobile", "On mobile data"),
                headerIcon = Icons.Rounded.SignalCellularAlt,
                metered = true,
                auto = s.auto,
                onToggle = vm::setAutoDownload,
                colors = colors,
            )

            SectionTitle(tr("storage.section.translation", "Translation"), colors)
            Card(colors) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconBox(Icons.Rounded.Translate, scheme.tertiary)
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(tr("storage.translate.target", "Translate messages to"), color = colors.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(2.dp))
                        Text(tr("storage.translate.hint", "Auto follows the app language"), color = colors.inkSub, fontSize = 11.sp)
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 14.dp, end = 14.dp, bottom = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The first value of each pair is the key compared with `s.translationTarget`
                    // and passed to `setTranslationTarget`. If the state holds a key not in this
                    // list, no chip is highlighted.
                    listOf(
                        "auto" to tr("storage.translate.auto", "Auto"),
                        "en" to tr("lang.en", "English"),
                        "ar" to tr("lang.ar", "العربية"),
                        "ku" to tr("lang.ku", "کوردی"),
                    ).forEach { (key, label) ->
                        val selected = s.translationTarget == key
                        // Each chip is a clipped, clickable Text rather than a button. Tapping the
                        // chip that is already selected still calls `setTranslationTarget` with
                        // the same key.
                        Text(
                            text = label,
                            modifier = Modifier
                                .clip(RoundedCornerShape(50))
                                .background(if (selected) scheme.primary else colors.cardMuted)
                                .clickable { vm.setTranslationTarget(key) }
                                .padding(horizontal = 12.dp, vertical = 7.dp),
                            color = if (selected) Color.White else colors.inkMid,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }

            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Draws a small bold heading in the hint colour, with a little start and top padding so it sits
 * just above the card it labels.
 */
@Composable
private fun SectionTitle(text: String, colors: ExtendedColors) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 4.dp, top = 6.dp),
        color = colors.inkHint,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * The same 20dp rounded shape is used for both the clip and the border, so the background and the
 * outline share one outline. Children are stacked in a Column in the order the caller emits them.
 */
@Composable
private fun Card(colors: ExtendedColors, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(colors.cardElevated)
            .border(0.8.dp, colors.glassBorder, RoundedCornerShape(20.dp)),
    ) { content() }
}

/**
 * The padding is applied before the background, so the 0.6dp line is painted only from 60dp in.
 * This leaves the area under each row's icon tile free of the line.
 */
@Composable
private fun Divider(colors: ExtendedColors) {
    Box(
        modifier = Modifier.fillMaxWidth().height(0.6.dp)
            .padding(start = 60.dp)
            .background(colors.glassBorder),
    )
}

/**
 * Draws a 38dp rounded tile filled with the given colour at 14% alpha, with a 19dp icon in full
 * colour centred on top. The contentDescription is null because the row's title text carries the
 * meaning.
 */
@Composable
private fun IconBox(vector: ImageVector, color: Color) {
    Box(
        modifier = Modifier.size(38.dp)
            .background(color.copy(alpha = 0.14f), RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(vector, contentDescription = null, modifier = Modifier.size(19.dp), tint = color)
    }
}

/**
 * Shows one cache: its title, its size and a Clear action. The size reads "…" while `loading` is
 * true, and the Clear action is replaced by a spinner while `clearing` is true.
 */
@Composable
private fun CacheRow(
    vector: ImageVector,
    color: Color,
    title: String,
    subtitle: String,
    bytes: Long,
    loading: Boolean,
    clearing: Boolean,
    onClear: () -> Unit,
    colors: ExtendedColors,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconBox(vector, color)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = colors.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(2.dp))
            Text(
                text = if (loading) "…" else formatStorageBytes(bytes),
                color = color,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(subtitle, color = colors.inkSub, fontSize = 11.sp)
        }
        Spacer(Modifier.width(8.dp))
        if (clearing) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = color, strokeWidth = 2.dp)
        } else {
            // The button is tinted with the row colour only when `bytes > 0`; at zero bytes it
            // turns grey in the hint colour. Taps are accepted only when `bytes > 0` and not
            // `loading`. As a result, during loading a non-zero row keeps its active colour but
            // ignores taps.
            Text(
                tr("storage.clear", "Clear"),
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background((if (bytes > 0) color else colors.inkHint).copy(alpha = 0.12f))
                    .clickable(enabled = bytes > 0 && !loading, onClick = onClear)
                    .padding(horizontal = 14.dp, vertical = 7.dp),
                color = if (bytes > 0) color else colors.inkHint,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Builds one network card with three switches: photos, videos and files. Each switch reads
 * `auto.shouldAutoLoad(kind, metered)` and reports a change as `onToggle(kind, metered,
 * newValue)`, so the card writes only to its own network's setting.
 */
@Composable
private fun AutoCard(
    header: String,
    headerIcon: ImageVector,
    metered: Boolean,
    auto: MediaAutoDownload,
    onToggle: (MediaKind, Boolean, Boolean) -> Unit,
    colors: ExtendedColors,
) {
    val scheme = MaterialTheme.colorScheme
    Card(colors) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(headerIcon, contentDescription = null, modifier = Modifier.size(16.dp), tint = scheme.primary)
            Spacer(Modifier.width(8.dp))
            Text(header, color = scheme.primary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
        ToggleRow(Icons.Rounded.Image, tr("storage.auto.photos", "Photos"), auto.shouldAutoLoad(MediaKind.IMAGE, metered), colors) { onToggle(MediaKind.IMAGE, metered, it) }
        Divider(colors)
        ToggleRow(Icons.Rounded.Videocam, tr("storage.auto.videos", "Videos"), auto.shouldAutoLoad(MediaKind.VIDEO, metered), colors) { onToggle(MediaKind.VIDEO, metered, it) }
        Divider(colors)
        ToggleRow(Icons.Rounded.Description, tr("storage.auto.files", "Files"), auto.shouldAutoLoad(MediaKind.FILE, metered), colors) { onToggle(MediaKind.FILE, metered, it) }
    }
}

/**
 * This is a controlled switch: `checked` comes from the caller, and `onCheckedChange` only
 * forwards the new value. The switch moves only after the state is updated and passed back in. The
 * icon tile is tinted primary when the switch is on and the hint colour when it is off.
 */
@Composable
private fun ToggleRow(
    vector: ImageVector,
    label: String,
    checked: Boolean,
    colors: ExtendedColors,
    onCheckedChange: (Boolean) -> Unit,
) {
    val scheme = MaterialTheme.colorScheme
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconBox(vector, if (checked) scheme.primary else colors.inkHint)
        Spacer(Modifier.width(12.dp))
        Text(label, modifier = Modifier.weight(1f), color = colors.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = scheme.primary),
        )
    }
}

/**
 * Uses binary units, where each step is 1024 times the one before, with fewer decimals for smaller
 * units. Examples: 512 gives "512 B"; 5,242,880 gives "5.0 MB"; 1,610,612,736 gives "1.50 GB". Any
 * negative value falls into the first branch and prints as bytes.
 */
fun formatStorageBytes(bytes: Long): String = when {
    bytes < 1024L -> "$bytes B"
    // "%.0f" rounds half up, so 1536 bytes (1.5 KB) shows as "2 KB", and 1,048,575 bytes shows as
    // "1024 KB" rather than switching to MB. String.format uses the default locale, so the decimal
    // separator follows the device's locale settings.
    bytes < 1024L * 1024 -> String.format("%.0f KB", bytes / 1024.0)
    bytes < 1024L * 1024 * 1024 -> String.format("%.1f MB", bytes / (1024.0 * 1024.0))
    else -> String.format("%.2f GB", bytes / (1024.0 * 1024.0 * 1024.0))
}
