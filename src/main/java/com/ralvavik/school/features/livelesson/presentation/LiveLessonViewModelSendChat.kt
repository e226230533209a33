/*
 * Sends the trimmed chat draft and merges the server's reply into state. One client id is made per
 * pending message and kept through failures other than a refusal, so a retry reuses the same id. A
 * success or a refusal clears it.
 */
package com.ralvavik.school.features.livelesson.presentation

import com.ralvavik.school.features.livelesson.data.LlAnswer
import java.util.UUID
import kotlinx.coroutines.flow.update

suspend fun LiveLessonViewModel.sendChat() {
    val body = _state.value.chatDraft.trim()
    if (body.isEmpty()) return
    val clientId = chatClientId ?: UUID.randomUUID().toString().also { chatClientId = it }
    when (val r = api.chat(lessonId, body, clientId)) {
        is LlAnswer.Ok -> {
            chatClientId = null
            _state.update { st ->
                val current = st.chat.orEmpty()
                // Don't add the message again if it is already in the list.
                val dup = current.any { it.id == r.value.id }
                st.copy(chat = if (dup) st.chat else (current + r.value).sortedBy { it.id }, chatDraft = "")
            }
            // maxOf keeps lastChatId from moving back: with 40 stored and a reply id of 38, it
            // stays 40.
            lastChatId = maxOf(lastChatId ?: 0L, r.value.id)
        }
        is LlAnswer.Refused -> {
            chatClientId = null
            _state.update { it.copy(notice = LlNotice(message = r.message ?: "Chat is off.")) }
        }
        else -> notDone()
    }
}
