/*
 * Renders one message-list item per call. invoke merges screen-state overlays into msg, picks a
 * highlight modifier, builds the tap and more callbacks, then passes them to SelectableMessageRow
 * with a MessageBubble as its content. The screen state, selection and more-menu target come in as
 * State and MutableState objects owned by the caller. Because they are read and written through
 * delegated properties, changes made here reach the rest of the screen. One instance serves every
 * message, each call receiving its own tail and grouping flags.
 */
package com.ralvavik.school.features.directmessage.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.chatcommon.presentation.AudioUiState
import com.ralvavik.school.features.chatcommon.presentation.BubbleActions
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.MessageBubble
import com.ralvavik.school.features.chatcommon.presentation.SelectableMessageRow
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatcommon.presentation.isSelectable

/**
 * Item content for the message list in `DirectMessageScreen`: a [SelectableMessageRow]
 * wrapping a [MessageBubble], highlighted with [hitColor] when the message is the current hit.
 *
 * The message is first overlaid with its media progress, translation and saved state from the
 * screen state. Tapping toggles the message in the selection; the "more" action (not offered for
 * deleted messages) opens the more-menu for that message.
 */
internal class SelectableMessageContent(
    private val currentHit: Int?,
    private val hitColor: Color,
    private val selecting: Boolean,
    private val haptics: ChatHaptics,
    private val stateDelegate: State<DirectMessageUiState>,
    private val selectedDelegate: MutableState<Set<Int>>,
    private val moreFromBarDelegate: MutableState<Boolean>,
    private val moreForDelegate: MutableState<UiMessage?>,
    private val audioUi: AudioUiState?,
    private val actions: BubbleActions,
) : @Composable (UiMessage, Boolean, Boolean) -> Unit {
    /**
     * Each access goes through the delegate, so every read sees the current value, and assignments
     * to selected, moreFromBar and moreFor write into the caller's MutableState objects.
     */
    private val uiState by stateDelegate
    private var selected by selectedDelegate
    private var moreFromBar by moreFromBarDelegate
    private var moreFor by moreForDelegate

    @Suppress("LongMethod")
    @Composable
    override fun invoke(
        msg: UiMessage,
        hasTail: Boolean,
        grouped: Boolean,
    ) {
        // mediaProgress and translations lookups yield null when the id has no entry; translating
        // and saved are plain membership checks. All later steps use baseMsg, not msg.
        val baseMsg = msg.withOverlays(
            uiState.mediaProgress[msg.id],
            uiState.translations[msg.id],
            msg.id in uiState.translating,
            msg.id in uiState.saved,
        )
        // A null currentHit highlights nothing. With currentHit = 42, only the message with id 42
        // gets the 12dp rounded hitColor background and 2dp vertical padding.
        val bubbleMod = if (currentHit != null && baseMsg.id == currentHit) {
            Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(hitColor)
                .padding(vertical = 2.dp)
        } else {
            Modifier
        }
        val isSel = baseMsg.id in selected
        // isSel is computed even outside selection mode, but a row can be selected only while
        // selecting and when the message itself is selectable.
        val bCanSelect = selecting && baseMsg.isSelectable()
        // isSel is a remember key, so the lambda is rebuilt whenever selection state changes and
        // never toggles from a stale value.
        val onTap: () -> Unit = remember(haptics, isSel, baseMsg) {
            {
                haptics.tap()
                // Builds a new set, for example {3, 7} becomes {3} on tapping 7 and {3, 5, 7} on
                // tapping 5, and the assignment updates the shared selection.
                selected = if (isSel) selected - baseMsg.id else selected + baseMsg.id
            }
        }
        // Deleted messages get a null more-action; for others, the overlaid baseMsg is stored in
        // moreFor and moreFromBar is reset first.
        val onMore: (() -> Unit)? = if (!baseMsg.isDeleted) {
            remember(haptics, baseMsg) {
                {
                    haptics.selection()
                    moreFromBar = false
                    moreFor = baseMsg
                }
            }
        } else {
            null
        }
        // failed is fixed to false for every row built here.
        SelectableMessageRow(
            selecting = selecting,
            canSelect = bCanSelect,
            isSelected = isSel,
            failed = false,
            onTap = onTap,
            onSelectMore = onMore,
            content = {
                MessageBubble(
                    msg = baseMsg,
                    audioUi = audioUi,
                    actions = actions,
                    showTail = hasTail,
                    grouped = grouped,
                    modifier = bubbleMod,
                )
            },
        )
    }
}
