/*
 * Renders a translation section under a chat message: a thin divider, a header row with an icon, a
 * status label, an optional spinner and a tappable Hide label, then the translated text beside an
 * accent bar. The loading state shows only while isTranslating is true and no translation has
 * arrived yet. Once translated is non-null, the header reads the title even if isTranslating is
 * still true. Tapping Hide plays a haptic tap and then calls the caller's onHide.
 */
package com.ralvavik.school.features.chatcommon.presentation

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Translate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

@Composable
fun TranslationBlock(
    translated: String?,
    isTranslating: Boolean,
    onHide: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Extended palette supplying the divider, Hide and body text colors.
    val c = MaterialTheme.extended
    val primary = MaterialTheme.colorScheme.primary
    val haptics = rememberChatHaptics()
    Column(modifier = modifier.fillMaxWidth()) {
        // This full-width 1dp line separates the block from the content above it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(c.glassBorder),
        )
        Spacer(Modifier.height(5.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Rounded.Translate,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = primary,
            )
            // Example: isTranslating=true and translated=null shows the loading label.
            // isTranslating=true and translated="" shows the title, with no body, because blank
            // text is skipped below.
            Text(
                text = if (isTranslating && translated == null) tr("chat.translate.loading", "Translating…")
                    else tr("chat.translate.title", "Translated"),
                color = primary,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
            // Uses the same condition as the label, so the spinner and the loading text appear and
            // vanish together.
            if (isTranslating && translated == null) {
                CircularProgressIndicator(
                    modifier = Modifier.size(10.dp),
                    color = primary,
                    strokeWidth = 1.5.dp,
                )
            }
            // The weighted spacer pushes Hide to the row's end.
            Spacer(Modifier.weight(1f))
            // Keyed on haptics and onHide, so the click lambda is rebuilt only when either
            // changes.
            val onHideClick = remember(haptics, onHide) {
                {
                    haptics.tap()
                    onHide()
                }
            }
            // Clip comes before clickable so the press ripple stays inside the rounded corners.
            // Padding after clickable widens the touch area.
            Text(
                text = tr("chat.translate.hide", "Hide"),
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .clickable(onClick = onHideClick)
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                color = c.inkSub,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // Null, empty and whitespace-only translations render no body. The smart cast lets
        // translated be passed as a non-null String.
        if (!translated.isNullOrBlank()) {
            Spacer(Modifier.height(2.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The accent bar stays 18dp tall however many lines the text wraps to.
                Box(
                    modifier = Modifier
                        .width(2.dp)
                        .height(18.dp)
                        .clip(RoundedCornerShape(1.dp))
                        .background(primary.copy(alpha = 0.6f)),
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    text = translated,
                    color = c.inkMid,
                    fontSize = 14.sp,
                    lineHeight = 19.sp,
                )
            }
        }
    }
}
