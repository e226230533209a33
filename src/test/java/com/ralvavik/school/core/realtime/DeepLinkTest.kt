/*
 * Checks how DeepLink turns push payloads, notification inbox rows and scope strings into targets.
 * fromPayload builds dm and class chat scopes from sender, class and subject ids. It falls back to
 * the notifications list for an unusable id or an unknown category. fromScope accepts only chat
 * scopes with a numeric, non-zero id.
 */
package com.ralvavik.school.core.realtime

import com.ralvavik.school.features.notifications.data.NotificationItemDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DeepLinkTest {
    @Test fun pushPayloadsMapToTargetsOrTheNotificationsList() {
        // The entityType key is read in place of category, with spaces and letter case ignored;
        // userId becomes recipientId.
        val dm = DeepLink.fromPayload(mapOf("entityType" to " Direct_Message ", "senderUserId" to "17", "senderName" to "Sara", "userId" to "5"))!!
        assertEquals("dm:17", dm.scope)
        assertEquals("Sara", dm.name)
        assertEquals(5, dm.recipientId)
        val cls = DeepLink.fromPayload(mapOf("category" to "class_message", "classGroupId" to "4", "subjectId" to "9"))!!
        assertEquals("chat_class:4:9", cls.shortcutId)
        // A chat without a usable id and an unknown category land on the notifications list,
        // still carrying the server notification id.
        val noId = DeepLink.fromPayload(mapOf("category" to "direct_message", "senderUserId" to "0", "notificationId" to "88"))!!
        assertEquals("notifications", noId.type)
        assertEquals(88, noId.serverNotifId)
        assertEquals("notifications", DeepLink.fromPayload(mapOf("category" to "promo"))!!.type)
        // A receipts payload keeps a scope of its own with id 0, although fromScope below turns
        // receipt scopes down.
        assertEquals("receipt:0", DeepLink.fromPayload(mapOf("category" to "receipts"))!!.scope)
        // With neither a category nor an entity type there is no link at all, unlike an unknown
        // category.
        assertNull(DeepLink.fromPayload(mapOf("title" to "no category")))
        // A tapped inbox row hands its fields on; one without a category opens the inbox.
        assertEquals("dm:7", NotificationItemDto(id = 5, category = "direct_message", senderUserId = 7, senderName = "Tara").toDeepLink().scope)
        assertEquals(DeepLink.NOTIFICATIONS, NotificationItemDto(title = "plain").toDeepLink())
    }

    @Test fun scopesAndShortcutIdsParseOnlyForChats() {
        // The shortcut form chat_class:<class>:<subject> parses into type, class id, name and
        // subject id.
        assertEquals(DeepLink("class", 5, "Math", 9), DeepLink.fromScope("chat_class:5:9", "Math"))
        assertEquals(DeepLink("dm", 17), DeepLink.fromScope("dm:17"))
        assertNull(DeepLink.fromScope("dm:0"))
        assertNull(DeepLink.fromScope("dm:x"))
        assertNull(DeepLink.fromScope("receipt:3"))
        assertNull(DeepLink.fromScope(null))
    }
}
