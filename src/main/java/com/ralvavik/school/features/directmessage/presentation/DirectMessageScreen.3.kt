package com.ralvavik.school.features.directmessage.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.chatcommon.presentation.ReceiptStyle
import com.ralvavik.school.features.chatcommon.presentation.UiAttachment
import com.ralvavik.school.features.chatcommon.presentation.UiAttachmentType
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.chatcommon.presentation.UiSendStatus
import com.ralvavik.school.features.chatcommon.presentation.firstUrlIn
import com.ralvavik.school.features.chatcommon.presentation.shareSelectedMessages
import com.ralvavik.school.features.chatcommon.presentation.uiAttachmentType
import com.ralvavik.school.features.classchat.presentation.AudioPlayer
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.features.directmessage.domain.model.DmStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun openFile(
    scope: CoroutineScope,
    model: DirectMessageViewModel,
    toast: ChatToastState,
    fileOpenFailed: String,
    context: Context,
    attachment: UiAttachment,
) {
    scope.launch {
        val resolved = model.resolveLocalContentUri(attachment.url, attachment.fileName)
        // A null result means no local content URI could be produced, so nothing is launched.
        if (resolved == null) {
            toast.show(fileOpenFailed)
            return@launch
        }
        val (uri, mime) = resolved
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, mime)
            // Without this grant the receiving app cannot read the content URI it is handed.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Opening goes through a chooser; if no app can handle the type, startActivity throws, and
        // the same failure toast is shown instead of crashing.
        runCatching { context.startActivity(Intent.createChooser(intent, null)) }
            .onFailure { toast.show(fileOpenFailed) }
    }
}

private fun openAttachment(
    player: AudioPlayer,
    imageUrlState: MutableState<String>,
    videoUrlState: MutableState<String>,
    playingIdState: MutableState<Int?>,
    scope: CoroutineScope,
    model: DirectMessageViewModel,
    toast: ChatToastState,
    fileOpenFailed: String,
    context: Context,
    attachment: UiAttachment,
) {
    when (attachment.type) {
        UiAttachmentType.IMAGE -> directMessageScreenSetImageUrl(imageUrlState, attachment.url)
        UiAttachmentType.VIDEO -> directMessageScreenSetVideoUrl(videoUrlState, attachment.url)
        // Whatever toggle returns is stored as the playing id.
        UiAttachmentType.AUDIO -> directMessageScreenSetPlayingId(playingIdState, player.toggle(attachment.key, attachment.url))
        UiAttachmentType.FILE -> openFile(scope, model, toast, fileOpenFailed, context, attachment)
    }
}

private fun shareSelection(
    messages: List<UiMessage>,
    scope: CoroutineScope,
    selectedIdsState: MutableState<Set<Int>>,
    isSharingState: MutableState<Boolean>,
    context: Context,
    toast: ChatToastState,
    shareFailedText: String,
    model: DirectMessageViewModel,
) {
    // Selected messages keep the order of the message list, not the order they were selected in.
    val selectedMessages = messages.filter { it.id in directMessageScreenSelectedIds(selectedIdsState) }
    // Setting the sharing flag before launching means a second tap while a share is running
    // returns here instead of starting another.
    if (selectedMessages.isEmpty() || directMessageScreenIsSharing(isSharingState)) {
        return
    }
    directMessageScreenSetSharing(isSharingState, true)
    scope.launch {
        val didShare = shareSelectedMessages(context, selectedMessages) { url, fileName ->
            model.resolveLocalContentUri(url, fileName)
        }
        // The flag is cleared whatever the outcome; the selection is cleared only on success, so a
        // failed share can be retried with the same messages.
        directMessageScreenSetSharing(isSharingState, false)
        if (didShare) {
            directMessageScreenSetSelectedIds(selectedIdsState, emptySet())
        } else {
            toast.show(shareFailedText)
        }
    }
}

private fun appendToDraft(model: DirectMessageViewModel, state: State<DirectMessageUiState>, it: String) {
    // Appends to the draft as it is in the state at call time.
    model.updateDraft(directMessageScreenUiState(state).draft + it)
}

private fun sendPickedAttachments(
    uris: List<Uri>,
    state: State<DirectMessageUiState>,
    model: DirectMessageViewModel,
    kind: DmAttachmentKind,
    caption: String,
) {
    // The reply target is read once, so every attachment in this batch sees the same value.
    val replyTo = directMessageScreenUiState(state).replyTo
    // Only the first attachment carries the caption and the reply reference.
    uris.forEachIndexed { index, uri ->
        model.sendAttachment(
            uri = uri,
            kind = kind,
            caption = caption.takeIf { index == 0 },
            replyTo = replyTo.takeIf { index == 0 },
        )
    }
}

private fun DirectMessage.toUi(
    myUserId: Int,
    byId: Map<Int, DirectMessage>,
    reactions: Map<Int, List<UiReaction>>,
    mediaProgress: Map<Int, Float>,
    translations: Map<Int, String>,
    translating: Set<Int>,
    saved: Set<Int>,
    resolveUrl: (String) -> String,
): UiMessage = UiMessage(
    id = id,
    isMine = senderUserId == myUserId,
    senderId = senderUserId,
    senderName = senderName,
    body = messageText,
    createdAt = createdAt,
    sendStatus = when (status) {
        DmStatus.PENDING -> UiSendStatus.SENDING
        DmStatus.FAILED -> UiSendStatus.FAILED
        // The read receipt is shown only once the message is sent.
        DmStatus.SENT -> if (wasReadByReceiver) UiSendStatus.READ else UiSendStatus.SENT
    },
    receiptStyle = ReceiptStyle.SINGLE_THEN_BLUE,
    isPinned = isPinned,
    attachments = if (isDeleted) emptyList() else attachments.map {
        UiAttachment(
            key = it.id,
            type = uiAttachmentType(it.attachmentType, it.fileName),
            url = resolveUrl(it.filePath),
            fileName = it.fileName,
            fileSize = it.fileSize,
        )
    },
    attachmentCount = if (isDeleted) 0 else attachmentCount,
    uploadProgress = mediaProgress[id],
    replyTo = replyToMessageId?.takeIf { it > 0 }?.let { replyId ->
        val replied = byId[replyId]
        UiReplyPreview(
            messageId = replyId,
            senderName = replyToSender ?: replied?.senderName,
            snippet = replyToText ?: replied?.messageText,
            // Prefer the replied message's first attachment type, else its non-text message type.
            type = replied?.attachments?.firstOrNull()?.let { attachment ->
                uiAttachmentType(attachment.attachmentType, attachment.fileName)
            } ?: replied?.messageType?.takeIf { it != "text" }?.let(::uiAttachmentType),
        )
    },
    reactions = reactions[id] ?: emptyList(),
    editedAt = editedAt,
    isDeleted = isDeleted,
    linkUrl = if (isDeleted) null else firstUrlIn(messageText),
    translatedBody = if (isDeleted) null else translations[id],
    isTranslating = !isDeleted && id in translating,
    isSaved = id in saved,
)
