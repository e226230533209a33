/*
 * Shows a centered chat welcome card, stacking a decorative glyph, a bold title and the caller's
 * body text, colored from the Material scheme and the extended theme tokens.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Sohbetin ortasinda duran karsilama balonu: el sallama, baslik ve aciklama metni.
 */
@Composable
fun WelcomeBubble(
    text: String,
    modifier: Modifier = Modifier,
    title: String? = null,
) {
    val tokens = MaterialTheme.extended
    val colors = MaterialTheme.colorScheme
    // The outer Box spans the full width and centers the card, so the 24 dp side padding is the
    // minimum gap to the screen edges.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Modifier order matters: the shadow is drawn before clipping, the clip makes the 96%
        // opaque background follow the 18 dp corners, the border is drawn over that background,
        // and padding comes last so content sits 18 by 14 dp inside the border; the card never
        // grows past 320 dp.
        Column(
            modifier = Modifier
                .widthIn(max = 320.dp)
                .shadow(
                    elevation = 2.dp,
                    shape = RoundedCornerShape(18.dp),
                )
                .clip(RoundedCornerShape(18.dp))
                .background(tokens.cardElevated.copy(alpha = 0.96f))
                .border(
                    width = 1.dp,
                    color = colors.primary.copy(alpha = 0.18f),
                    shape = RoundedCornerShape(18.dp),
                )
                .padding(horizontal = 18.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The escaped character is drawn at 26 sp as a decorative header above the title.
            Text(text = "\uD83D\uDC4B", fontSize = 26.sp)
            Spacer(Modifier.height(4.dp))
            // A non-null title is used as given, even if it is empty; only null leads to the tr
            // call with the key and the English string.
            val titleText = title ?: tr("chat.welcome.title", "Welcome!")
            Text(
                text = titleText,
                color = colors.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(4.dp))
            // Body text uses the muted inkMid token with an 18 sp line height for messages that
            // wrap.
            Text(
                text = text,
                color = tokens.inkMid,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        }
    }
}
