package com.ralvavik.school.features.chatcommon.presentation

/**
 * Per-message interactions forwarded from the chat screen to the renderers. Each nullable field
 * is enabled (non-null) when the screen wires it up; null means the interaction isn't available
 * for this chat.
 */
class BubbleActions(
    /** Play/pause the given audio attachment. */
    val onPlayAudio: (UiAttachment) -> Unit,
    /** Seek the currently-loaded audio to a 0..1 fraction. */
    val onSeekAudio: (Float) -> Unit,
    /** Cycle the playback speed. */
    val onCycleSpeed: () -> Unit,
    /** Open an image attachment in the fullscreen viewer. */
    val onOpenImage: (String) -> Unit,
    /** Open a video attachment in the fullscreen player. */
    val onOpenVideo: (String) -> Unit,
    /** Open a document/file attachment. */
    val onOpenFile: (UiAttachment) -> Unit,
    /** Retry a failed send. */
    val onRetry: (UiMessage) -> Unit,
    /** Cancel an in-flight upload. */
    val onCancelUpload: ((UiMessage) -> Unit)? = null,
    /** Discard a failed upload from the thread. */
    val onDiscard: ((UiMessage) -> Unit)? = null,
    // Message actions (long-press sheet + bubble affordances).
    val onLongPress: ((UiMessage) -> Unit)? = null,
    val onReply: ((UiMessage) -> Unit)? = null,
    val onReact: ((UiMessage, String) -> Unit)? = null,
    val onEdit: ((UiMessage) -> Unit)? = null,
    /** (message, forEveryone). */
    val onDelete: ((UiMessage, Boolean) -> Unit)? = null,
    val canDeleteForEveryone: Boolean = false,
    val onForward: ((UiMessage) -> Unit)? = null,
    val onPin: ((UiMessage) -> Unit)? = null,
    val onReadBy: ((UiMessage) -> Unit)? = null,
    /** Scroll the thread to a parent message. */
    val onScrollToReply: ((Int) -> Unit)? = null,
    /** Fires after a message body is copied. */
    val onCopied: ((UiMessage) -> Unit)? = null,
    /** Translate a text message (null hides the action). */
    val onTranslate: ((UiMessage) -> Unit)? = null,
    val onHideTranslation: ((UiMessage) -> Unit)? = null,
    /** Save media to the device (null hides the action). */
    val onSave: ((UiMessage) -> Unit)? = null,
    /** Show who has seen the message (null hides the action). */
    val onSeenInfo: ((UiMessage) -> Unit)? = null,
    /** Show message info (null hides the action). */
    val onMessageInfo: ((UiMessage) -> Unit)? = null,
    /** Enter multi-select starting from this message. */
    val onSelect: ((UiMessage) -> Unit)? = null,
    /** Invoked on hold to select this message. */
    val holdToSelect: ((UiMessage) -> Unit)? = null
) {
    /** True when at least one message-level action is available. */
    val hasMessageActions: Boolean
        get() = onReply != null || onReact != null || onEdit != null || onDelete != null ||
            onForward != null || onPin != null || onReadBy != null || onTranslate != null ||
            onSave != null || onSeenInfo != null || onMessageInfo != null || onSelect != null
}
