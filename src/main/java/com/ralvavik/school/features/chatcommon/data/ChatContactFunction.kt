/*
 * Turns single inputs into single outputs for the chat screens, with the branch picked by the
 * integer given at construction. The branches configure JSON builders, parse broadcast-related
 * JSON into model objects or lists with defaults, build list keys, define an animation transition,
 * clean up matched links, label video sources, create a player view and format short labels. Each
 * branch casts its argument to the type it needs, so the id and the input type must match, or a
 * ClassCastException is thrown. Ids not listed, including negative ones, fall to the final branch,
 * which tests for ApiResult.Success. classId is the only state kept, and nothing carries over
 * between calls.
 */
package com.ralvavik.school.features.chatcommon.data

import android.content.Context
import android.graphics.Color as AndroidColor
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.ralvavik.school.features.chatbroadcast.data.BroadcastAudience
import com.ralvavik.school.features.chatbroadcast.data.BroadcastClass
import com.ralvavik.school.features.chatbroadcast.data.BroadcastConfig
import com.ralvavik.school.features.chatbroadcast.data.BroadcastCopy
import com.ralvavik.school.features.chatbroadcast.data.BroadcastKind
import com.ralvavik.school.features.chatbroadcast.data.BroadcastList
import com.ralvavik.school.features.chatbroadcast.data.BroadcastPerson
import com.ralvavik.school.features.chatbroadcast.data.BroadcastPreview
import com.ralvavik.school.features.chatbroadcast.data.BroadcastRow
import com.ralvavik.school.features.chatbroadcast.data.BroadcastStatus
import com.ralvavik.school.features.chatbroadcast.data.ChatBroadcastJson
import com.ralvavik.school.features.chatcommon.presentation.ChatLink
import com.ralvavik.school.features.chatcommon.presentation.ForwardTarget
import com.ralvavik.school.features.chatcommon.presentation.ReadByRow
import com.ralvavik.school.features.chatcommon.presentation.ScheduledItem
import com.ralvavik.school.features.chatcommon.presentation.UiAttachment
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatgroup.data.remote.dto.ChatGroupMessageDto
import com.ralvavik.school.network.ApiResult
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

// Small functions shared by the chat features, selected by id.
@OptIn(ExperimentalSerializationApi::class)
class ChatContactFunction(private val classId: Int) : (Any?) -> Any? {
    /**
     * The when result is returned as Any?, so callers must cast it to the type the chosen branch
     * produces.
     */
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            // Changes the builder in place and returns Unit rather than the builder.
            0 -> {
                (p1 as JsonBuilder).apply {
                    ignoreUnknownKeys = true
                    isLenient = true
                }
                Unit
            }
            // Only checks that the argument is a JsonElement and returns Unit.
            1 -> {
                p1 as JsonElement
                Unit
            }
            // A root that is not an object gives null; both "id" and "broadcastId" are passed as
            // candidate keys.
            2 -> (ChatBroadcastJson.unwrap(p1 as JsonElement) as? JsonObject)?.let {
                ChatBroadcastJson.long_(it, "id", "broadcastId")
            }
            // Items that are not objects or have no userId are dropped, and a root that is not an
            // array gives an empty list. The name falls back to an em dash, and the last value is
            // className or else departmentName.
            3 -> (ChatBroadcastJson.unwrap(p1 as JsonElement) as? JsonArray)?.mapNotNull { item ->
                val obj = item as? JsonObject ?: return@mapNotNull null
                val userId = ChatBroadcastJson.int_(obj, "userId") ?: return@mapNotNull null
                BroadcastPerson(
                    userId,
                    ChatBroadcastJson.str(obj, "name") ?: "\u2014",
                    ChatBroadcastJson.str(obj, "kind"),
                    ChatBroadcastJson.str(obj, "photoUrl"),
                    ChatBroadcastJson.str(obj, "className") ?: ChatBroadcastJson.str(obj, "departmentName"),
                )
            } ?: emptyList<BroadcastPerson>()
            4 -> (ChatBroadcastJson.unwrap(p1 as JsonElement) as? JsonArray)?.mapNotNull { item ->
                val obj = item as? JsonObject ?: return@mapNotNull null
                // Copies with no messageId are dropped; a missing broadcastId becomes 0L and a
                // missing mine becomes false.
                val messageId = ChatBroadcastJson.int_(obj, "messageId") ?: return@mapNotNull null
                BroadcastCopy(
                    messageId,
                    ChatBroadcastJson.long_(obj, "broadcastId") ?: 0L,
                    ChatBroadcastJson.bool(obj, "mine") ?: false,
                )
            } ?: emptyList<BroadcastCopy>()
            // A root that is not an object gives null, so callers receive a nullable config;
            // enabled and canSend default to false.
            5 -> (ChatBroadcastJson.unwrap(p1 as JsonElement) as? JsonObject)?.let { obj ->
                val kindsObj = ChatBroadcastJson.field(obj, "kinds") as? JsonObject
                // Kinds missing from the config default to enabled, except parents.
                val kinds = BroadcastKind.entries.filter { kind ->
                    kindsObj?.let { (ChatBroadcastJson.field(it, kind.key) as? JsonPrimitive)?.booleanOrNull }
                        ?: (kind != BroadcastKind.PARENTS)
                }.toSet()
                // If the limits object or either key is missing, 1500 recipients and 4000 text
                // characters are used.
                val limits = ChatBroadcastJson.field(obj, "limits") as? JsonObject
                BroadcastConfig(
                    ChatBroadcastJson.bool(obj, "enabled") ?: false,
                    ChatBroadcastJson.bool(obj, "canSend") ?: false,
                    ChatBroadcastJson.str(obj, "reason"),
                    kinds,
                    limits?.let { ChatBroadcastJson.int_(it, "maxRecipients") } ?: 1500,
                    limits?.let { ChatBroadcastJson.int_(it, "maxTextLength") } ?: 4000,
                )
            }
            6 -> {
                val root = ChatBroadcastJson.unwrap(p1 as JsonElement)
                // Accepts a bare array or an object that wraps one under broadcasts, items or
                // rows; any other shape gives an empty list.
                val array = when (root) {
                    is JsonArray -> root
                    is JsonObject -> ChatBroadcastJson.field(root, "broadcasts", "items", "rows") as? JsonArray
                    else -> null
                }
                array?.mapNotNull { item ->
                    val obj = item as? JsonObject ?: return@mapNotNull null
                    // Rows with no id are skipped, so one bad row does not fail the whole list.
                    val id = ChatBroadcastJson.long_(obj, "id", "broadcastId") ?: return@mapNotNull null
                    val attachment = ChatBroadcastJson.field(obj, "attachment") as? JsonObject
                    val label = ChatBroadcastJson.str(obj, "audienceLabel", "audienceText", "title", "label")
                    val audience = ChatBroadcastJson.audience(ChatBroadcastJson.field(obj, "audience"))
                    // Class names may be plain strings or objects with name or className; entries
                    // that are empty after trimming are dropped.
                    val classNames = (ChatBroadcastJson.field(obj, "classNames", "classes") as? JsonArray)
                        ?.mapNotNull { e ->
                            val content = (e as? JsonPrimitive)?.contentOrNull
                                ?: (e as? JsonObject)?.let { ChatBroadcastJson.str(it, "name", "className") }
                            content?.trim()?.takeIf { it.isNotEmpty() }
                        } ?: emptyList<String>()
                    val text = ChatBroadcastJson.str(obj, "text", "messageText")
                    // The nested attachment object is checked first, then the top-level
                    // attachmentType or messageType.
                    val attachmentType = attachment?.let { ChatBroadcastJson.str(it, "attachmentType", "type") }
                        ?: ChatBroadcastJson.str(obj, "attachmentType", "messageType")
                    // Missing counters become 0, so a row with no statistics shows zeros rather
                    // than null.
                    val recipients = ChatBroadcastJson.int_(obj, "recipientCount", "count", "recipients") ?: 0
                    val skipped = ChatBroadcastJson.int_(obj, "skippedCount", "skipped") ?: 0
                    val delivered = ChatBroadcastJson.int_(obj, "delivered", "deliveredCount") ?: 0
                    val read = ChatBroadcastJson.int_(obj, "read", "readCount") ?: 0
                    val replies = ChatBroadcastJson.int_(obj, "replies", "replyCount") ?: 0
                    val statusText = ChatBroadcastJson.str(obj, "status")
                    // Matches the enum name case-insensitively after trimming; a null or unknown
                    // status never equals a name, so it becomes UNKNOWN.
                    val status = BroadcastStatus.entries.firstOrNull {
                        it.name.equals(statusText?.trim(), ignoreCase = true)
                    } ?: BroadcastStatus.UNKNOWN
                    BroadcastRow(
                        id,
                        label,
                        audience,
                        classNames,
                        text,
                        attachmentType,
                        recipients,
                        skipped,
                        delivered,
                        read,
                        replies,
                        status,
                        parseApiInstant(ChatBroadcastJson.str(obj, "sendAt")),
                        parseApiInstant(ChatBroadcastJson.str(obj, "sentAt")),
                        parseApiInstant(ChatBroadcastJson.str(obj, "createdAt")),
                        ChatBroadcastJson.bool(obj, "canDelete"),
                        parseApiInstant(ChatBroadcastJson.str(obj, "deleteUntil")),
                    )
                } ?: emptyList<BroadcastRow>()
            }
            7 -> {
                val root = ChatBroadcastJson.unwrap(p1 as JsonElement)
                // Same unwrapping as the broadcast rows, with lists or items as the wrapper keys.
                val array = when (root) {
                    is JsonArray -> root
                    is JsonObject -> ChatBroadcastJson.field(root, "lists", "items") as? JsonArray
                    else -> null
                }
                array?.mapNotNull { item ->
                    val obj = item as? JsonObject ?: return@mapNotNull null
                    // Lists with no id are dropped; a missing name becomes an em dash and a
                    // missing audience becomes a default BroadcastAudience.
                    val id = ChatBroadcastJson.long_(obj, "id") ?: return@mapNotNull null
                    BroadcastList(
                        id,
                        ChatBroadcastJson.str(obj, "name") ?: "\u2014",
                        ChatBroadcastJson.audience(ChatBroadcastJson.field(obj, "audience")) ?: BroadcastAudience(),
                    )
                } ?: emptyList<BroadcastList>()
            }
            8 -> {
                // Always returns a preview; a root that is not an object gives zero counts, empty
                // collections and a null departmentCount.
                val obj = ChatBroadcastJson.unwrap(p1 as JsonElement) as? JsonObject
                val preview = obj?.let { o ->
                    val byKindObj = ChatBroadcastJson.field(o, "byKind", "bykind") as? JsonObject
                    // Keys that BroadcastKind.of does not recognise, and values that are not
                    // integers, are skipped; if two keys map to the same kind, toMap keeps the
                    // later one.
                    val byKind = byKindObj?.entries?.mapNotNull { (key, value) ->
                        val kind = BroadcastKind.of(key) ?: return@mapNotNull null
                        (value as? JsonPrimitive)?.intOrNull?.let { kind to it }
                    }?.toMap() ?: emptyMap<BroadcastKind, Int>()
                    val classes = (ChatBroadcastJson.field(o, "classes") as? JsonArray)?.mapNotNull { e ->
                        val classObj = e as? JsonObject ?: return@mapNotNull null
                        // This local classId shadows the constructor property inside the lambda. A
                        // class with id 12 and no name is labelled "#12".
                        val classId = ChatBroadcastJson.int_(classObj, "classGroupId", "id") ?: return@mapNotNull null
                        val name = ChatBroadcastJson.str(classObj, "name", "className", "label") ?: "#$classId"
                        BroadcastClass(
                            classId,
                            ChatBroadcastJson.int_(classObj, "students", "count"),
                            name,
                            ChatBroadcastJson.str(classObj, "departmentName"),
                        )
                    } ?: emptyList<BroadcastClass>()
                    BroadcastPreview(
                        recipients = ChatBroadcastJson.int_(o, "count", "recipientCount") ?: 0,
                        skipped = ChatBroadcastJson.int_(o, "skipped", "skippedCount") ?: 0,
                        byKind = byKind,
                        classes = classes,
                        departmentCount = ChatBroadcastJson.int_(o, "departments", "departmentCount"),
                    )
                }
                preview ?: BroadcastPreview(
                    recipients = 0, skipped = 0, byKind = emptyMap(), classes = emptyList(), departmentCount = null,
                )
            }
            9 -> (p1 as BroadcastRow).id
            // The "r" prefix keeps this key apart from other string keys; for example, userId 7
            // gives "r7".
            10 -> "r${(p1 as BroadcastPerson).userId}"
            11 -> {
                p1 as AnimatedContentTransitionScope<*>
                // Entering content scales in on a spring (damping 0.7, stiffness 500) while fading
                // in; leaving content scales out and fades out over 120 ms each. The cast only
                // checks the argument's type.
                scaleIn(spring(dampingRatio = 0.7f, stiffness = 500f)) + fadeIn() togetherWith
                    scaleOut(tween(120)) + fadeOut(tween(120))
            }
            12 -> {
                val m = p1 as MatchResult
                // Strips trailing punctuation, including closing brackets, quotes and the Arabic
                // comma and question mark. Matches shorter than 8 characters after trimming give
                // null.
                val raw = m.value.trimEnd('.', ',', ';', ':', '!', '?', ')', ']', '}', '\'', '"', '،', '؟')
                if (raw.length < 8) null else {
                    val url = if (raw.startsWith("www.", ignoreCase = true)) "https://$raw" else raw
                    ChatLink(url, m.range.first until (m.range.first + raw.length))
                }
            }
            // Integer division truncates toward zero, so 7 gives 3 and -7 gives -3; ids 13 to 16
            // all behave this way.
            13 -> (p1 as Int) / 2
            14 -> (p1 as Int) / 2
            15 -> (p1 as Int) / 2
            16 -> (p1 as Int) / 2
            17 -> {
                val src = p1 as String
                when {
                    // Local schemes are checked first, so "file:a_720.mp4" gives "local", and
                    // "_360." is checked before "_720.".
                    src.startsWith("file:") || src.startsWith("content:") -> "local"
                    src.contains("_360.") -> "sd"
                    src.contains("_720.") -> "hd"
                    else -> "original"
                }
            }
            // A new view is created on each call, with no controller, no buffering indicator, fit
            // resizing and a black background.
            18 -> PlayerView(p1 as Context, null).apply {
                useController = false
                setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                setBackgroundColor(AndroidColor.BLACK)
            }
            19 -> {
                val c = p1 as ContactChild
                // Null parts are dropped and a blank className is left out, so "Ann" with "5B"
                // gives "Ann · 5B" and "Ann" alone gives "Ann".
                listOfNotNull(c.fullName, c.className?.takeUnless { it.isBlank() }).joinToString(" · ")
            }
            20 -> {
                val target = p1 as ForwardTarget
                "${target.kind}:${target.id}"
            }
            21 -> {
                // Numeric character reference: the code point becomes its character, otherwise the match is kept.
                val m = p1 as MatchResult
                // Group 1 is parsed as a decimal integer, so the regex must have at least one
                // group. For example, "65" gives "A", while non-numeric, overflowing or
                // out-of-range values keep the whole match.
                m.groupValues[1].toIntOrNull()?.takeIf { Character.isValidCodePoint(it) }
                    ?.let { String(Character.toChars(it)) } ?: m.value
            }
            22 -> (p1 as UiAttachment).key
            23 -> (p1 as UiMessage).id
            24 -> "r${(p1 as ReadByRow).userId}"
            // Uses a "u" prefix where id 24 uses "r", so the same userId gives two different keys,
            // such as "u7" and "r7".
            25 -> "u${(p1 as ReadByRow).userId}"
            26 -> (p1 as ScheduledItem).id
            27 -> {
                (p1 as JsonBuilder).apply {
                    ignoreUnknownKeys = true
                    // With explicitNulls off, null properties are left out when encoding.
                    explicitNulls = false
                }
                Unit
            }
            // Any id above 28 reaches the else branch below, which returns true only for
            // ApiResult.Success.
            28 -> (p1 as ChatGroupMessageDto).id
            else -> (p1 as ApiResult) is ApiResult.Success
        }
    }
}
