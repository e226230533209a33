/*
 * Fetches one user's contact card through the api and turns the reply into a ContactInfo,
 * returning null instead of throwing on any failure. The flow is: call the api, check the HTTP
 * status, read the body as text, parse it to JSON, then read fields from the "data" object when
 * present. Each list is built from ChatContactJson helpers that accept several key names. Entries
 * that lack a required value are dropped. The card is discarded when its id differs from the
 * requested one.
 */
package com.ralvavik.school.features.chatcommon.data

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Repositório de contact-card. Totalmente
 * non-throwing: qualquer problema → `null`.
 */
class ChatContactRepository(val api: ChatContactApi) {

    suspend fun contact(userId: Int): ContactInfo? {
        // Non-positive ids return null without any network call.
        if (userId <= 0) return null
        val response = try {
            api.contact(userId)
        } catch (e: Throwable) {
            // Any exception from the call itself becomes null.
            return null // network / decode-costuras
        }
        if (!response.raw().isSuccessful) {
            // Closes the error body before giving up; a failure while closing is ignored.
            try { response.errorBody()?.close() } catch (_: Throwable) {}
            return null
        }
        val raw = try { response.body()?.string() } catch (e: Throwable) { null }
        // A null, blank or unparseable body leaves root null, so the next line returns null.
        val root = raw?.takeIf { it.isNotBlank() }?.let {
            runCatching { ChatContactJson.json.parseToJsonElement(it) }.getOrNull()
        }
        val body = root as? JsonObject ?: return null
        // Falls back to the root object when "data" is missing or not an object, so both wrapped
        // and bare payloads are read.
        val data: JsonObject = (ChatContactJson.field(body, "data") as? JsonObject) ?: body

        // Envelope explicit failure.
        if ((ChatContactJson.field(body, "success") as? JsonPrimitive)?.contentOrNull == "false") return null
        // An id is required; without one the whole card is null.
        val id = ChatContactJson.int_(data, "userId", "id") ?: return null

        // Accepts objects, which need a name and may have an id, or plain non-empty strings, which
        // get a null id. distinctBy keeps the first entry per name, so {id 3, "Math"} followed by
        // "Math" yields only the id-3 entry.
        val departments = ChatContactJson.arr(data, "departments").mapNotNull { el ->
            when (el) {
                is JsonObject -> {
                    val name = ChatContactJson.str(el, "name", "departmentName") ?: return@mapNotNull null
                    ContactDept(ChatContactJson.int_(el, "id", "departmentId"), name)
                }
                is JsonPrimitive -> el.contentOrNull?.trim()?.takeIf(String::isNotEmpty)?.let { ContactDept(null, it) }
                else -> null
            }
        }.distinctBy { it.name }

        // Subjects come from strings or from objects' names, with exact duplicates removed.
        val subjects = ChatContactJson.arr(data, "subjects").mapNotNull { el ->
            when (el) {
                is JsonPrimitive -> el.contentOrNull?.trim()?.takeIf(String::isNotEmpty)
                is JsonObject -> ChatContactJson.str(el, "name", "subjectName")
                else -> null
            }
        }.distinct()

        // Same rules as departments: an object needs a name, a plain string gets a null class id,
        // and the first entry per name wins.
        val classes = ChatContactJson.arr(data, "classes").mapNotNull { el ->
            when (el) {
                is JsonObject -> {
                    val name = ChatContactJson.str(el, "name", "className", "label") ?: return@mapNotNull null
                    ContactClass(ChatContactJson.int_(el, "classGroupId", "id"), name)
                }
                is JsonPrimitive -> el.contentOrNull?.trim()?.takeIf(String::isNotEmpty)?.let { ContactClass(null, it) }
                else -> null
            }
        }.distinctBy { it.name }

        // Only objects with a name become children; the class name is optional and duplicates are
        // kept.
        val children = ChatContactJson.arr(data, "children").mapNotNull { el ->
            val o = el as? JsonObject ?: return@mapNotNull null
            val fullName = ChatContactJson.str(o, "fullName", "name") ?: return@mapNotNull null
            ContactChild(fullName, ChatContactJson.str(o, "className", "class"))
        }

        // A group needs an id. A missing name falls back to "#" plus the id, so id 12 shows as
        // "#12".
        val groups = ChatContactJson.arr(data, "groupsInCommon", "groups").mapNotNull { el ->
            val o = el as? JsonObject ?: return@mapNotNull null
            val gid = ChatContactJson.int_(o, "groupId", "chatGroupId", "id") ?: return@mapNotNull null
            ContactGroup(
                groupId = gid,
                name = ChatContactJson.str(o, "name", "groupName") ?: "#$gid",
                photoUrl = ChatContactJson.str(o, "photoUrl", "imageUrl"),
                memberCount = ChatContactJson.int_(o, "memberCount", "members"),
            )
        }

        // The lists are copied into ArrayList to fit ContactInfo's field types, and roleKey is
        // lowercased.
        val result = ContactInfo(
            userId = id,
            fullName = ChatContactJson.str(data, "fullName", "name"),
            photoUrl = ChatContactJson.str(data, "photoUrl", "imageUrl", "photo"),
            roleKey = ChatContactJson.str(data, "roleKey", "role")?.lowercase(),
            roleLabel = ChatContactJson.str(data, "roleLabel"),
            departments = ArrayList(departments),
            subjects = subjects,
            classes = ArrayList(classes),
            children = ArrayList(children),
            groupsInCommon = ArrayList(groups),
            mediaCount = ChatContactJson.int_(data, "mediaCount"),
            scheduledCount = ChatContactJson.int_(data, "scheduledCount"),
        )
        // Descarta resposta de outra identidade.
        return result.takeIf { it.userId == userId }
    }
}
