/*
 * Renders one announcement as a tappable list card. The card has a priority-colored strip, a type
 * icon chip, the localized title and body, an optional image, type and priority labels and a
 * footer. AnnouncementCard works out the type and priority colors once from AP and passes them
 * down to TypePill and PriorityDot. Free-form tag values such as type and target are translated
 * through rtag, which falls back to the raw value. The only local state is whether the overflow
 * menu is open, and picking Edit or Delete closes the menu before the caller's callback runs.
 */
package com.ralvavik.school.features.announcement.presentation.list

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvavik.school.features.announcement.domain.model.Announcement
import com.ralvavik.school.features.announcement.domain.model.localizedBody
import com.ralvavik.school.features.announcement.domain.model.localizedTitle
import com.ralvavik.school.features.announcement.presentation.AP
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.localization.currentLang
import com.ralvavik.school.localization.t
import java.util.Locale

/** Translates a tag value via the "<prefix>_<value>" key, falling back to the raw value. */
@Composable
private fun rtag(value: String, prefix: String): String {
    // A blank value is returned as-is, so no lookup is attempted for the bare key "prefix_".
    if (value.isBlank()) return value
    // The key is built with a root-locale lowercase so it does not change with the device locale,
    // e.g. value "Urgent" with prefix "type" gives "type_urgent".
    val key        = prefix + "_" + value.lowercase(Locale.ROOT)
    val translated = t(key)
    // If t returns a blank string or echoes the key back, the translation is treated as missing
    // and the original value is shown.
    return if (translated.isNotBlank() && translated != key) translated else value
}

/** Announcement card with a priority-colored left strip, type icon chip,
 *  title/body, optional image, type and priority indicators and a slim footer. */
@Composable
fun AnnouncementCard(
    announcement: Announcement,
    onEdit:      () -> Unit,
    onDelete:    () -> Unit,
    modifier:    Modifier = Modifier      ,
    onClick:   () -> Unit = {}    ,
    hideMenu:  Boolean = false,
) {
    // typeColor is shared by the icon chip, its icon tint and TypePill, so all three always match.
    val typeColor = AP.typeColor(announcement.announcementType)
    // prio drives both the left gradient strip and PriorityDot.
    val prio      = AP.priorityColor(announcement.priority)
    // Open state is remembered per card instance and is cleared on dismiss or when either menu
    // item is picked.
    var menuOpen  by remember { mutableStateOf(false) }

    // Modifier order matters here. The shadow comes before clip with clip = false so it draws
    // outside the rounded shape. Background and border come after clip so they follow the 20dp
    // corners, and clickable comes last so its ripple stays inside the clipped card.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 3.dp,
                shape     = RoundedCornerShape(20.dp),
                clip      = false,
                ambientColor = AP.Ink.copy(alpha = .06f),
                spotColor    = AP.Ink.copy(alpha = .08f),
            )
            .clip(RoundedCornerShape(20.dp))
            .background(AP.Card)
            .border(BorderStroke(0.5.dp, AP.Border), RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
    ) {
        // Priority color strip on the left edge
        Box(
            Modifier
                .width(4.dp)
                .fillMaxHeight()
                .background(Brush.verticalGradient(listOf(
                    prio, prio.copy(alpha=.40f)
                )))
        )
        // weight(1f) gives the content column all the width left after the 4dp strip.
        Column(Modifier.weight(1f).padding(start = 16.dp, top = 14.dp, end = 8.dp, bottom = 14.dp)) {
            Row(verticalAlignment = Alignment.Top) {
                // Leading — type icon chip
                Box(
                    Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(typeColor.copy(alpha = .12f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(AP.typeIcon(announcement.announcementType), null, Modifier.size(22.dp), tint = typeColor)
                }
                Spacer(Modifier.width(12.dp))

                // The text column takes the remaining header width, so a long title wraps or
                // ellipsizes instead of pushing the pin and menu off the card.
                Column(Modifier.weight(1f)) {
                 // The language is read once and used for both title and body, so the two always
                 // show the same language.
                 val lang = currentLang()
                 // Title
                 Row(verticalAlignment = Alignment.CenterVertically) {
                    // Unread items get an accent dot, which shifts the title right by 14dp (8dp
                    // dot plus 6dp gap).
                    if (!announcement.isRead) {
                        Box(Modifier.size(8.dp).clip(CircleShape).background(AP.Accent))
                        Spacer(Modifier.width(6.dp))
                    }
                    Text(
                        announcement.localizedTitle(lang).ifBlank { t("(untitled)") },
                        color = AP.Ink,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 21.sp,
                        maxLines = 2, overflow = TextOverflow.Ellipsis,
                        letterSpacing = (-0.3).sp,
                        modifier = Modifier.weight(1f)
                    )
                 }

                 // Description
                 val bodyTxt = announcement.localizedBody(lang)
                 // A blank body skips both the text and its 3dp spacer, so a title-only card has
                 // no stray gap.
                 if (bodyTxt.isNotBlank()) {
                     Spacer(Modifier.height(3.dp))
                     Text(
                         bodyTxt,
                         color = AP.Sub,
                         fontSize = 13.sp, lineHeight = 18.sp,
                         maxLines = 2, overflow = TextOverflow.Ellipsis
                     )
                 }
                }

                Spacer(Modifier.width(6.dp))

                // Trailing — pinned pin + 3-dot menu
                if (announcement.isPinned) {
                Icon(
                    Icons.Rounded.PushPin, null,
                    tint = AP.Pinned, modifier = Modifier.size(14.dp),
                )
                    Spacer(Modifier.width(4.dp))
                }
                // With hideMenu set, the trigger and the dropdown are both left out, so this card
                // can never call onEdit or onDelete.
                if (!hideMenu) {
                // The wrapping Box gives DropdownMenu an anchor at the trigger's position.
                Box {
                // This trigger has its own clickable, which takes the tap, so tapping the dots
                // opens the menu instead of firing the card's onClick.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .clickable { menuOpen = true },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Rounded.MoreVert, contentDescription = null, modifier = Modifier.size(16.dp), tint = AP.Hint)
                }
                DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                    // menuOpen is cleared before the callback runs, so the menu is closed whatever
                    // the callback does next.
                    DropdownMenuItem(
                        text = { Text(t("Edit")) },
                        onClick = { menuOpen = false; onEdit() },
                        leadingIcon = { Icon(Icons.Rounded.Edit, null, modifier = Modifier.size(16.dp)) },
                    )
                    DropdownMenuItem(
                        text = { Text(t("Delete")) },
                        onClick = { menuOpen = false; onDelete() },
                        leadingIcon = { Icon(Icons.Rounded.Delete, null, modifier = Modifier.size(16.dp)) },
                    )
                }
                }
                } // hideMenu
            }

            // Vertical spacing adds up differently by case. Without an image the two 10dp spacers
            // leave 20dp between header and pills. With an image there are 22dp above it (10 + 12)
            // and 10dp below.
            Spacer(Modifier.height(10.dp))

            // Optional image — full-width thumbnail, only when present.
            if (!announcement.imageUrl.isNullOrBlank()) {
                // ContentScale.Fit with heightIn keeps the image between 120dp and 340dp tall.
                Spacer(Modifier.height(12.dp))
                // ContentScale.Fit keeps the whole image visible inside a 120–340dp tall box. Any
                // letterbox area shows the AP.Bg fill.
                AsyncImage(
                    model              = resolveImageUrl(announcement.imageUrl),
                    contentDescription = null,
                    contentScale       = ContentScale.Fit,
                    modifier           = Modifier.fillMaxWidth()
                        .heightIn(min = 120.dp, max = 340.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(AP.Bg),
                )
            }

            Spacer(Modifier.height(10.dp))

            // Type pill + priority indicator
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The colors computed at the top are passed in rather than looked up again,
                // keeping the pill and dot consistent with the chip and strip.
                TypePill(announcement.announcementType, typeColor)
                Spacer(Modifier.width(6.dp))
                PriorityDot(announcement.priority, prio)
            }
            Spacer(Modifier.height(8.dp))

            // Slim footer: target pill + read count + author
            SlimFooter(
                targetType    = announcement.targetType,
                readCount     = announcement.readCount,
                createdByName = announcement.createdByName,
            )
        }
    }
}

/**
 * Draws the bottom row: a translated recipient-type pill, an eye icon with the read count, and the
 * author name when there is one.
 */
@Composable
private fun SlimFooter(targetType: String, readCount: Int, createdByName: String?) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Recipient type pill
        Box(
            Modifier.clip(RoundedCornerShape(6.dp))
                .background(AP.Accent.copy(alpha = .10f))
                .padding(horizontal = 7.dp, vertical = 2.dp)
        ) {
            // The target value is translated under the "target" prefix, e.g. "ALL" looks up
            // "target_all" and shows "ALL" if that key has no translation.
            Text(
                rtag(targetType, "target"),
                color = AP.Accent,
                fontSize = 10.sp, fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(Modifier.width(10.dp))
        Icon(
            Icons.Outlined.Visibility, null,
            tint = AP.Hint, modifier = Modifier.size(12.dp),
        )
        Spacer(Modifier.width(3.dp))
        // The count is shown with plain toString, with no grouping or locale formatting.
        Text(
            readCount.toString(),
            color = AP.Sub,
            fontSize = 11.sp, fontWeight = FontWeight.Medium,
        )
        // A null or blank author drops the whole author group, including its leading spacer and
        // icon.
        if (!createdByName.isNullOrBlank()) {
            Spacer(Modifier.width(10.dp))
            Icon(
                Icons.Rounded.Person, null,
                tint = AP.Hint, modifier = Modifier.size(12.dp),
            )
            Spacer(Modifier.width(3.dp))
            Text(
                createdByName,
                color = AP.Sub,
                fontSize = 11.sp, fontWeight = FontWeight.Medium,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Shows the announcement type as a small tinted, bordered pill in the given type color.
 */
@Composable
private fun TypePill(type: String, color: Color) {
    Box(
        Modifier.clip(RoundedCornerShape(6.dp))
            .background(color.copy(alpha = .12f))
            .border(BorderStroke(.8.dp, color.copy(alpha = .30f)), RoundedCornerShape(6.dp))
            .padding(horizontal = 8.dp, vertical = 3.dp)
    ) {
        // Translation runs first, because rtag lowercases the key, and the result is then
        // uppercased with the root locale for display.
        Text(
            rtag(type, "type").uppercase(Locale.ROOT),
            color         = color,
            fontSize      = 9.5.sp,
            fontWeight    = FontWeight.Bold,
            letterSpacing = 0.7.sp,
        )
    }
}

/**
 * Shows a dot in the priority color followed by the priority label.
 */
@Composable
private fun PriorityDot(priority: String, color: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The dot reuses the strip's priority color, so the two always agree.
        Box(modifier = Modifier.size(7.dp).clip(CircleShape).background(color))
        Spacer(Modifier.width(5.dp))
        // Unlike rtag, the raw priority string itself is the lookup key with no prefix. A blank
        // result or an echoed key falls back to the raw priority.
        val label = t(priority).let { if (it.isBlank() || it == priority) priority else it }
        Text(label, color = AP.Sub, fontSize = 10.5.sp, fontWeight = FontWeight.Medium)
    }
}
