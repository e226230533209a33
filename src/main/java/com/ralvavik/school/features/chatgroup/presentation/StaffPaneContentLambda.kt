/*
 * Supplies nineteen fixed three-argument composable bodies for the staff pane, one per classId,
 * each kept as a shared instance in the companion. invoke switches on classId. Ids 0 and 17 turn a
 * StaffPerson or a VpTeacher into a remembered ChatCall, and the final branch turns a user id into
 * a PresenceState. The other branches draw text labels, empty-state panels or a loading column and
 * return Unit. Every branch casts its second argument to ComposerImpl, and every branch except 0
 * and 17 casts its third argument to a Number of change flags, so callers must pass arguments in
 * that order and with those types or the casts throw ClassCastException.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.appcompat.content.res.AppCompatResources
import androidx.collection.`IntListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material.icons.rounded.GroupsKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.geometry.SizeKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.MultiParagraphKt
import androidx.compose.ui.unit.TextUnitKt
import androidx.core.app.ServiceCompat

import com.ralvavik.school.core.presence.PresenceState
import com.ralvavik.school.features.calls.presentation.ChatCall
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatgroup.data.StaffPerson
import com.ralvavik.school.features.chatgroup.data.VpTeacher
import com.ralvavik.school.localization.TrKt
import com.ralvavik.school.ui.theme.AppColorsKt

import okhttp3.internal.http.HttpMethod

/**
 * Shared composable bodies of the staff pane (list items, button labels, row helpers),
 * picked by [classId].
 */
class StaffPaneContentLambda(val classId: Int) : kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?> {
    /**
     * Holds one shared instance for each classId from 0 to 18. Id 18 has no branch of its own and
     * falls into the else branch of invoke, so instance18 is the presence body.
     */
    companion object {
        @JvmField val instance1 = StaffPaneContentLambda(1)
        @JvmField val instance2 = StaffPaneContentLambda(2)
        @JvmField val instance3 = StaffPaneContentLambda(3)
        @JvmField val instance4 = StaffPaneContentLambda(4)
        @JvmField val instance5 = StaffPaneContentLambda(5)
        @JvmField val instance6 = StaffPaneContentLambda(6)
        @JvmField val instance7 = StaffPaneContentLambda(7)
        @JvmField val instance8 = StaffPaneContentLambda(8)
        @JvmField val instance9 = StaffPaneContentLambda(9)
        @JvmField val instance10 = StaffPaneContentLambda(10)
        @JvmField val instance11 = StaffPaneContentLambda(11)
        @JvmField val instance12 = StaffPaneContentLambda(12)
        @JvmField val instance13 = StaffPaneContentLambda(13)
        @JvmField val instance14 = StaffPaneContentLambda(14)
        @JvmField val instance15 = StaffPaneContentLambda(15)
        @JvmField val instance16 = StaffPaneContentLambda(16)
        @JvmField val instance17 = StaffPaneContentLambda(17)
        @JvmField val instance18 = StaffPaneContentLambda(18)
        @JvmField val instance0 = StaffPaneContentLambda(0)
    }
    /**
     * The when on classId is the only dispatch. Any id outside 0 to 17, such as 18 or a negative
     * id, takes the presence branch, which then requires a Number as the first argument.
     */
    override fun invoke(a0: Any?, a1: Any?, a2: Any?): Any? {
        when (this.classId) {
            // Row call for a staff person. The replace group with a fixed key keeps the remembered
            // call tied to this call site across recompositions, and composer.end(false) must
            // close that group before the call is returned.
            0 -> {
                val person = a0 as StaffPerson
                val composer = a1 as ComposerImpl
                composer.startReplaceGroup(1447898282)
                val photo = HttpMethod.resolveImageUrl(person.photoUrl)
                val name = person.name
                // The call is built from the person's userId, name and photo URL after it passes
                // through HttpMethod.resolveImageUrl. The 0 argument is passed through unchanged.
                val call: ChatCall = SizeKt.rememberRowCall(person.userId, 0, composer, name, photo)
                composer.end(false)
                return call
            }
            1 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                // Most branches use this skip check. The body is skipped only when the masked
                // flags equal 16 and the composer reports that it may skip. For example, changed
                // 0x10 masks to 16 and can skip, while 0x11 masks to 17 and 0 masks to 0, and both
                // of those always run the body.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Hint caption in the extended inkHint colour at 11.5sp with 2 of top padding.
                    // The remaining Text arguments and flag ints are passed as they stand.
                    val text = TrKt.tr(54, composer, "chat.group.dep_access", "Departments from your access")
                    val inkHint = AppColorsKt.getExtended(composer).inkHint
                    val fontSize = TextUnitKt.getSp(11.5)
                    TextKt.Text__4IGK_g(text,
                        OffsetKt.`padding_qDBjuR0$default`(`Modifier$Companion`.`$$INSTANCE`, 0.0f, 2f, 0.0f, 0.0f, 13),
                        inkHint, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        3120, 0, 131056)
                }
                return Unit
            }
            2 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Empty state shown before a department is picked, with the person-search icon
                    // and a subtitle that explains the department, class and search steps. Branch
                    // 12 draws the same panel.
                    MultiParagraphKt.ChatEmptyState(ServiceCompat.getPersonSearch(),
                        TrKt.tr(54, composer, "chat.group.pick_department", "Choose a department"),
                        TrKt.tr(54, composer, "chat.group.pick_department_sub",
                            "Pick a department to list its classes, then open a class to add its students. Or search for anyone by name."),
                        null, composer, 0, 8)
                }
                return Unit
            }
            3 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // No-match panel for a name search. Branch 6 uses the same keys, and branches
                    // 13 and 15 use a different title key with the same English fallback.
                    MultiParagraphKt.ChatEmptyState(ServiceCompat.getPersonSearch(),
                        TrKt.tr(54, composer, "chat.group.add_no_match_title", "No matches"),
                        TrKt.tr(54, composer, "classchat.no_match_subtitle", "Try a different name."), null, composer,
                        0, 8)
                }
                return Unit
            }
            4 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Empty-section note at 12sp in inkHint, padded 26 on the start side, 2 above
                    // and 6 below.
                    val text = TrKt.tr(54, composer, "chat.group.section_empty", "Nobody in here")
                    val inkHint = AppColorsKt.getExtended(composer).inkHint
                    val fontSize = TextUnitKt.getSp(12)
                    TextKt.Text__4IGK_g(text,
                        OffsetKt.`padding_qDBjuR0$default`(`Modifier$Companion`.`$$INSTANCE`, 26f, 2f, 0.0f, 6f, 4),
                        inkHint, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        3120, 0, 131056)
                }
                return Unit
            }
            5 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Uses the same title as branch 2 but a directory subtitle that covers picking
                    // a school, a department and a class, then messaging.
                    MultiParagraphKt.ChatEmptyState(ServiceCompat.getPersonSearch(),
                        TrKt.tr(54, composer, "chat.group.pick_department", "Choose a department"),
                        TrKt.tr(54, composer, "chat.dir.pick_sub",
                            "Pick a school and a department, open a class, then tap anyone to message them."), null,
                        composer, 0, 8)
                }
                return Unit
            }
            6 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    MultiParagraphKt.ChatEmptyState(ServiceCompat.getPersonSearch(),
                        TrKt.tr(54, composer, "chat.group.add_no_match_title", "No matches"),
                        TrKt.tr(54, composer, "classchat.no_match_subtitle", "Try a different name."), null, composer,
                        0, 8)
                }
                return Unit
            }
            7 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The delete label takes the error colour from the Material colour scheme read
                    // through LocalColorScheme, so it follows the current theme.
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "chat.group.delete", "Delete group"), null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                }
                return Unit
            }
            8 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // No-match panel for adding members. Its subtitle also covers the case where
                    // everyone found is already in the group.
                    MultiParagraphKt.ChatEmptyState(ServiceCompat.getPersonSearch(),
                        TrKt.tr(54, composer, "chat.group.add_no_match_title", "No matches"),
                        TrKt.tr(54, composer, "chat.group.add_no_match_subtitle",
                            "No one found, or everyone is already in."), null, composer, 0, 8)
                }
                return Unit
            }
            9 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Plain Cancel label in the default text colour. Branch 11 draws the identical
                    // label.
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "common.cancel", "Cancel"), null, 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
                return Unit
            }
            10 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Transfer confirm label drawn in ChatTokens.danger, not in the scheme error
                    // colour that branch 7 uses.
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "group.transfer_confirm", "Transfer"), null,
                        ChatTokens.danger, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131066)
                }
                return Unit
            }
            11 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "common.cancel", "Cancel"), null, 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
                return Unit
            }
            12 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    MultiParagraphKt.ChatEmptyState(ServiceCompat.getPersonSearch(),
                        TrKt.tr(54, composer, "chat.group.pick_department", "Choose a department"),
                        TrKt.tr(54, composer, "chat.group.pick_department_sub",
                            "Pick a department to list its classes, then open a class to add its students. Or search for anyone by name."),
                        null, composer, 0, 8)
                }
                return Unit
            }
            13 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    MultiParagraphKt.ChatEmptyState(ServiceCompat.getPersonSearch(),
                        TrKt.tr(54, composer, "chat.find.no_match_title", "No matches"),
                        TrKt.tr(54, composer, "classchat.no_match_subtitle", "Try a different name."), null, composer,
                        0, 8)
                }
                return Unit
            }
            14 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Column holding a spacer and the loading skeleton rows
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    // Builds a column layout node inline, with a measure policy that stacks
                    // children from the top, aligned to start.
                    val policy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top,
                        `Alignment$Companion`.Start, composer, 0)
                    // The key hash, the composition locals and the materialized modifier are
                    // captured before the node starts, because the setters below write them into
                    // the node.
                    val compoundKeyHash = composer.compoundKeyHash
                    val map: PersistentCompositionLocalMap = composer.currentCompositionLocalScope()
                    val modifier: Modifier = Modifier_jvmKt.materializeModifier(composer, companion)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    // A node is created only while new content is being inserted. On recomposition
                    // the existing node is reused, and the setters that follow update it in both
                    // cases.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, map, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    // The composite key hash is written only on insert, or when it differs from
                    // the remembered value, so an unchanged hash is not rewritten on every
                    // recomposition.
                    if (composer.inserting || composer.rememberedValue() != Integer.valueOf(compoundKeyHash)) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, modifier, `ComposeUiNode$Companion`.SetModifier)
                    // The children are an 8 high spacer and then skeleton rows with default
                    // arguments. composer.end(true) then closes the node opened by
                    // startReusableNode.
                    OffsetKt.Spacer(composer, androidx.compose.foundation.layout.SizeKt.height_3ABfNKs(companion, 8f))
                    MultiParagraphKt.ChatSkeletonRows_rAjV9yQ(0, 0.0f, composer, 0, 3)
                    composer.end(true)
                }
                return Unit
            }
            15 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    MultiParagraphKt.ChatEmptyState(ServiceCompat.getPersonSearch(),
                        TrKt.tr(54, composer, "chat.find.no_match_title", "No matches"),
                        TrKt.tr(54, composer, "classchat.no_match_subtitle", "Try a different name."), null, composer,
                        0, 8)
                }
                return Unit
            }
            16 -> {
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Empty state for the staff list. It uses the groups icon instead of the
                    // person-search icon that the other panels use.
                    MultiParagraphKt.ChatEmptyState(GroupsKt.getGroups(),
                        TrKt.tr(54, composer, "chat.staff.empty_title", "No staff to show"),
                        TrKt.tr(54, composer, "chat.staff.empty_body", "Staff in your departments will show here."),
                        null, composer, 0, 8)
                }
                return Unit
            }
            17 -> {
                // Same row-call path as branch 0 but for a VpTeacher, under its own group key, so
                // the two call sites keep separate remembered state.
                val teacher = a0 as VpTeacher
                val composer = a1 as ComposerImpl
                composer.startReplaceGroup(1894748619)
                val photo = HttpMethod.resolveImageUrl(teacher.photoUrl)
                val name = teacher.name
                val call: ChatCall = SizeKt.rememberRowCall(teacher.userId, 0, composer, name, photo)
                composer.end(false)
                return call
            }
            else -> {
                // Presence lookup. The first argument is the user id as a Number. The flags passed
                // on keep only the 0x0e bits of changed and add 0x30; for example, changed 0x06
                // becomes 0x36 before rememberPresence returns the PresenceState.
                val userId = (a0 as Number).toInt()
                val composer = a1 as ComposerImpl
                val changed = (a2 as Number).toInt()
                composer.startReplaceGroup(1065448537)
                val state: PresenceState = AppCompatResources.rememberPresence(userId, changed and 0xe or 0x30, 0, composer)
                composer.end(false)
                return state
            }
        }
    }
}
