package com.ralvavik.school.features.notifications.data

import android.content.Context
import android.util.Log
import com.ralvavik.school.core.notifications.ChatNotifications
import com.ralvavik.school.core.notifications.ChatSyncWorker
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.features.support.data.repository.SupportRepository
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

private const val TAG = "NotificationWork"

/**
 * Trabajo a hacer al llegar una push de chat.
 *
 * [onChatPush] avisa al realtime, encola una sincronización expedita de los
 * chats y enriquece la notificación (título + avatar) con datos de las caches
 * locales. Si no se resuelve ni título ni avatar, la notificación no se toca.
 */
@Singleton
class NotificationWork @Inject constructor(
    @ApplicationContext private val context: Context,
    private val session: SessionManager,
    private val realtime: RealtimeManager,
    private val chatNotifications: ChatNotifications,
    private val dmRepo: DirectMessageRepository,
    private val groupRepo: ChatGroupRepository,
    private val supportRepo: SupportRepository,
) {
    // Alcance propio en IO; con SupervisorJob un fallo no cancela los demás trabajos.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Procesa una push de chat: avisa al realtime, encola la sincronización y
     * arma la notificación con su título y su avatar. El usuario actual se
     * espera como mucho 1,5 s y el avatar como mucho 3 s.
     *
     * @param fallbackTitle título a usar cuando no se resuelve uno mejor.
     */
    fun onChatPush(link: DeepLink, payload: Map<String, String>, fallbackTitle: String) {
        // Returns at once; all work runs on the IO scope, so the caller never waits for the
        // timeouts.
        scope.launch {
            // Wrapped so a realtime failure cannot stop the sync enqueue or the enrichment below.
            runCatching { realtime.onPush(link) }

            // Sincronización expedita de los chats como respaldo.
            ChatSyncWorker.enqueueExpedited(context)

            runCatching {
                val user = withTimeoutOrNull(1_500) { session.currentUser() }
                // With no user within 1.5 s, myId becomes 0, and lookupContext then skips every
                // cache lookup. Group and class chats can still get a title from the payload or
                // the link.
                val myId = user?.id ?: 0
                // For "dm" and "support" the title is always null, so only an avatar can trigger a
                // refresh. "class" never yields an avatar URL. Unknown types give neither, and the
                // notification stays as posted.
                val (contactName, resolvedAvatarUrl) = lookupContext(link, myId, payload, fallbackTitle)
                // La URL del avatar se anota siempre para el scope.
                chatNotifications.rememberAvatarUrl(link.scope, resolvedAvatarUrl)
                val avatar = chatNotifications.loadAvatar(resolvedAvatarUrl, timeoutMs = 3_000)
                // Logs whether each piece resolved, so a notification left unchanged can be traced
                // to its cause.
                Log.d(TAG, "enrich ${link.scope}: me=$myId title=$contactName avatarUrl=$resolvedAvatarUrl avatar=${avatar != null}")
                // Con avatar y/o título en mano se reconstruye la notificación.
                if (avatar != null || contactName != null) {
                    chatNotifications.refresh(
                        scope = link,
                        contactName = contactName,
                        avatar = avatar,
                    )
                }
            }.onFailure { Log.w(TAG, "enrich failed for ${link.scope}", it) }
        }
    }

    /**
     * Nombre y avatar del scope de [link] desde las caches locales. Para grupos
     * el título es el `chatName` del payload, si no el nombre del grupo en
     * caché, si no el nombre del link y por último [fallback].
     */
    private suspend fun lookupContext(
        link: DeepLink,
        myId: Int,
        payload: Map<String, String>,
        fallback: String?,
    ): Pair<String?, String?> = when (link.type) {
        "support" -> {
            // An id of 0 or below means no known user, so the per-user cache is not read.
            val avatarUrl = if (myId <= 0) null
                else supportRepo.getCachedSenders(myId)?.firstOrNull { it.userId == link.id }?.profileImageUrl
            null to resolveImageUrl(avatarUrl)
        }
        "dm" -> {
            val avatarUrl = if (myId <= 0) null
                else dmRepo.getCachedMyChats(myId)?.firstOrNull { it.friendUserId == link.id }?.friendImageUrl
            null to resolveImageUrl(avatarUrl)
        }
        "class" -> // Chat de asignatura: chatName, luego subjectName, luego el nombre del link.
            (payload["chatName"] ?: payload["subjectName"] ?: link.name ?: fallback) to null
        "group" -> {
            // Both the title and the avatar come from the same cached group entry, matched on
            // chatGroupId.
            val member = if (myId <= 0) null
                else groupRepo.getCachedMyGroups(myId)?.firstOrNull { it.chatGroupId == link.id }
            (payload["chatName"] ?: member?.name ?: link.name ?: fallback) to
                resolveImageUrl(member?.avatarUrl)
        }
        else -> null to null
    }
}
