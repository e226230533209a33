/*
 * Draws one of four Compose bodies for the evaluation screens, picked by classId: a text button, a
 * note text area with a hint and a length counter, the read-all confirmation sentence, or the list
 * of class cells. The fields vm and confirmReadAll have no fixed type, and each branch casts them
 * to what it needs. A caller that builds this class with a classId must therefore pass matching
 * objects, or the casts throw ClassCastException. Every branch skips its whole group when p2 and
 * the composer say nothing changed, and otherwise emits its own groups and nodes.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.collection.`IntListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.BasicTextFieldKt
import androidx.compose.material3.CardKt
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnitKt

import com.ralvavik.school.features.problems.AppProblemsScreenLambda3
import com.ralvavik.school.features.social.presentation.SocialScreenLambda1
import com.ralvavik.school.features.studentevaluation.data.InboxCountsDto
import com.ralvavik.school.localization.TrKt
import com.ralvavik.school.ui.theme.ExtendedColors

import coil.network.HttpException

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * classId is fixed at construction, so one instance always draws the same body. For classId 0, vm
 * is an EvalInboxViewModel; for 1, ExtendedColors; for 2, an ArrayList; for any other value, a
 * StudentEvaluationViewModel. confirmReadAll holds a String for 1, an EvalInboxUiState for 2, and
 * a StudentEvaluationUiState otherwise.
 */
class EvalInboxBodyLambda7(
    private val vm: Any?,
    private val confirmReadAll: MutableState<*>,
    private val classId: Int
) : Function2<Any?, Any?, Unit> {

    /**
     * The model goes into vm and classId is set to 3, which falls into the else branch, so this
     * constructor always builds the class-list body.
     */
    constructor(confirmReadAll: MutableState<*>, model: StudentEvaluationViewModel) : this(model, confirmReadAll, 3)

    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 -> {
                // text button with a remembered click handler
                val composer = p1 as ComposerImpl
                // The low two bits of p2 equal to 2 means the inputs are unchanged, and together
                // with composer.skipping the whole body is skipped. For example, p2 = 6 gives 6
                // and 3 = 2, so the body may be skipped; p2 = 7 gives 3, so it is drawn again.
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The replace group wraps only the remember step and must be closed by the
                    // end(false) below before TextButton emits its own groups.
                    composer.startReplaceGroup(1614786191)
                    val model = vm as EvalInboxViewModel
                    val changed = composer.changedInstance(model)
                    var rem = composer.rememberedValue()
                    // The click lambda is rebuilt only when a different model instance arrives or
                    // on first composition; otherwise the same object is reused, so TextButton
                    // gets a stable onClick.
                    if (changed || rem == Composer.Companion.Empty) {
                        rem = AppProblemsScreenLambda3(model, 24, confirmReadAll)
                        composer.updateRememberedValue(rem)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = rem as Function0<kotlin.Unit>
                    composer.end(false)
                    // The button label is the shared singleton lambda_1 and is not built here.
                    CardKt.TextButton(
                        onClick, null, false, null, null, null,
                        ComposableSingletonsEvalInboxScreenKt.lambda_1,
                        composer, 805306368, 510
                    )
                }
            }
            1 -> {
                // approval-note textarea body
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A Column node is emitted by hand. Its measure policy, composition locals,
                    // key hash and modifier are set in that order, and the node stays open until
                    // the final end(true).
                    val companion = Modifier.Companion
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = Modifier_jvmKt.materializeModifier(composer, companion)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // On first insertion a new UI node is created; on recomposition the existing
                    // node is reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composer, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only when inserting or when the remembered hash
                    // differs, which avoids a redundant node update.
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    AnchoredGroupPath.set_impl(composer, columnModifier, setModifier)

                    // The chain fills the width, sets a minimum height of 96, clips to 10-radius
                    // rounded corners, then paints ibFill and pads by 12. Because the clip comes
                    // before the background, the fill takes the rounded shape.
                    val boxModifier = OffsetKt.padding_3ABfNKs(
                        ImageKt.background_bw27NRU(
                            BlurKt.clip(
                                SizeKt.`heightIn_VpY3zN4$default`(SizeKt.fillMaxWidth(companion, 1.0f), 96, 0.0f, 2),
                                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(10)
                            ),
                            EvalInboxScreenKt.ibFill(composer),
                            ColorKt.RectangleShape
                        ),
                        12
                    )
                    // A TopStart box stacks its children, so the hint and the text field below are
                    // drawn over each other at the same corner.
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalScope()
                    val boxContentModifier = Modifier_jvmKt.materializeModifier(composer, boxModifier)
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
                    AnchoredGroupPath.set_impl(composer, boxContentModifier, setModifier)

                    composer.startReplaceGroup(562236066)
                    val length = (confirmReadAll.value as String).length
                    val ext = vm as ExtendedColors
                    // The hint is drawn only while the note is empty, so it acts as a placeholder
                    // under the field. Typing one character removes it on the next recomposition.
                    if (length == 0) {
                        TextKt.Text__4IGK_g(
                            TrKt.tr(54, composer, "evalinbox.approval_note", "Note for the teacher (optional)"),
                            null, ext.inkHint, TextUnitKt.getSp(15),
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058
                        )
                    }
                    composer.end(false)
                    // The field's value is read again from the state on each recomposition, so it
                    // always shows the current note.
                    val text = confirmReadAll.value as String
                    val style = TextStyle(ext.inkStrong, TextUnitKt.getSp(15), null, null, 0L, 0, 0, 0L, null, 16777212)
                    val selectionColors = SolidColor(EvalInboxScreenKt.IbBlue)
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    composer.startReplaceGroup(562241432)
                    var rem = composer.rememberedValue()
                    // The change handler is remembered with no key and built only once per
                    // composition slot, capturing confirmReadAll.
                    if (rem == Composer.Companion.Empty) {
                        rem = SocialScreenLambda1(confirmReadAll, 17)
                        composer.updateRememberedValue(rem)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val handler = rem as Function1<String, kotlin.Unit>
                    composer.end(false)
                    // The handler goes in BasicTextField's onValueChange position. The text style
                    // uses inkStrong at 15sp, and selectionColors is passed as a SolidColor of
                    // IbBlue.
                    BasicTextFieldKt.BasicTextField(
                        text,
                        handler,
                        modifier,
                        false,
                        false,
                        style,
                        null,
                        null,
                        false,
                        0,
                        0,
                        null,
                        null,
                        null,
                        selectionColors,
                        null,
                        composer,
                        432,
                        24576,
                        49112
                    )
                    // This closes the Box node, so the counter below is placed in the Column under
                    // the box and not inside it.
                    composer.end(true)
                    // The counter shows the note length over 500 without clamping. For example, 37
                    // characters shows "37/500", and 612 characters would show "612/500".
                    TextKt.Text__4IGK_g(
                        "${(confirmReadAll.value as String).length}/500",
                        OffsetKt.`padding_qDBjuR0$default`(HorizontalAlignElement(Alignment.Companion.End), 0.0f, 4, 0.0f, 0.0f, 13),
                        ext.inkHint,
                        TextUnitKt.getSp(11.5),
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131056
                    )
                    composer.end(true)
                }
            }
            2 -> {
                // read-all confirm body
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Here vm is the list of loaded rows and confirmReadAll holds the inbox state.
                    val size = (vm as ArrayList<*>).size
                    val state = confirmReadAll.value as EvalInboxUiState
                    val ordinal = state.folder.ordinal
                    val counts: InboxCountsDto = state.counts
                    // The folder's ordinal picks which count applies. Ordinals 0 to 3 map to all,
                    // weak, psychological and movement, and any other ordinal throws.
                    val folderCount = when (ordinal) {
                        0 -> counts.all
                        1 -> counts.weak
                        2 -> counts.psychological
                        3 -> counts.movement
                        else -> throw HttpException(false)
                    }
                    // The shown number is the larger of the loaded list size and the folder count.
                    // With 20 loaded rows and a count of 35, it shows 35; with 40 rows and a count
                    // of 35, it shows 40.
                    TextKt.Text__4IGK_g(
                        TrKt.tr(
                            "evalinbox.read_all_confirm",
                            "Mark all %s students in this folder as read?",
                            arrayOf<Any>(if (size < folderCount) folderCount else size),
                            composer
                        ),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                }
            }
            else -> {
                // classes list
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val state = confirmReadAll.value as StudentEvaluationUiState
                    // Each class gets its own replace groups per iteration, so cells keep their
                    // remembered click lambdas by position.
                    state.classes.forEachIndexed { idx, c ->
                        composer.startReplaceGroup(723125395)
                        val model = vm as StudentEvaluationViewModel
                        val modelChanged = composer.changedInstance(model)
                        val cChanged = composer.changed(c)
                        var rem = composer.rememberedValue()
                        // The click lambda is rebuilt when the model instance or that class value
                        // changes, or on first composition.
                        if (modelChanged or cChanged || rem == Composer.Companion.Empty) {
                            rem = StudentEvaluationScreenKtEvClassCellLambda0(model, c, 0)
                            composer.updateRememberedValue(rem)
                        }
                        composer.end(false)
                        @Suppress("UNCHECKED_CAST")
                        StudentEvaluationScreenKt.EvClassCell(c, null, rem as Function0<kotlin.Unit>, composer, 48)
                        composer.startReplaceGroup(-558173803)
                        // A separator follows every class except the last. For three classes,
                        // separators appear after indexes 0 and 1. The bound is read again from
                        // the state, not from the list being iterated.
                        if (idx < (confirmReadAll.value as StudentEvaluationUiState).classes.lastIndex) {
                            // The separator is drawn with an inset of 68.
                            StudentEvaluationScreenKt.EvSeparator_kHDZbjc(68, composer, 6, 0)
                        }
                        composer.end(false)
                    }
                }
            }
        }
    }
}
