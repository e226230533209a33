/*
 * Turns raw chat message fields into short display strings for chat lists and attachments. Message
 * type strings are matched loosely by lowercase substring, so MIME-like values such as "image/png"
 * and plain words such as "voice" both work. The sender line builds on the preview function's
 * output, and attachment typing falls back to file extensions only when the type string says
 * nothing.
 */
package com.ralvavik.school.features.chatcommon.presentation

import com.ralvavik.school.localization.TrGlobal

fun chatPreviewText(
    messageType: String?,
    text: String?,
    fallbackTapToChat: String
): String {
    val type = messageType.orEmpty().lowercase()
    val base = text?.trim().orEmpty()
    val mediaEmojis = listOf("📷", "🎤", "🎬", "📎")
    // Text that already starts with a media emoji is returned as is, so the prefix is never
    // doubled.
    if (base.isNotEmpty() && mediaEmojis.any { base.startsWith(it) }) return base
    val photo = TrGlobal.text("chat.media.photo", "📷 Photo")
    val voice = TrGlobal.text("chat.media.voice", "🎤 Voice message")
    val video = TrGlobal.text("chat.media.video", "🎬 Video")
    val file = TrGlobal.text("chat.media.file", "📎 File")
    return when {
        // Branch order matters: non-empty text with no type or type "text" wins first; for type
        // "image/png" and text "hi" the result is "📷 hi".
        base.isNotEmpty() && type.isEmpty() -> base
        base.isNotEmpty() && type == "text" -> base
        type.contains("image") || type == "photo" -> {
            if (base.isNotEmpty()) "📷 $base" else photo
        }
        type.contains("audio") || type.contains("voice") -> {
            if (base.isNotEmpty()) "🎤 $base" else voice
        }
        type.contains("video") -> {
            if (base.isNotEmpty()) "🎬 $base" else video
        }
        type.contains("file") || type.contains("document") -> {
            if (base.isNotEmpty()) "📎 $base" else file
        }
        base.isNotEmpty() -> base
        else -> fallbackTapToChat
    }
}

fun senderPreviewLine(
    messageType: String?,
    text: String?,
    lastSenderUserId: Int?,
    lastSenderName: String?,
    myUserId: Int,
    youLabel: String
): String {
    // An empty fallback lets a message with nothing to show collapse to "" instead of a
    // tap-to-chat label.
    val body = chatPreviewText(messageType, text, "")
    if (body.isBlank()) return ""
    // The youLabel applies only to a positive id equal to myUserId; otherwise the first word of
    // the trimmed name is used, so "Anna Ivanova" gives "Anna: ...".
    val label = when {
        lastSenderUserId != null &&
            lastSenderUserId > 0 &&
            lastSenderUserId == myUserId ->
            youLabel
        else ->
            lastSenderName?.trim()?.substringBefore(' ')?.takeIf { it.isNotBlank() }
    }
    return if (label.isNullOrBlank()) body else "$label: $body"
}

fun uiAttachmentType(raw: String?, fileName: String? = null): UiAttachmentType {
    val t = raw.orEmpty().lowercase()
    val name = fileName.orEmpty().lowercase()
    return when {
        // The type string is checked before the extension, so type "image" with name "clip.mp4"
        // still gives IMAGE.
        t.contains("image") || t == "photo" -> UiAttachmentType.IMAGE
        t.contains("video") -> UiAttachmentType.VIDEO
        t.contains("audio") || t.contains("voice") -> UiAttachmentType.AUDIO
        name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp") -> UiAttachmentType.IMAGE
        name.endsWith(".mp4") || name.endsWith(".mov") || name.endsWith(".webm") -> UiAttachmentType.VIDEO
        name.endsWith(".m4a") || name.endsWith(".mp3") || name.endsWith(".aac") || name.endsWith(".ogg") -> UiAttachmentType.AUDIO
        else -> UiAttachmentType.FILE
    }
}

fun mediaTypeLabel(type: UiAttachmentType?, fallbackFile: String = "File"): String {
    return when (type) {
        UiAttachmentType.IMAGE -> "📷 Photo"
        UiAttachmentType.VIDEO -> "🎬 Video"
        UiAttachmentType.AUDIO -> "🎤 Voice"
        UiAttachmentType.FILE -> "📎 $fallbackFile"
        null -> ""
    }
}

private val URL_REGEX = Regex(
    pattern = """https?://[^\s<>"']+""",
    option = RegexOption.IGNORE_CASE
)

/** Детектор ссылок в тексте сообщения: вернёт первый URL или null. */
fun firstUrlIn(text: String?): String? {
    // This quick check skips the regex when "http" never appears.
    if (text.isNullOrBlank() || !text.contains("http", ignoreCase = true)) return null
    val match = URL_REGEX.find(text) ?: return null
    val value = match.value.trimEnd('.', ',', ';', ':', '!', '?', ')', ']', '}', '\'', '"')
    return if (value.length > 10) value else null
}
