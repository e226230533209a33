package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.dialogSafeInsets

/**
 * Top chrome bar (close + caption + HD⇄SD quality-switch pill), shown in the viewer
 * dialog's AnimatedVisibility block.
 */
@Composable
internal fun ChatVideoViewerDialogContent(
    onDismiss: () -> Unit,
    title: String?,
    hdUrl: String?,
    sdUrl: String?,
    userPicked: MutableState<Boolean>,
    sdBroken: MutableState<Boolean>,
    currentSrc: MutableState<String>,
    player: ExoPlayer,
    sdMode: MutableState<Boolean>,
    pending: ArrayDeque<String>,
    url: String,
    controls: MutableState<Boolean>,
    hideAt: MutableLongState,
) {
    // Safe-area insets are applied before the 10dp padding, so that padding falls inside the safe
    // area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(Color.Black.copy(alpha = 0.66f), Color.Transparent),
                ),
            )
            .windowInsetsPadding(dialogSafeInsets()).padding(horizontal = 10.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RoundBtn(Icons.Rounded.Close, tr("m2.d3d2e617", "Close"), size = 42.dp, onClick = onDismiss)
        // A null or blank title drops both the spacer and the text, leaving the close button alone
        // at the start.
        if (!title.isNullOrBlank()) {
            Spacer(Modifier.width(10.dp))
            Text(
                text = title,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                modifier = Modifier.weight(1f, fill = false),
            )
        }
        // HD⇄SD pill — only when both an HD and an SD source exist, the SD one isn't
        // marked broken (`sdBroken`) and the current source isn't a local `file:`.
        if (hdUrl != null && sdUrl != null && !sdBroken.value &&
            !currentSrc.value.startsWith("file:")
        ) {
            // Pushes the pill to the far end; the title's weight uses fill = false, so it takes
            // only its own width up to the space left over.
            Spacer(Modifier.weight(1f))
            // True only on an exact match with sdUrl; any other source is labelled HD.
            val nowSd = currentSrc.value == sdUrl
            Text(
                text = if (nowSd) "SD" else "HD",
                color = if (nowSd) Color.White else Color.Black,
                fontSize = 12.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.clip(RoundedCornerShape(50)).background(
                    if (nowSd) Color.White.copy(alpha = 0.22f) else Color.White,
                ).clickable {
                    // Set before switchQuality runs, so the flag is already true while the switch
                    // executes.
                    userPicked.value = true
                    // Toggles against the source now playing: on sdUrl the target is HD, and on
                    // any other source, hdUrl included, the target is SD.
                    switchQuality(sdUrl, hdUrl, player, pending, url, sdBroken, currentSrc, sdMode, targetSd = !nowSd)
                    poke(controls, hideAt)
                }.padding(horizontal = 12.dp, vertical = 6.dp),
            )
        }
    }
}
