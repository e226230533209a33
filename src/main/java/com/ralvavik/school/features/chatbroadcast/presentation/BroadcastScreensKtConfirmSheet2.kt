/*
 * Draws one of four Compose pieces behind a single three-argument function object, chosen by
 * classId: the broadcast confirm sheet, an evaluation inbox row, a teacher-map department chip, or
 * the class sessions header. Each constructor stores its arguments in the same five untyped
 * fields. Each branch of invoke casts them back to the types it expects, so a constructor and its
 * branch must agree on what every field holds. invoke reads the composer from its second argument
 * and change flags from its third, then either skips the group or emits layout nodes and
 * remembered click handlers. Every node opened with startReusableNode is closed by a matching
 * end(true), in nesting order.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.collection.`IntListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.icons.rounded.LoginKt
import androidx.compose.material.icons.rounded.SearchKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitKt
import androidx.lifecycle.ViewModel
import com.ralvavik.school.features.chatcommon.presentation.ScheduleMessageSheetKt
import com.ralvavik.school.features.driverlivetracking.presentation.DriverLiveTrackingScreenKtExternalSyntheticLambda15
import com.ralvavik.school.features.studentevaluation.data.InboxRowDto
import com.ralvavik.school.features.studentevaluation.presentation.EvalInboxScreenKt
import com.ralvavik.school.features.studentevaluation.presentation.EvalInboxScreenKtEvalInboxBody211512ExternalSyntheticLambda1
import com.ralvavik.school.features.studentevaluation.presentation.EvalInboxViewModel
import com.ralvavik.school.features.subjects.presentation.MyScheduleScreenKtExternalSyntheticLambda7
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherAttendanceMapViewModel
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherMapState
import com.ralvavik.school.features.teacherclasssessions.presentation.TeacherClassSessionsViewModel
import com.ralvavik.school.features.transportcommon.presentation.TransportUiKt
import com.ralvavik.school.localization.TrKt
import com.ralvavik.school.ui.IosKitKt
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * The fields are reused with different meanings per branch. Under classId 2, value holds the chip
 * label and extra the map state. Under classId 3, extra holds the view model and vm the
 * MutableState.
 */
@Suppress("UNCHECKED_CAST")
class BroadcastScreensKtConfirmSheet2 private constructor(
    @JvmField val classId: Int,
    @JvmField val number: Int,
    @JvmField val value: Any?,
    @JvmField val extra: Any?,
    @JvmField val vm: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the class sessions header with classId fixed at 3, which falls into the else branch.
     * The view model goes into extra and the MutableState into vm.
     */
    constructor(number: Int, value: Function0<Unit>, vm: TeacherClassSessionsViewModel, extra: MutableState<*>) : this(3, number, value, vm, extra)

    /**
     * General form with an explicit classId, used for branches 0 and 1. For 0, value is the
     * composer state, extra the colors and vm the broadcast view model. For 1, value is the row,
     * extra the row list and vm the inbox view model.
     */
    constructor(value: Any?, number: Int, extra: Any?, vm: ViewModel, classId: Int) : this(classId, number, value, extra, vm)

    /**
     * Builds the department chip with classId 2. The label String lands in value and the
     * TeacherMapState in extra, matching the casts in that branch.
     */
    constructor(extra: String, value: TeacherMapState, number: Int, vm: TeacherAttendanceMapViewModel) : this(2, number, extra, value, vm)

    /**
     * A field of the wrong type for the chosen branch fails with ClassCastException at its cast.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Any classId other than 0, 1 or 2 draws the class sessions header.
        when (classId) {
            0 -> {
                // Broadcast confirm sheet: title, body, then Cancel and Send buttons in a row.
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                // If the masked flags equal 16 and the composer reports skipping, the earlier
                // output is kept and nothing is rebuilt. Otherwise the whole sheet is emitted
                // again.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val companion = Modifier.Companion
                    val fullWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                    val sidePadding = 22f
                    // The column fills the width, with 22 padding on both sides and 28 at the
                    // bottom.
                    val columnModifier = OffsetKt.`padding_qDBjuR0$default`(fullWidth, sidePadding, 0.0f, sidePadding, 28f, 2)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = Modifier_jvmKt.materializeModifier(composer, columnModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Opens the column node. A new node is created while inserting, otherwise the
                    // existing one is reused. Its measure policy, locals, key hash and modifier
                    // are then set, and it stays open until the last end(true).
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composer, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only when the node is new or the stored value
                    // differs, so an unchanged hash causes no update.
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    AnchoredGroupPath.set_impl(composer, columnMaterialized, setModifier)
                    val titleTemplate = TrKt.tr(54, composer, "chat.bc.confirm_title", "Send to %s?")
                    val state = value as BroadcastComposerState
                    val audience = state.audience
                    val recipientCount = number
                    // The %s in the title template is replaced by whatever LoginKt.peopleWord
                    // returns for the audience and the recipient count, so the wording depends on
                    // both.
                    val title = titleTemplate.replace("%s", LoginKt.peopleWord(audience, recipientCount, composer))
                    val titleSize = TextUnitKt.getSp(20)
                    val titleWeight = FontWeight.Bold
                    val colors = extra as ExtendedColors
                    TextKt.Text__4IGK_g(title, null, colors.inkStrong, titleSize, null, titleWeight, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 199680, 0, 131026)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8f))
                    val body: String
                    val sendAt = state.sendAt
                    // A null sendAt means the message goes out now, and the body shows the privacy
                    // notice. Otherwise the body names the scheduled time, with the translated
                    // today and tomorrow words passed to scheduleTimeLabel. Each branch has its
                    // own replace group key, so their slots stay apart.
                    if (sendAt == null) {
                        composer.startReplaceGroup(-1503737455)
                        body = TrKt.tr(54, composer, "chat.bc.confirm_body",
                                "Each person gets this privately from you, with a notification. You can delete it for everyone within 10 minutes. It is logged with your name.")
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1503728394)
                        body = TrKt.tr(54, composer, "chat.bc.confirm_later", "It will be sent %s.").replace("%s",
                                ScheduleMessageSheetKt.scheduleTimeLabel(sendAt.toInstant(),
                                        TrKt.tr(54, composer, "chat.schedule.today", "today"),
                                        TrKt.tr(54, composer, "chat.schedule.tomorrow", "tomorrow")))
                        composer.end(false)
                    }
                    val bodySize = TextUnitKt.getSp(14.5)
                    val bodyLineHeight = TextUnitKt.getSp(20)
                    TextKt.Text__4IGK_g(body, null, colors.inkSub, bodySize, null, null, null, 0L, null, null, bodyLineHeight, 0,
                            false, 0, 0, null, null, composer, 3072, 6, 130034)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 20f))
                    // This row holds the two buttons, 10 dp apart. Both children take weight 1
                    // with fill, so they split the width equally.
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy_0680j_4(10f),
                            Alignment.Companion.Top, composer, 6)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = Modifier_jvmKt.materializeModifier(composer, companion)
                    // Second node, nested inside the column and set up in the same order. It is
                    // closed by the end(true) after the send button.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, rowLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, rowMaterialized, setModifier)
                    val rowScope = RowScopeInstance.INSTANCE
                    // Clip comes before background, so the cardMuted fill follows the rounded
                    // corners. Clickable comes before the 13 vertical padding, so the padded area
                    // also responds to taps.
                    val clippedCancel = BlurKt.clip(rowScope.weight(companion, 1.0f, true),
                            RoundedCornerShapeKt.RoundedCornerShape())
                    val rectangleShape = ColorKt.RectangleShape
                    val cancelBackground = ImageKt.background_bw27NRU(clippedCancel, colors.cardMuted, rectangleShape)
                    composer.startReplaceGroup(1802177256)
                    val model = vm as BroadcastComposerViewModel
                    val modelChanged = composer.changedInstance(model)
                    var rememberedCancel = composer.rememberedValue()
                    val empty = Composer.Companion.Empty
                    // The cancel handler, BroadcastScreensKtExternalSyntheticLambda16 built from
                    // the model and 13, is rebuilt only when the view model instance changes or
                    // nothing is stored yet. Otherwise recompositions reuse the same lambda.
                    if (modelChanged || rememberedCancel === empty) {
                        rememberedCancel = BroadcastScreensKtExternalSyntheticLambda16(model, 13)
                        composer.updateRememberedValue(rememberedCancel)
                    }
                    val onCancel = rememberedCancel as Function0<Unit>
                    composer.end(false)
                    val cancelModifier = OffsetKt.`padding_VpY3zN4$default`(ImageKt.`clickable_XHw0xAI$default`(cancelBackground,
                            false, null, null, onCancel, 7), 0.0f, 13f, 1)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalScope()
                    val boxMaterialized = Modifier_jvmKt.materializeModifier(composer, cancelModifier)
                    // This box centres the Cancel label inside the tappable area.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, boxPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, boxLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, boxMaterialized, setModifier)
                    val cancelText = TrKt.tr(54, composer, "Cancel", "Cancel")
                    val cancelSize = TextUnitKt.getSp(15)
                    val cancelWeight = FontWeight.SemiBold
                    TextKt.Text__4IGK_g(cancelText, null, colors.inkStrong, cancelSize, null, cancelWeight, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 199680, 0, 131026)
                    // Closes the box, so the send button that follows becomes the row's second
                    // child rather than a child of the box.
                    composer.end(true)
                    // Uses the raw count, not peopleWord. With 25 recipients and the default
                    // template this reads "Send to 25".
                    val sendText = TrKt.tr(54, composer, "chat.bc.send_to", "Send to %s").replace("%s", recipientCount.toString())
                    val sendModifier = rowScope.weight(companion, 1.0f, true)
                    composer.startReplaceGroup(1802189375)
                    val modelChangedForSend = composer.changedInstance(model)
                    var rememberedSend = composer.rememberedValue()
                    // Same remember rule as the cancel handler, under its own replace group, but
                    // built with 14.
                    if (modelChangedForSend || rememberedSend === empty) {
                        rememberedSend = BroadcastScreensKtExternalSyntheticLambda16(model, 14)
                        composer.updateRememberedValue(rememberedSend)
                    }
                    val onSend = rememberedSend as Function0<Unit>
                    composer.end(false)
                    LoginKt.PrimaryButton(0, 2, composer, sendModifier, sendText, onSend, false)
                    // Closes the row, and the next end closes the column. Dropping or reordering
                    // these ends would leave the node tree unbalanced.
                    composer.end(true)
                    composer.end(true)
                }
                return Unit
            }
            1 -> {
                // One evaluation inbox row inside a swipe-to-dismiss box.
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // number is the row index. With three rows lastIndex is 2, so only index 2
                    // counts as last. An empty list gives -1, which matches no index.
                    val lastIndex = (extra as ArrayList<*>).lastIndex
                    val isLast = number == lastIndex
                    composer.startReplaceGroup(-258038751)
                    val model = vm as EvalInboxViewModel
                    val modelChanged = composer.changedInstance(model)
                    val row = value as InboxRowDto
                    // The click handler is rebuilt when either the view model instance or the row
                    // changes, so a different row in this slot never keeps the previous row's
                    // handler.
                    val invalid = modelChanged or composer.changed(row)
                    var rememberedClick = composer.rememberedValue()
                    if (invalid || rememberedClick === Composer.Companion.Empty) {
                        rememberedClick = EvalInboxScreenKtEvalInboxBody211512ExternalSyntheticLambda1(model, row, 1)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val onClick = rememberedClick as Function0<Unit>
                    composer.end(false)
                    // InboxRow receives the row, the last-row flag and the remembered handler.
                    EvalInboxScreenKt.InboxRow(row, isLast, onClick, composer, 0)
                }
                return Unit
            }
            2 -> {
                // Department filter chip, selected when it matches the map state's department.
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val departmentId: Int? = (extra as TeacherMapState).departmentId
                    val chipDepartment = number
                    // No chip is selected while the state's departmentId is null. With
                    // departmentId 4, only the chip built with number 4 is selected.
                    val selected = departmentId != null && departmentId == chipDepartment
                    composer.startReplaceGroup(-1485193973)
                    val model = vm as TeacherAttendanceMapViewModel
                    // The handler depends on both the view model instance and this chip's
                    // department, so either change rebuilds it.
                    val invalid = composer.changedInstance(model) or composer.changed(chipDepartment)
                    var rememberedClick = composer.rememberedValue()
                    if (invalid || rememberedClick === Composer.Companion.Empty) {
                        rememberedClick = DriverLiveTrackingScreenKtExternalSyntheticLambda15(chipDepartment, 2, model)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val onClick = rememberedClick as Function0<Unit>
                    composer.end(false)
                    // The chip label comes from value, where the chip constructor stores the
                    // String.
                    TransportUiKt.BaChip_FV1VA1c(value as String, selected, onClick, null, null, null, composer, 0, 56)
                }
                return Unit
            }
            else -> {
                // Class sessions header with the weekly saved count and a search button.
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val companion = Modifier.Companion
                    val weight = 1.0f
                    val rowModifier = OffsetKt.`padding_qDBjuR0$default`(SizeKt.fillMaxWidth(companion, 1.0f), 0.0f,
                            0.0f, 16f, 0.0f, 11)
                    val vertical = Alignment.Companion.CenterVertically
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = Modifier_jvmKt.materializeModifier(composer, rowModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, rowLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, rowMaterialized, ComposeUiNode.Companion.SetModifier)
                    val title = TrKt.tr(54, composer, "m.tcs.title_ios", "Class Sessions")
                    // The weekly saved count from number is passed as the argument for the
                    // subtitle template.
                    val subtitle = TrKt.tr("m.tcs.week_saved", "This week \u00b7 %s saved",
                            arrayOf<Any>(number), composer)
                    // The header takes the remaining row width (weight 1, fill).
                    if (!(1.0f > 0.0)) {
                        val message = `IntListKt$$ExternalSyntheticOutline0`.m("invalid weight ", 1.0f,
                                "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    val element = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)
                    // The header gets the Function0 held in value and the weight element, so it
                    // takes all width not used by the search button.
                    IosKitKt.IosHeader(title, subtitle, value as Function0<Unit>, null, element, null, composer, 3072, 32)
                    val search = SearchKt.getSearch()
                    composer.startReplaceGroup(-1195621816)
                    val model = extra as TeacherClassSessionsViewModel
                    val modelChanged = composer.changedInstance(model)
                    var rememberedClick = composer.rememberedValue()
                    // The search handler depends only on the view model instance. It is built from
                    // the model, 18 and the MutableState held in vm.
                    if (modelChanged || rememberedClick === Composer.Companion.Empty) {
                        rememberedClick = MyScheduleScreenKtExternalSyntheticLambda7(model, 18, vm as MutableState<*>)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val onSearch = rememberedClick as Function0<Unit>
                    composer.end(false)
                    IosKitKt.IosRoundButton_UuyPYSY(search, onSearch, 0.0f, 0.0f, composer, 0, 12)
                    // Closes the row node opened at the start of this branch.
                    composer.end(true)
                }
                return Unit
            }
        }
    }
}
