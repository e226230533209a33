/*
 * Stand-in for the school backend: the core endpoints (core/chat MessageInfoApi, core/update AppUpdateApi).
 * Message info is counted from the stored class chat / chat group messages and their read marks, for
 * the sender only (403 otherwise); the update check answers the stored AppVersion of the platform.
 * AppRefusal reports are kept as received with the telemetry (StartEndpoints.kt).
 */
package com.ralvavik.school.stubs

internal fun SchoolServer.coreEndpoints() {
    fun info(messageId: Int, recipients: List<Int>, readAt: (Int) -> String?, read: (Int) -> Boolean): Map<String, Any?> {
        fun person(id: Int) = store.user(id).let {
            mapOf("userId" to id, "fullName" to it?.fullName, "imageUrl" to it?.imageUrl, "userCode" to it?.userCode,
                "role" to it?.let { u -> store.typeName(u.userTypeId) }, "readAt" to readAt(id))
        }
        val (yes, no) = recipients.partition(read)
        return mapOf("messageId" to messageId, "total" to recipients.size, "readCount" to yes.size, "unreadCount" to no.size,
            "readPercent" to if (recipients.isEmpty()) 0 else yes.size * 100 / recipients.size,
            "read" to yes.map(::person), "notRead" to no.map(::person))
    }
    get("api/ClassChat/message-info/{messageId}") {
        val m = store.liveClassMessages.firstOrNull { it.id == pathInt("messageId") } ?: return@get fail(404, "Message not found")
        if (m.senderUserId != me.id) return@get fail(403, "Only the sender can see who read this message")
        // The class's students and the teachers of the subject in that class.
        val members = store.users.filter { it.classGroupId == m.classGroupId }.map { it.id } +
            store.timetable.filter { it.classGroupId == m.classGroupId && it.subjectId == m.subjectId }.map { it.teacherUserId }
        ok(info(m.id, members.distinct() - m.senderUserId, { m.readAt[it] }, { it in m.readAt }))
    }
    get("api/ChatGroup/MessageInfo/{messageId}") {
        val m = store.groupMessages.firstOrNull { it.id == pathInt("messageId") } ?: return@get fail(404, "Message not found")
        if (m.senderUserId != me.id) return@get fail(403, "Only the sender can see who read this message")
        val g = store.chatGroups.getValue(m.groupId)
        ok(info(m.id, g.roles.keys.sorted() - m.senderUserId, { null }, { (g.readUpTo[it] ?: 0) >= m.id }))
    }
    get("api/AppVersion/check", open = true) {
        val v = store.appVersion
        if (!v.platform.equals(query("platform"), true)) return@get fail(404, "No version published for ${query("platform")}")
        val code = query("versionCode")?.toIntOrNull() ?: return@get fail(400, "versionCode required")
        val message = when {
            code < v.minSupportedCode -> "Update required"
            code < v.latestCode -> "Update available"
            else -> "Up to date"
        }
        ok(mapOf("platform" to v.platform, "latestName" to v.latestName, "latestCode" to v.latestCode,
            "minSupportedCode" to v.minSupportedCode, "notes" to v.notes, "apkUrl" to v.apkUrl, "storeUrl" to v.storeUrl,
            "apkSize" to apkBytes().size, "apkSha256" to java.security.MessageDigest.getInstance("SHA-256").digest(apkBytes()).joinToString("") { "%02x".format(it) },
            "publishedAt" to v.publishedAt), message)
    }
}
