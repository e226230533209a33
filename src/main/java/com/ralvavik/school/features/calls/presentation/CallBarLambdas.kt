/*
 * CallBarLambdas is a two-argument function object whose constructor integer picks one of 30 fixed
 * bodies, so each instance always runs the same branch. Four kinds of body appear. Some cast p1 to
 * ComposerImpl and call a UI function with updateChangedFlags(1), returning Unit. Some read p2 and
 * return an id or a prefixed id string. Two copy a chat message entity with a new id and SENT
 * status. The rest add shapes to a ShapeList, placed from CreatureGeo fields.
 */
package com.ralvavik.school.features.calls.presentation

import android.net.Uri
import androidx.compose.foundation.lazy.StatDivider
import androidx.compose.foundation.pager.IosSeparator
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.features.absencesummary.presentation.Divider
import com.ralvavik.school.features.absencesummary.presentation.LoadingBlock
import com.ralvavik.school.features.announcement.domain.model.Announcement
import com.ralvavik.school.features.attendanceregister.presentation.RegStudent
import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.features.buslocation.presentation.LoadingOverlay
import com.ralvavik.school.features.certificates.presentation.EmptyBlock
import com.ralvavik.school.features.certificates.presentation.ThemedBackground
import com.ralvavik.school.features.chat.presentation.HubTab
import com.ralvavik.school.features.chatcommon.presentation.AttachKind
import com.ralvavik.school.features.chatcommon.presentation.BroadcastReplyLine
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatgroup.data.VpTeacher
import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessageStatus
import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.features.classchat.domain.model.MessageStatus
import com.ralvavik.school.features.classpoints.domain.CreatureGeo
import com.ralvavik.school.features.classpoints.domain.CreatureParts
import com.ralvavik.school.features.classpoints.domain.ShapeList
import com.google.android.gms.signin.zaa
import com.google.common.math.IntMath

/**
 * classId is only the branch selector and never changes after construction. For example,
 * CallBarLambdas(7) invoked with (0, a BusDriver whose id is 12) returns "d12".
 */
class CallBarLambdas(val classId: Int) : Function2<Any?, Any?, Any?> {

    // The first argument is ignored; only the second selects the lambda.
    constructor(tag: Int, classId: Int) : this(classId)

    /**
     * Every branch casts its arguments to non-null types, so a null or wrongly typed argument
     * fails at the cast before any work is done.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any classId outside 0..28, including negative values, falls through to the else branch.
        when (classId) {
            0 -> {
                // p2 is ignored here. Cases 1–3, 6, 8–12, 16 and 17 have the same shape and differ
                // only in the function called.
                zaa.CallBar(AnchoredGroupPath.updateChangedFlags(1), p1 as ComposerImpl)
                return Unit
            }
            1 -> {
                LoadingBlock(AnchoredGroupPath.updateChangedFlags(1), p1 as ComposerImpl)
                return Unit
            }
            2 -> {
                Divider(AnchoredGroupPath.updateChangedFlags(1), p1 as ComposerImpl)
                return Unit
            }
            3 -> {
                StatDivider(AnchoredGroupPath.updateChangedFlags(1), p1 as ComposerImpl)
                return Unit
            }
            4 -> {
                // The Int in p1 is cast but unused, so the result depends only on the
                // Announcement's id.
                val it = p1 as Int
                val a = p2 as Announcement
                return a.id
            }
            5 -> {
                val it = p1 as Int
                val x = p2 as RegStudent
                return x.id
            }
            6 -> {
                IosSeparator(AnchoredGroupPath.updateChangedFlags(1), p1 as ComposerImpl)
                return Unit
            }
            7 -> {
                val it = p1 as Int
                val d = p2 as BusDriver
                // The "d" prefix is prepended to the id, so id 12 becomes the string "d12" rather
                // than an Int.
                return "d${d.id}"
            }
            8 -> {
                LoadingOverlay(AnchoredGroupPath.updateChangedFlags(1), p1 as ComposerImpl)
                return Unit
            }
            9 -> {
                zaa.CallBar(AnchoredGroupPath.updateChangedFlags(1), p1 as ComposerImpl)
                return Unit
            }
            10 -> {
                SheetDivider(AnchoredGroupPath.updateChangedFlags(1), p1 as ComposerImpl)
                return Unit
            }
            11 -> {
                ThemedBackground(AnchoredGroupPath.updateChangedFlags(1), p1 as ComposerImpl)
                return Unit
            }
            12 -> {
                EmptyBlock(AnchoredGroupPath.updateChangedFlags(1), p1 as ComposerImpl)
                return Unit
            }
            13 -> {
                val it = p1 as Int
                val t = p2 as HubTab
                return t.key
            }
            14 -> {
                val it = p1 as Int
                val m = p2 as UiMessage
                return m.id
            }
            15 -> {
                // Both casts still run, so wrong argument types throw even though the result is
                // always Unit.
                val u = p1 as Uri
                val k = p2 as AttachKind
                return Unit
            }
            16 -> {
                IntMath.Separator(AnchoredGroupPath.updateChangedFlags(1), p1 as ComposerImpl)
                return Unit
            }
            17 -> {
                BroadcastReplyLine(AnchoredGroupPath.updateChangedFlags(1), p1 as ComposerImpl)
                return Unit
            }
            18 -> {
                // p1 is the entity and p2 the new id, the reverse of the key branches. The result
                // takes id v and status GroupMessageStatus.SENT.asString, and its other fields
                // come from x through copy.
                val x = p1 as ChatGroupMessageEntity
                val v = p2 as Int
                return x.copy(id = v, status = GroupMessageStatus.SENT.asString)
            }
            19 -> {
                val it = p1 as Int
                val t = p2 as VpTeacher
                return "vt:${t.userId}"
            }
            20 -> {
                val x = p1 as ClassChatMessageEntity
                val v = p2 as Int
                return x.copy(id = v, status = MessageStatus.SENT.asString)
            }
            21 -> {
                val it = p1 as Int
                val m = p2 as ClassChatMember
                // The same member gives "s5" here and "p5" in case 22 for userId 5, so the two
                // branches never return equal strings for one member.
                return "s${m.userId}"
            }
            22 -> {
                val it = p1 as Int
                val m = p2 as ClassChatMember
                return "p${m.userId}"
            }
            23 -> {
                val list = p1 as ShapeList
                val geo = p2 as CreatureGeo
                // All y values are offsets of ty. With ty = 30 they are yTop 36, yMid 20, yNeck
                // 16, yBase 26 and yEar 32, each passed through CreatureParts.n before being
                // placed in the string.
                val tY = geo.ty
                val yTop = tY + 6
                val yMid = tY - 10
                val yNeck = tY - 14
                val yBase = tY - 4
                val yEar = tY + 2
                list.p(
                    "M34 ${CreatureParts.n(yTop)} Q26 ${CreatureParts.n(yMid)} 32 ${CreatureParts.n(yNeck)} Q36 ${CreatureParts.n(yBase)} 42 ${CreatureParts.n(yEar)}Z",
                    color = 0xFFFFF3D6L,
                    stroke = geo.d,
                    strokeWidth = 1.5f
                )
                // The x values mirror those of the first call around 50: 34↔66, 26↔74, 32↔68,
                // 36↔64 and 42↔58, each pair summing to 100, while the y values are the same.
                list.p(
                    "M66 ${CreatureParts.n(yTop)} Q74 ${CreatureParts.n(yMid)} 68 ${CreatureParts.n(yNeck)} Q64 ${CreatureParts.n(yBase)} 58 ${CreatureParts.n(yEar)}Z",
                    color = 0xFFFFF3D6L,
                    stroke = geo.d,
                    strokeWidth = 1.5f
                )
                return Unit
            }
            24 -> {
                val list = p1 as ShapeList
                val geo = p2 as CreatureGeo
                // The two calls at x 40 and 60 share size 8f and sit at equal distance from 50.
                CreatureParts.eye(list, geo, 40f, 8f)
                CreatureParts.eye(list, geo, 60f, 8f)
                return Unit
            }
            25 -> {
                val list = p1 as ShapeList
                val geo = p2 as CreatureGeo
                val tY = geo.ty
                // With ty = 30, the first pair uses y 42 and the second pair y 43. Each side keeps
                // one rotation, −25 on the left at x 26 and 25 on the right at x 74, and the
                // second pair has smaller sizes 4f and 7f.
                val armY = tY + 12f
                list.e(26f, armY, 9f, 13f, geo.c, stroke = geo.d, strokeWidth = 2f, rotation = -25f)
                list.e(74f, armY, 9f, 13f, geo.c, stroke = geo.d, strokeWidth = 2f, rotation = 25f)
                list.e(26f, tY + 13f, 4f, 7f, color = 0xFFFFC2D4L, rotation = -25f)
                list.e(74f, tY + 13f, 4f, 7f, color = 0xFFFFC2D4L, rotation = 25f)
                return Unit
            }
            26 -> {
                val list = p1 as ShapeList
                val geo = p2 as CreatureGeo
                // One call centred at x 50 with size 12f, against two of 8f in case 24.
                CreatureParts.eye(list, geo, 50f, 12f)
                return Unit
            }
            27 -> {
                val list = p1 as ShapeList
                val geo = p2 as CreatureGeo
                // The three calls are 14 apart (36, 50, 64), and the middle one is larger at 8f
                // against 6.5f.
                CreatureParts.eye(list, geo, 36f, 6.5f)
                CreatureParts.eye(list, geo, 50f, 8f)
                CreatureParts.eye(list, geo, 64f, 6.5f)
                return Unit
            }
            28 -> {
                val list = p1 as ShapeList
                val geo = p2 as CreatureGeo
                // Each path starts and ends at ey with its control point at ey + 6, so ey = 40
                // gives a control y of 46. The left path spans x 33–47 and the right 53–67. Fill
                // is null and stroke is a fixed value rather than geo.d.
                val eY = geo.ey
                val sag = eY + 6
                list.p(
                    "M33 ${CreatureParts.n(eY)} Q40 ${CreatureParts.n(sag)} 47 ${CreatureParts.n(eY)}",
                    color = null,
                    stroke = 0xFF1B1F2AL,
                    strokeWidth = 3f
                )
                list.p(
                    "M53 ${CreatureParts.n(eY)} Q60 ${CreatureParts.n(sag)} 67 ${CreatureParts.n(eY)}",
                    color = null,
                    stroke = 0xFF1B1F2AL,
                    strokeWidth = 3f
                )
                return Unit
            }
            else -> {
                // The eight calls form four left/right pairs, each right x being left x + 22:
                // 39/61, 40/62, 43/65 and 38/60. Their y values are ey, ey+1, ey−2 and ey+3, with
                // sizes shrinking 11, 7, 2.6, 1.3. Only the first pair takes geo.d as stroke.
                val list = p1 as ShapeList
                val geo = p2 as CreatureGeo
                list.e(39f, geo.ey, 11f, 11f, 0xFFFFFFFFL, stroke = geo.d, strokeWidth = 1.5f)
                list.e(61f, geo.ey, 11f, 11f, 0xFFFFFFFFL, stroke = geo.d, strokeWidth = 1.5f)
                list.e(40f, geo.ey + 1f, 7f, 7f, 0xFF1B1F2AL)
                list.e(62f, geo.ey + 1f, 7f, 7f, 0xFF1B1F2AL)
                list.e(43f, geo.ey - 2f, 2.6f, 2.6f, 0xFFFFFFFFL)
                list.e(65f, geo.ey - 2f, 2.6f, 2.6f, 0xFFFFFFFFL)
                list.e(38f, geo.ey + 3f, 1.3f, 1.3f, 0xFFFFFFFFL)
                list.e(60f, geo.ey + 3f, 1.3f, 1.3f, 0xFFFFFFFFL)
                return Unit
            }
        }
    }
}
