/*
 * Stand-in endpoints of the shell screens: the notification inbox and its mute preferences, and
 * the profile details card. Preferences live per server instance and user.
 */
package com.ralvavik.school.stubs

import java.util.concurrent.ConcurrentHashMap

private val mutedByServer = ConcurrentHashMap<SchoolServer, ConcurrentHashMap<Int, MutableSet<String>>>()

internal fun SchoolServer.shellEndpoints() {
    val muted = mutedByServer.getOrPut(this) { ConcurrentHashMap() }
    fun mine(userId: Int) = store.liveNotifications.filter { it.userId == userId }

    get("api/Notification") {
        val before = query("beforeId")?.toInt() ?: Int.MAX_VALUE
        val limit = query("limit")?.toInt() ?: 50
        ok(mine(me.id).filter { it.id < before }.sortedByDescending { it.id }.take(limit)
            .map { mapOf("id" to it.id, "title" to it.title, "body" to it.body, "isRead" to it.isRead) })
    }
    post("api/Notification/{id}/read") {
        val n = mine(me.id).firstOrNull { it.id == pathInt("id") } ?: return@post fail(404, "Notification not found")
        n.isRead = true
        ok(null)
    }
    post("api/Notification/read-all") {
        mine(me.id).forEach { it.isRead = true }
        ok(null)
    }
    get("api/Notification/preferences") {
        ok(muted[me.id].orEmpty().map { mapOf("scope" to it, "isMuted" to true, "mutedUntil" to null) })
    }
    post("api/Notification/preferences") {
        val scope = str("scope")?.takeIf { it.isNotBlank() } ?: return@post fail(400, "scope required")
        val set = muted.getOrPut(me.id) { ConcurrentHashMap.newKeySet() }
        if (obj.get("isMuted")?.asBoolean == true) set += scope else set -= scope
        ok(null)
    }
    get("api/ProfileDetails/GetByUserId/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "User not found")
        val student = u.studentId != null
        ok(mapOf("role" to if (student) "student" else "employee", "fullName" to u.fullName, "phone" to u.phone,
            "email" to u.email, "imageUrl" to u.imageUrl, "code" to u.userCode, "departmentName" to store.department(u)?.name,
            "schoolName" to store.school.name, "classGroup" to store.classGroup(u)?.name,
            "jobTitle" to if (student) null else store.typeName(u.userTypeId)))
    }
}
