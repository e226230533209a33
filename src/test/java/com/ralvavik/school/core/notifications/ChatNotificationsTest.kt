/*
 * Checks ChatNotifications on its own, outside any activity, with a Translator that cannot reach
 * the network and an in-memory translation table. Three pushes go in: two into one direct chat,
 * one into a group. The test then checks that the notifications are grouped per chat, that the
 * direct chat uses the chat channel, and that its MessagingStyle holds both messages oldest first.
 * It also checks the two action titles, and that dismissing one chat's scope leaves the other
 * chat's notification posted.
 */
package com.ralvavik.school.core.notifications

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.localization.Translator
import com.ralvavik.school.localization.data.LanguageDto
import com.ralvavik.school.localization.data.TranslationApi
import com.ralvavik.school.localization.data.TranslationDatabase
import com.ralvavik.school.localization.data.TranslationEnvelope
import com.ralvavik.school.localization.data.TranslationItemDto
import com.ralvavik.school.localization.data.TranslationRepository
import com.ralvavik.school.localization.data.UpsertTranslationRequestDto
import java.io.IOException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A chat push becomes one conversation notification per chat, with reply and mark-read actions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatNotificationsTest {
    /**
     * Each call throws IOException, so the Translator cannot fetch anything; the English action
     * titles asserted below are what it yields in that state.
     */
    private val offline = object : TranslationApi {
        override suspend fun getLanguages(): TranslationEnvelope<List<LanguageDto>> = throw IOException("offline")
        override suspend fun getTranslations(lang: String): TranslationEnvelope<List<TranslationItemDto>> = throw IOException("offline")
        override suspend fun getVersion(lang: String): TranslationEnvelope<String> = throw IOException("offline")
        override suspend fun upsert(req: UpsertTranslationRequestDto): TranslationEnvelope<Boolean> = throw IOException("offline")
    }

    @Test fun messagesOfOneChatStackInOneNotificationThatDismissClears() {
        val app: Application = ApplicationProvider.getApplicationContext()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Closed at the end of the test; an unclosed in-memory database would stay open across
        // tests in the JVM.
        val db = Room.inMemoryDatabaseBuilder(app, TranslationDatabase::class.java).build()
        val notifications = ChatNotifications(app, Translator(TranslationRepository(offline, db.translationDao(), app, Json)))
        val nm = app.getSystemService(NotificationManager::class.java)!!
        val sara = DeepLink("dm", 17, "Sara")

        // The same DeepLink twice: the second show must add to the first notification's history,
        // not post a new one.
        notifications.show(sara, "Sara", "Hi", null, null, 1_000L, 5)
        notifications.show(sara, "Sara", "Are you there?", null, null, 2_000L, 6)
        // The fourth argument differs from the direct-chat calls; this group push is the
        // notification that must survive the dismiss below.
        notifications.show(DeepLink("group", 3, "Class 5A"), "Ali", "Homework?", "Class 5A", null, 3_000L, 7)

        // Two, not three: one notification per chat, however many messages it carries.
        assertEquals(2, nm.activeNotifications.size)
        val dm = nm.activeNotifications.single { it.id == sara.notificationId }.notification
        assertEquals(ChatNotifications.CHANNEL_CHAT, dm.channelId)
        // This returns null when the notification was not built with MessagingStyle, and the !!
        // then fails the test.
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(dm)!!
        assertEquals(listOf("Hi", "Are you there?"), style.messages.map { it.text.toString() })
        assertEquals(listOf("Reply", "Mark as read"), dm.actions.map { it.title.toString() })

        // dismiss takes the chat's scope rather than the DeepLink or a notification id.
        notifications.dismiss(sara.scope)
        // The expected id comes from DeepLink("group", 3) without its title, so this holds only if
        // notificationId does not depend on the title.
        assertEquals(listOf(DeepLink("group", 3).notificationId), nm.activeNotifications.map { it.id })
        db.close()
    }
}
