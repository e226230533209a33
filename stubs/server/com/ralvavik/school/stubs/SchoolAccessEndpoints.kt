/*
 * Stand-in endpoints of school access (features/schoolaccess, and the schools CreatePostViewModel
 * offers an admin): which schools each user may act in besides his own. A director reaches every
 * school of the organisation, a manager his own and those granted to him; they grant and withdraw
 * the other schools they reach. Grants live in the store (seed "schoolGrants").
 */
package com.ralvavik.school.stubs

import java.time.Instant

internal fun SchoolServer.schoolAccessEndpoints() {
    val grants = store.liveSchoolGrants
    val schools = listOf(store.school) + store.otherSchools
    fun schoolName(id: Int) = schools.firstOrNull { it.id == id }?.name
    fun granted(userId: Int) = grants.filter { it.userId == userId }
    /** The schools a user may act in: none for students, parents and staff below manager. */
    fun reach(u: User): List<School> = when (u.userTypeId) {
        1 -> schools
        2 -> schools.filter { s -> s.id == store.school.id || granted(u.id).any { it.schoolId == s.id } }
        else -> emptyList()
    }
    fun row(u: User) = mapOf("id" to u.id, "fullName" to u.fullName, "userCode" to u.userCode, "userTypeName" to store.typeName(u.userTypeId),
        "schoolId" to store.school.id, "schoolName" to store.school.name, "extraSchools" to granted(u.id).size)

    get("api/UserSchoolAccess/accessible-schools/{userId}") {
        ok(store.user(pathInt("userId"))?.let(::reach).orEmpty().map { mapOf("id" to it.id, "name" to it.name) })
    }
    get("api/UserSchoolAccess/user-types") {
        ok(store.userTypes.map { t -> mapOf("name" to t.name, "users" to store.users.count { it.userTypeId == t.id }) })
    }
    get("api/UserSchoolAccess/users") {
        if (reach(me).isEmpty()) return@get fail(403, "Not allowed")
        val q = query("q")?.trim().orEmpty()
        val type = query("userType")
        val school = query("schoolId")?.toIntOrNull()
        val students = query("includeStudents")?.toBoolean() ?: false
        ok(store.users.filter { u ->
            (students || u.studentId == null) && (type.isNullOrBlank() || store.typeName(u.userTypeId) == type) &&
                (q.isEmpty() || u.fullName.contains(q, true) || u.userCode.contains(q, true)) &&
                (school == null || school == store.school.id || granted(u.id).any { it.schoolId == school }) &&
                (query("onlyWithExtra") != "true" || granted(u.id).isNotEmpty())
        }.take(query("take")?.toIntOrNull() ?: 300).map(::row))
    }
    get("api/UserSchoolAccess/matrix/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "User not found")
        val mine = reach(me).map { it.id }
        ok(schools.map { s ->
            val g = granted(u.id).firstOrNull { it.schoolId == s.id }
            val home = s.id == store.school.id
            mapOf("schoolId" to s.id, "schoolName" to s.name, "isHome" to home, "isGranted" to (home || g != null), "grantId" to g?.id,
                "grantedAt" to g?.grantedAt, "grantedByName" to g?.let { store.user(it.grantedByUserId)?.fullName }, "note" to g?.note,
                "canChange" to (!home && s.id in mine && u.id != me.id))
        })
    }
    put("api/UserSchoolAccess/set/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@put fail(404, "User not found")
        val mine = reach(me).map { it.id }.toSet()
        if (mine.isEmpty() || u.id == me.id) return@put fail(403, "Not allowed")
        val wanted = obj.getAsJsonArray("schoolIds")?.map { it.asInt }.orEmpty().filter { it != store.school.id }.toSet()
        val (changeable, skipped) = wanted.partition { it in mine }
        val removed = granted(u.id).filter { it.schoolId in mine && it.schoolId !in wanted }
        grants.removeAll(removed.toSet())
        val added = changeable.filter { id -> granted(u.id).none { it.schoolId == id } }
        added.forEach { grants += SchoolGrantRec(store.ids.incrementAndGet(), u.id, it, Instant.ofEpochSecond(now()).toString(), me.id, str("note")) }
        ok(mapOf("added" to added.size, "removed" to removed.size, "skipped" to skipped.size,
            "addedNames" to added.mapNotNull(::schoolName), "removedNames" to removed.mapNotNull { schoolName(it.schoolId) }))
    }
}
