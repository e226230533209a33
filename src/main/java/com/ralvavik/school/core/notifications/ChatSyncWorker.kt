package com.ralvavik.school.core.notifications

import android.content.Context
import android.os.Build
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ralvavik.school.core.realtime.RealtimeManager
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageDao
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.support.data.repository.SupportRepository
import com.ralvavik.school.session.SessionManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit

/**
 * Background chat sync: reloads the chat inboxes into their caches while the app is closed (every
 * 15 minutes) or right after a chat push, then lets every open inbox re-derive.
 */
@HiltWorker
class ChatSyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val session: SessionManager,
    private val dmRepo: DirectMessageRepository,
    private val groupRepo: ChatGroupRepository,
    private val classRepo: ClassChatRepository,
    private val supportRepo: SupportRepository,
    private val classDao: ClassChatMessageDao,
    private val chatNotifications: ChatNotifications,
    private val realtime: RealtimeManager,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val user = session.currentUserOrNull() ?: runCatching { session.currentUser() }.getOrNull()
        if (user == null || user.id <= 0) return Result.success()
        // Each inbox on its own: one failing leaves the others synced.
        runCatching { dmRepo.getMyChats(user.id) }
        runCatching { groupRepo.getMyGroups(user.id) }
        runCatching { supportRepo.getSenders(user.id) }
        runCatching { realtime.onReadSync() }
        return Result.success()
    }

    companion object {
        private const val PERIODIC = "chat_sync_periodic"
        private const val EXPEDITED = "chat_sync_now"

        private val online = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        fun enqueuePeriodic(context: Context) {
            runCatching {
                WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    PERIODIC, ExistingPeriodicWorkPolicy.KEEP,
                    PeriodicWorkRequestBuilder<ChatSyncWorker>(15, TimeUnit.MINUTES).setConstraints(online).build(),
                )
            }
        }

        fun enqueueExpedited(context: Context) {
            runCatching {
                WorkManager.getInstance(context).enqueueUniqueWork(
                    EXPEDITED, ExistingWorkPolicy.REPLACE,
                    OneTimeWorkRequestBuilder<ChatSyncWorker>().setConstraints(online).apply {
                        // Below Android 12 expedited work needs getForegroundInfo, which this worker has not.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    }.build(),
                )
            }
        }
    }
}
