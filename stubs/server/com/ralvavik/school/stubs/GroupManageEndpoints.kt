/*
 * Stand-in for the school backend: a group's management calls from the group room (api/ChatGroup/Update,
 * Delete, TransferOwnership, SetCanPost) over the stored chat groups of ChatEndpoints.kt. Owners and admins
 * rename a group and allow or stop a member's posting; only the owner deletes it or hands it to another member.
 * Each change is pushed on /hubs/group to the group's members: GroupUpdated, GroupDeleted, and a changed role
 * as MemberRoleChanged.
 */
package com.ralvavik.school.stubs

internal fun SchoolServer.groupManageEndpoints() {
    val groups = store.chatGroups
    fun ChatGroup.isAdmin(userId: Int) = roles[userId] == "owner" || roles[userId] == "admin"

    // A new name and description; the group keeps its members, read marks and tags.
    post("api/ChatGroup/Update") {
        val g = groups[int("chatGroupId") ?: 0] ?: return@post fail(404, "Group not found")
        if (!g.isAdmin(me.id)) return@post fail(403, "Only admins can edit the group")
        val name = str("name")?.trim().orEmpty()
        if (name.isEmpty()) return@post fail(400, "Name is required")
        groups[g.id] = ChatGroup(g.id, name, str("description")).also {
            it.roles.putAll(g.roles); it.readUpTo.putAll(g.readUpTo); it.tags.putAll(g.tags)
        }
        toMembers(g, "GroupUpdated", mapOf("chatGroupId" to g.id))
        ok(null)
    }
    post("api/ChatGroup/Delete") {
        val g = groups[int("chatGroupId") ?: 0] ?: return@post fail(404, "Group not found")
        if (g.roles[me.id] != "owner") return@post fail(403, "Only the owner can delete the group")
        val told = g.roles.keys.toList()
        groups.remove(g.id)
        store.groupMessages.removeIf { it.groupId == g.id }
        told.forEach { hubs.toUser("group", it, "GroupDeleted", mapOf("chatGroupId" to g.id)) }
        ok(null)
    }
    // The owner becomes an admin and the member the new owner.
    post("api/ChatGroup/TransferOwnership") {
        val g = groups[int("chatGroupId") ?: 0] ?: return@post fail(404, "Group not found")
        if (g.roles[me.id] != "owner") return@post fail(403, "Only the owner can transfer the group")
        val target = int("targetUserId") ?: 0
        if (!g.roles.containsKey(target) || target == me.id) return@post fail(404, "Not a member")
        g.roles[me.id] = "admin"
        g.roles[target] = "owner"
        listOf(me.id to "admin", target to "owner").forEach { (id, role) ->
            toMembers(g, "MemberRoleChanged", mapOf("chatGroupId" to g.id, "userId" to id, "role" to role))
        }
        ok(target)
    }
    // A plain member becomes a poster (may post while only admins post) or back; the new role is returned.
    post("api/ChatGroup/SetCanPost") {
        val g = groups[int("chatGroupId") ?: 0] ?: return@post fail(404, "Group not found")
        if (!g.isAdmin(me.id)) return@post fail(403, "Only admins can change who posts")
        val target = int("targetUserId") ?: 0
        if (!g.roles.containsKey(target)) return@post fail(404, "Not a member")
        if (g.isAdmin(target)) return@post fail(400, "Admins can always post")
        val role = if (obj.get("canPost")?.asBoolean == true) "poster" else "member"
        g.roles[target] = role
        toMembers(g, "MemberRoleChanged", mapOf("chatGroupId" to g.id, "userId" to target, "role" to role))
        ok(role)
    }
}
