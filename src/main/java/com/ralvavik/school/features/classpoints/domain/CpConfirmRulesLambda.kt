/*
 * Bundles many small converters, sort keys, filters and configuration blocks into one function
 * class, where the constructor number picks which body invoke runs. Each body casts its argument
 * to the type it expects, so a caller must pair a case number with a matching argument. The bodies
 * cover chat groups, class chat, class points and direct messages.
 */
package com.ralvavik.school.features.classpoints.domain

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.ralvavik.school.features.classpoints.data.PointItemDto
import com.ralvavik.school.features.directmessage.data.mapper.toDomain
import com.ralvavik.school.network.ApiResult

import kotlinx.serialization.json.JsonBuilder

/** Shared function object; [case] selects which lambda body runs. */
class CpConfirmRulesLambda(private val case: Int) : (Any?) -> Any? {
    /**
     * An argument of the wrong type fails the cast and throws; any case number outside 0 to 28
     * runs the final filter, which keeps only messages that are not deleted, pending or failed.
     */
    override fun invoke(x: Any?): Any? = when (case) {
        0 -> (x as CpAskReason).key
        1 -> (x as com.ralvavik.school.features.chatgroup.data.remote.dto.ChatGroupListItemDto).chatGroupId.toString()
        // Takes the number before the first hyphen, so "10-B" gives 10; a label without one gives
        // Int.MAX_VALUE and sorts after numbered labels when used as an ascending key.
        2 -> { val g = x as com.ralvavik.school.features.chatgroup.data.DirClass; g.label.substringBefore('-').toIntOrNull() ?: Int.MAX_VALUE }
        3 -> (x as com.ralvavik.school.features.chatgroup.data.DirClass).label
        4 -> (x as com.ralvavik.school.features.chatgroup.presentation.DirectorySection).copy(expanded = true)
        5 -> (x as com.ralvavik.school.features.chatgroup.presentation.DirectorySection).copy(expanded = true)
        6 -> { val g = x as com.ralvavik.school.features.chatgroup.data.DirClass; g.label.substringBefore('-').toIntOrNull() ?: Int.MAX_VALUE }
        7 -> (x as com.ralvavik.school.features.chatgroup.data.DirClass).label
        8 -> (x as com.ralvavik.school.features.chatgroup.presentation.DirectorySection).copy(expanded = true)
        9 -> (x as com.ralvavik.school.features.chatgroup.presentation.DirectorySection).copy(expanded = true)
        10 -> (x as com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem).chatGroupId
        11 -> (x as com.ralvavik.school.features.chatgroup.domain.model.GroupMember).userId
        // Decoding skips unknown keys and encoding leaves null properties out; the body returns
        // Unit.
        12 -> { val builder = x as JsonBuilder; builder.ignoreUnknownKeys = true; builder.explicitNulls = false; Unit }
        13 -> (x as com.ralvavik.school.features.classchat.data.remote.dto.ClassChatMessageDto).id
        14 -> (x as ApiResult<*>) is ApiResult.Success
        // Builds "classGroupId:subjectId" and writes a null subject as 0, e.g. "12:0".
        15 -> (x as com.ralvavik.school.features.classchat.data.remote.dto.ClassChatSubjectDto).let { buildString { append(it.classGroupId); append(':'); append(it.subjectId ?: 0) } }
        // Puts a bullet before the text and wraps the text in Unicode first-strong-isolate and
        // pop-directional-isolate marks, which keep its direction separate from the text around
        // it.
        16 -> { val s = x as String; "• \u2068$s\u2069" }
        17 -> (x as com.ralvavik.school.features.classchat.domain.model.ClassChatSubject).key
        // Spans the whole line of the lazy grid.
        18 -> { val scope = x as LazyGridItemSpanScope; GridItemSpan(scope.maxLineSpan) }
        19 -> (x as com.ralvavik.school.features.classpoints.domain.BoardStudent).studentId
        20 -> "${x as Int} students"
        // Trims the text fields; a null skill becomes empty, while a blank icon, teacher or
        // subject becomes null.
        21 -> { val p = x as PointItemDto; com.ralvavik.school.features.classpoints.presentation.TodayPoint(p.id, p.skill?.trim() ?: "", p.icon?.trim()?.takeIf { it.isNotBlank() }, p.points, p.teacher?.trim()?.takeIf { it.isNotBlank() }, p.subject?.trim()?.takeIf { it.isNotBlank() }, com.ralvavik.school.time.pointsTimeOf(p.at)) }
        // Keeps only points that have not been undone.
        22 -> !(x as PointItemDto).undone
        23 -> { val builder = x as JsonBuilder; builder.ignoreUnknownKeys = true; builder.explicitNulls = false; Unit }
        24 -> (x as com.ralvavik.school.features.directmessage.data.remote.dto.DirectChatItemDto).friendUserId.toString()
        25 -> (x as ApiResult<*>) is ApiResult.Success
        26 -> (x as com.ralvavik.school.features.directmessage.data.remote.dto.DirectMessageDto).id
        27 -> (x as com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity).toDomain()
        28 -> (com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity::toDomain)(x as com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity)
        else -> (x as com.ralvavik.school.features.chatcommon.presentation.UiMessage).let { !(it.isDeleted || it.isPending || it.isFailed) }
    }
}
