/*
 * Adapts each value from an upstream flow and passes it to a downstream collector, with `classId`
 * choosing the conversion. Depending on the case, a value is cast to a fixed type and then turned
 * into an image size, unwrapped from a DataStore state, reduced to a user id, filtered as a
 * boolean, or turned into reaction, message or id lists. Some values are dropped instead of
 * forwarded. The only state is the downstream collector and the id, so nothing carries over from
 * one emit to the next. The caller must pair each id with the matching value type, or the cast
 * fails.
 */
package coil.compose

import androidx.compose.ui.unit.Constraints
import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import coil.network.HttpException
import coil.size.Dimension
import coil.size.Size
import com.ralvavik.school.core.reactions.MessageReactionEntity
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.data.mapper.toDomain
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.classchat.data.mapper.toDomain
import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.features.studentattendance.presentation.AttendanceMode
import com.ralvavik.school.features.support.domain.model.SupportMessage
import com.ralvavik.school.features.support.presentation.SupportConversationUiState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.roundToInt

/** @suppress */
class ConstraintsSizeResolverSizeMapNotNullCollector(
    val downstream: FlowCollector<Any?>,
    val classId: Int,
) : FlowCollector<Any?> {
    /**
     * Each emit is handled on its own: a value of the wrong type throws a ClassCastException at
     * its cast, and filtered cases emit nothing, so downstream can see fewer values than upstream.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> {
                val constraints = value as Constraints
                // Constraints whose area is definitely zero produce no size. For example, a
                // bounded max width of 300 with an unbounded height becomes Size(Pixels(300),
                // Undefined).
                if (!constraints.isZero) {
                    val width: Dimension =
                        if (constraints.hasBoundedWidth) Dimension.Pixels(constraints.maxWidth) else Dimension.Undefined
                    val height: Dimension =
                        if (constraints.hasBoundedHeight) Dimension.Pixels(constraints.maxHeight) else Dimension.Undefined
                    downstream.emit(Size(width, height))
                }
            }
            1 -> {
                // Only Data forwards a value. A read failure rethrows the stored exception, and
                // any other state ends collection with an exception.
                when (val state = value as State<*>) {
                    is ReadException<*> -> throw state.readException
                    is Data<*> -> downstream.emit(state.value)
                    is Final<*>, is UnInitialized -> throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                    else -> throw HttpException(false)
                }
            }
            2 -> {
                val size = value as androidx.compose.ui.geometry.Size
                // An unspecified layout size means the image is loaded at its original size.
                val resolved: Size? = if (size == androidx.compose.ui.geometry.Size.Unspecified) {
                    Size.ORIGINAL
                } else if (size.width >= 0.5 && size.height >= 0.5) {
                    val width: Dimension =
                        if (!size.width.isInfinite() && !size.width.isNaN()) Dimension.Pixels(size.width.roundToInt()) else Dimension.Undefined
                    val height: Dimension =
                        if (!size.height.isInfinite() && !size.height.isNaN()) Dimension.Pixels(size.height.roundToInt()) else Dimension.Undefined
                    Size(width, height)
                } else {
                    null
                }
                if (resolved != null) {
                    downstream.emit(resolved)
                }
            }
            // A missing user becomes 0 rather than null, unlike case 11.
            3, 8, 9 -> downstream.emit((value as User?)?.id ?: 0)
            // Only true values pass.
            4, 10 -> if (value as Boolean) downstream.emit(value)
            // Only false values pass.
            5, 6 -> if (!(value as Boolean)) downstream.emit(value)
            7 -> {
                // Zero-count reactions are removed, and the rest are sorted by count descending,
                // then by emoji. For example, (b,2), (a,2) and (c,0) become a and b. Messages left
                // with no reactions are dropped from the map.
                val reactions = (value as List<MessageReactionEntity>)
                    .groupBy { it.messageId }
                    .mapValues { (_, entities) ->
                        entities
                            .filter { it.count > 0 }
                            .sortedWith(compareByDescending<MessageReactionEntity> { it.count }.thenBy { it.emoji })
                            .map { UiReaction(it.emoji, it.count, it.mine) }
                    }
                    .filterValues { it.isNotEmpty() }
                downstream.emit(reactions)
            }
            11 -> downstream.emit((value as User?)?.id)
            12, 14 -> downstream.emit((value as List<ChatGroupMessageEntity>).map { it.toDomain() })
            // asReversed gives a reversed view of the incoming list, not a sorted copy.
            13, 19, 22 -> downstream.emit((value as List<*>).asReversed())
            // Non-positive ids are skipped. For example, [3, 0, -1, 7] gives [3, 7].
            15, 17 -> downstream.emit((value as List<GroupMessage>).mapNotNull { message -> message.id.takeIf { it > 0 } })
            // Emits null when the list is empty.
            16 -> downstream.emit((value as List<*>).firstOrNull())
            18, 20 -> downstream.emit((value as List<ClassChatMessageEntity>).map { it.toDomain() })
            21 -> downstream.emit((value as List<ClassChatMessage>).map { it.id }.filter { it > 0 })
            23, 24 -> downstream.emit((value as List<DirectMessage>).mapNotNull { message -> message.id.takeIf { it > 0 } })
            25, 26 -> downstream.emit((value as User?)?.id ?: 0)
            27 -> {
                val user = value as User?
                val mode = when {
                    user == null -> AttendanceMode.NoUser
                    // This is a case-insensitive substring test, so any type name containing
                    // "student" counts.
                    user.userTypeName.contains("Student", ignoreCase = true) -> AttendanceMode.Student
                    // Anyone who is not a student gets the teacher view.
                    else -> AttendanceMode.Teacher
                }
                downstream.emit(mode)
            }
            else -> downstream.emit(
                (value as SupportConversationUiState).messages
                    .map { message: SupportMessage -> message.messageId }
                    .filter { it > 0 }
            )
        }
    }

}
