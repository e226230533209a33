/*
 * Stand-in for the school backend: the group room's member calls (api/ChatGroup/Members,
 * Promote, Demote) over the stored chat groups of ChatEndpoints.kt. An owner or admin changes
 * roles; the owner keeps its role. A changed role is pushed as MemberRoleChanged on /hubs/group to the
 * group's members.
 */
package com.ralvavik.school.stubs

internal fun SchoolServer.groupRoomEndpoints() {
    val groups = store.chatGroups
    fun ChatGroup.isAdmin(userId: Int) = roles[userId] == "owner" || roles[userId] == "admin"

    // The members of a group the caller belongs to, shaped as the app's GroupMemberDto.
    get("api/ChatGroup/Members/{chatGroupId}") {
        val g = groups[pathInt("chatGroupId")] ?: return@get fail(404, "Group not found")
        if (!g.roles.containsKey(me.id)) return@get fail(403, "Not a member")
        ok(g.roles.entries.sortedBy { it.key }.map { (id, role) ->
            val u = store.user(id)
            mapOf("userId" to id, "userName" to u?.fullName, "userImageUrl" to u?.imageUrl,
                "role" to if (role == "owner") "admin" else role, "isOwner" to (role == "owner"), "tag" to g.tags[id])
        })
    }
    fun SchoolServer.Call.setRole(role: String): mockwebserver3.MockResponse {
        val g = groups[int("chatGroupId") ?: 0] ?: return fail(404, "Group not found")
        if (!g.isAdmin(int("actingUserId") ?: me.id)) return fail(403, "Only admins can change roles")
        val target = int("targetUserId") ?: 0
        if (!g.roles.containsKey(target)) return fail(404, "Not a member")
        if (g.roles[target] != "owner") {
            g.roles[target] = role
            g.roles.keys.forEach { hubs.toUser("group", it, "MemberRoleChanged", mapOf("chatGroupId" to g.id, "userId" to target, "role" to role)) }
        }
        return ok(null)
    }
    post("api/ChatGroup/Promote") { setRole("admin") }
    post("api/ChatGroup/Demote") { setRole("member") }
}
