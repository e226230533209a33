/*
 * Handles chat notification buttons in the background. onReceive pulls a DeepLink and an action
 * from the broadcast, holds the broadcast open with goAsync, and does the work on a background
 * coroutine. A reply is first stored locally, then dispatched through the repository matching the
 * link type, and the outcome is written back to the notification. Mark-read calls the matching
 * read method and then dismisses. The companion builds the broadcast intent that onReceive later
 * reads the link back from.
 */
package com.ralvavik.school.core.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.RemoteInput
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.support.data.repository.SupportRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Receiver pour les actions inline des notifications de messagerie.
 *
 * INLINE_REPLY ([ACTION_REPLY]) :
 *  - Récupère le texte saisi via RemoteInput.
 *  - Enfile un envoi optimiste dans le repository correspondant (group/class/...) puis dispatche au
 *    backend (`dispatchPendingText` / `dispatchPendingSend`).
 *  - Ajoute ensuite la réponse à la notification (préfixée de ❌ en cas d'échec) — sans jamais
 *    ouvrir l'app.
 *
 * MARK_READ ([ACTION_MARK_READ]) :
 *  - Marque la conversation comme lue via le repository correspondant.
 *  - Supprime la notification.
 *
 * L'identité de l'utilisateur vient de SessionManager.currentUser().
 */
@AndroidEntryPoint
class ChatActionReceiver : Hilt_ChatActionReceiver() {

    @Inject lateinit var session: SessionManager
    @Inject lateinit var notifications: ChatNotifications
    @Inject lateinit var classRepo: ClassChatRepository
    @Inject lateinit var dmRepo: DirectMessageRepository
    @Inject lateinit var groupRepo: ChatGroupRepository
    @Inject lateinit var supportRepo: SupportRepository

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later broadcasts; the IO
     * dispatcher suits the repository and network calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // These checks run before goAsync, so an intent without a link or action is dropped with
        // nothing left pending.
        val link = DeepLink.fromIntent(intent) ?: return
        val action = intent.action ?: return
        // The finally block must call finish on every path, including the early return when no
        // user is signed in, or the broadcast stays pending.
        val pending = goAsync()
        scope.launch {
            try {
                val me = session.currentUser() ?: return@launch
                when (action) {
                    ACTION_REPLY -> handleReply(intent, link, me)
                    // Any other action matches no branch and does nothing.
                    ACTION_MARK_READ -> handleMarkRead(link, me)
                }
            } finally { pending.finish() }
        }
    }

    private suspend fun handleReply(intent: Intent, link: DeepLink, me: User) {
        // A missing results bundle or a missing value under key_reply_text ends the handler
        // without touching the notification.
        val text = RemoteInput.getResultsFromIntent(intent)
            ?.getCharSequence("key_reply_text")
            ?.toString()
            ?.trim()
            ?: return
        // Whitespace-only input trims to empty and is ignored here.
        if (text.isEmpty()) return

        // Envoi optimiste + drainage immédiat. On reste silencieux du côté UI : la notification
        // existante s'enrichit avec la réponse.
        val ok = sendReply(link, text, me.id, me.fullName, me.schoolId)
        // The notification is updated even on failure: a failed reply "ok" is shown as "❌ ok".
        notifications.appendOwnReply(link, if (ok) text else "❌ $text")
    }

    /**
     * Each branch stores the text locally to get a pending id, then dispatches that id. Argument
     * order differs between repositories: dm and support put meId before link.id. An unknown type
     * returns false, so the reply is shown as failed.
     */
    private suspend fun sendReply(
        link: DeepLink,
        text: String,
        meId: Int,
        meName: String,
        schoolId: Int,
    ): Boolean = when (link.type) {
        "group" -> {
            val id = groupRepo.enqueueLocalText(link.id, meId, meName, text)
            groupRepo.dispatchPendingText(id, link.id, meId, text).isSuccess()
        }
        "class" -> {
            val id = classRepo.enqueueLocalText(link.id, meId, meName, text, link.subjectId)
            classRepo.dispatchPendingSend(id, link.id, meId, text, link.subjectId, schoolId).isSuccess()
        }
        "dm" -> {
            val id = dmRepo.enqueueLocalText(meId, link.id, meName, text)
            dmRepo.dispatchPendingText(id, meId, link.id, text, schoolId).isSuccess()
        }
        "support" -> {
            val id = supportRepo.enqueueLocalText(meId, link.id, text)
            supportRepo.dispatchPendingText(id, meId, link.id, text).isSuccess()
        }
        else -> false
    }

    private suspend fun handleMarkRead(link: DeepLink, me: User) {
        // runCatching swallows any error, so the dismiss below still runs even when marking read
        // fails.
        runCatching {
            when (link.type) {
                "group" -> groupRepo.markRead(link.id, me.id)
                "class" -> classRepo.markAllRead(link.id, me.id, link.subjectId)
                "dm" -> dmRepo.markAllRead(me.id, link.id)
                "support" -> supportRepo.markSeen(link.id, me.id)
            }
        }
        notifications.dismiss(link.scope)
    }

    /**
     * Every result other than ApiResult.Success counts as a failure.
     */
    private fun <T> ApiResult<T>.isSuccess(): Boolean = this is ApiResult.Success

    companion object {
        const val ACTION_REPLY = "com.ralvavik.school.CHAT_REPLY"
        const val ACTION_MARK_READ = "com.ralvavik.school.CHAT_MARK_READ"
        private const val EXTRA_TITLE = "conv_title"

        /** Construit l'intent broadcast pour reply ou mark-read. */
        fun intent(context: Context, action: String, link: DeepLink, title: String): Intent =
            Intent(context, ChatActionReceiver::class.java).apply {
                this.action = action
                // Intents that differ only in extras compare equal for PendingIntent matching;
                // putting link.scope in the data URI keeps each conversation's intent distinct.
                data = Uri.parse("ralvavik://chat/${link.scope}")
                putExtra(EXTRA_TITLE, title)
                // onReceive rebuilds the link from this intent with DeepLink.fromIntent and drops
                // the broadcast if that returns null.
                link.putInto(this)
            }
    }
}
