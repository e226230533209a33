package com.ralvavik.school.features.classchat.presentation

import android.net.Uri

/** An outgoing item: a media attachment or a text message. */
private sealed class SendJob {
    /**
     * Both media and text jobs carry a pendingId, so callers can read it without checking the
     * kind.
     */
    abstract val pendingId: Int

    data class Media(
        override val pendingId: Int,
        val uri: Uri,
        val kind: AttachmentKind,
        val caption: String?,
    ) : SendJob()

    data class Text(
        override val pendingId: Int,
        val text: String,
    ) : SendJob()
}
