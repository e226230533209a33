package com.ralvavik.school.features.notifications.data

import com.ralvavik.school.core.realtime.DeepLink
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 10: a tapped notification opens its target; unknown or id-less rows open the inbox. */
class NotificationLinkTest {
    @Test fun rowsMapToTheirTargets() {
        val dm = NotificationItemDto(id = 5, title = "Hi", category = "direct_message", senderUserId = 7, senderName = "Tara").toDeepLink()
        assertEquals(Triple("dm", 7, "Tara"), Triple(dm.type, dm.id, dm.name))
        assertEquals("receipt" to 3, NotificationItemDto(entityType = "Receipt", entityId = 3).toDeepLink().let { it.type to it.id })
        assertEquals(DeepLink.NOTIFICATIONS, NotificationItemDto(category = "direct_message").toDeepLink())
        assertEquals(DeepLink.NOTIFICATIONS, NotificationItemDto(category = "poll").toDeepLink())
        assertEquals(DeepLink.NOTIFICATIONS, NotificationItemDto(title = "plain").toDeepLink())
    }
}
