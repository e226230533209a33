/*
 * Holds the captured arguments for one of four composables (RatingCard, AttachmentBubble,
 * ProfileAvatar or SegButton) and replays the call when invoked with a composer. Each constructor
 * fixes classId and puts its arguments into the shared untyped slots content, detail, extra and
 * trailing, while flag, action and changedFlags keep one type in every variant. invoke casts the
 * slots back to the types its branch expects and passes the captured flags with bit 0 set. So the
 * constructor and branch for a classId must agree on which slot holds what.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.room.CoroutinesRoomKt
import androidx.room.RoomDatabaseKt
import com.ralvavik.school.features.chatcommon.presentation.AudioUiState
import com.ralvavik.school.features.chatcommon.presentation.BubbleActions
import com.ralvavik.school.features.chatcommon.presentation.MessageBubbleKt
import com.ralvavik.school.features.chatcommon.presentation.UiAttachment
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.ui.theme.ExtendedColors

class CallExtrasKtExternalSyntheticLambda13 : Function2<Any?, Any?, Any?> {
    // Selects which captured composable call this instance performs.
    val classId: Int
    /**
     * Holds a UiMessage, a name, an ImageVector or a two-argument callback, by classId.
     */
    val content: Any?
    val detail: Any?
    val flag: Boolean
    /**
     * Holds an AudioUiState, a LinearGradient, an ExtendedColors or a list, by classId.
     */
    val extra: Any?
    val trailing: Any?
    val action: Function0<*>
    /**
     * The caller's changed flags. Every branch sets bit 0 before passing them on, so 8 becomes 9.
     */
    val changedFlags: Int

    constructor(
        message: UiMessage,
        attachment: UiAttachment,
        flag: Boolean,
        audioState: AudioUiState,
        actions: BubbleActions,
        action: Function0<*>,
        changedFlags: Int
    ) {
        // AttachmentBubble variant: content, detail, extra and trailing take the message,
        // attachment, audio state and actions in the order the composable receives them.
        this.classId = 1
        this.content = message
        this.detail = attachment
        this.flag = flag
        this.extra = audioState
        this.trailing = actions
        this.action = action
        this.changedFlags = changedFlags
    }

    override fun invoke(composer: Any?, flags: Any?): Any? {
        when (this.classId) {
            0 -> {
                val impl = composer as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1)
                val list = this.extra as List<*>
                val function = this.trailing as Function1<*, *>
                // The callbacks come from content and trailing, and the text from detail, matching
                // what the classId 0 constructor stored.
                CallExtrasKt.RatingCard(
                    this.flag, this.content as Function2<*, *, *>, this.action, this.detail as String, list, function, impl,
                    updateChangedFlags
                )
            }
            1 -> {
                val impl = composer as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1)
                MessageBubbleKt.AttachmentBubble(
                    this.content as UiMessage, this.detail as UiAttachment, this.flag, this.extra as AudioUiState,
                    this.trailing as BubbleActions, this.action, impl, updateChangedFlags
                )
            }
            2 -> {
                val impl = composer as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1)
                // The constructor stores the first string in detail and the name in content, so
                // detail goes first here to keep the caller's argument order.
                val name = this.content as String
                val gradient = this.extra as LinearGradient
                val modifier = this.trailing as Modifier
                CoroutinesRoomKt.ProfileAvatar(
                    this.detail as String, name, gradient, this.flag, this.action, modifier, impl,
                    updateChangedFlags
                )
            }
            else -> {
                val impl = composer as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1)
                val icon = this.content as ImageVector
                val label = this.detail as String
                val colors = this.extra as ExtendedColors
                val modifier = this.trailing as Modifier
                RoomDatabaseKt.SegButton(this.flag, this.action, icon, label, colors, modifier, impl, updateChangedFlags)
            }
        }
        return Unit
    }

    constructor(
        text: String,
        name: String,
        gradient: LinearGradient,
        flag: Boolean,
        action: Function0<*>,
        modifier: Modifier,
        changedFlags: Int
    ) {
        // The first string lands in detail, which invoke passes ahead of the name.
        this.classId = 2
        this.detail = text
        this.content = name
        this.extra = gradient
        this.flag = flag
        this.action = action
        this.trailing = modifier
        this.changedFlags = changedFlags
    }

    constructor(
        flag: Boolean,
        action: Function0<*>,
        icon: ImageVector,
        label: String,
        colors: ExtendedColors,
        modifier: Modifier,
        changedFlags: Int
    ) {
        // SegButton variant, with its icon in content, label in detail and colors in extra.
        this.classId = 3
        this.flag = flag
        this.action = action
        this.content = icon
        this.detail = label
        this.extra = colors
        this.trailing = modifier
        this.changedFlags = changedFlags
    }

    constructor(
        flag: Boolean,
        onSubmit: Function2<*, *, *>,
        action: Function0<*>,
        text: String,
        list: List<*>,
        onSelect: Function1<*, *>,
        changedFlags: Int
    ) {
        // RatingCard variant, with both callbacks in content and trailing, the text in detail and
        // the list in extra.
        this.classId = 0
        this.flag = flag
        this.content = onSubmit
        this.action = action
        this.detail = text
        this.extra = list
        this.trailing = onSelect
        this.changedFlags = changedFlags
    }
}
