/*
 * Supplies the body of two Compose content lambdas, chosen by classId. Variant 0 lays out a
 * scrollable column holding one EvStudentCell for a captured EvRow. Every other classId lays out a
 * header row with a back control, an optional progress indicator and a refresh button. Both
 * variants read stateDelegate.value during composition, so changes to that state drive
 * recomposition. The callbacks they pass down are built around viewModel, the captured value and
 * detailIdDelegate, and are remembered in composer slots so they keep the same identity across
 * recompositions.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.collection.`IntListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.geometry.RectKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.TextUnitKt
import com.ralvavik.school.features.studentevaluation.data.EvClassDto
import com.ralvavik.school.localization.tr
import kotlin.text.CharsKt

/**
 * Implements Function3 so one instance can be passed wherever a three-argument composable lambda
 * is expected. classId picks the branch in invoke. extra holds the EvRow for variant 0 and the
 * back callback for variant 1, so a mismatch between classId and extra fails its cast in invoke.
 */
class StudentEvaluationScreenKt8_2 private constructor(
    @JvmField val classId: Int,
    @JvmField val stateDelegate: MutableState<StudentEvaluationUiState>,
    @JvmField val viewModel: StudentEvaluationViewModel,
    @JvmField val extra: Any,
    @JvmField val detailIdDelegate: MutableState<String?>,
    @JvmField val current: EvClassDto?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the header variant, with classId 1. onBack is stored in extra and is later read back
     * as a () -> Unit. current only switches the back label between two keys, so null is allowed
     * here.
     */
    constructor(
        stateDelegate: MutableState<StudentEvaluationUiState>,
        viewModel: StudentEvaluationViewModel,
        onBack: Function0<*>,
        detailIdDelegate: MutableState<String?>,
        current: EvClassDto?,
    ) : this(1, stateDelegate, viewModel, onBack, detailIdDelegate, current)

    /**
     * Builds the student-cell variant, with classId 0, storing row in extra. current must be
     * non-null for this variant, because invoke dereferences it with !!.
     */
    constructor(
        row: EvRow,
        current: EvClassDto?,
        viewModel: StudentEvaluationViewModel,
        stateDelegate: MutableState<StudentEvaluationUiState>,
        detailIdDelegate: MutableState<String?>,
    ) : this(0, stateDelegate, viewModel, row, detailIdDelegate, current)

    /**
     * p1 is the receiver scope, p2 the composer and p3 the changed-flags integer. Wrong types
     * throw ClassCastException at the casts. The function always returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        val evClass = current
        val composer = Composer.Companion
        val captured = extra
        val modifier = Modifier
        // classId 0 takes the student-cell path, and any other value falls through to the header
        // path.
        when (classId) {
            0 -> {
                // Bottom sheet content showing a single student cell
                p1 as ColumnScopeInstance
                val composerImpl = p2 as ComposerImpl
                val flags = (p3 as Number).toInt()
                // When the flags match this mask pattern and the composer reports skipping, the
                // previous output is reused. Nothing below runs then, including the
                // remembered-lambda checks.
                if ((flags and 0x11) == 16 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // The column fills the width and is limited to 720 dp of height. Taller
                    // content scrolls through a remembered scroll state, which keeps its position
                    // across recompositions. It also gets 24 dp of bottom padding.
                    val column = OffsetKt.`padding_qDBjuR0$default`(
                        ImageKt.`verticalScroll$default`(
                            SizeKt.`heightIn_VpY3zN4$default`(
                                SizeKt.fillMaxWidth(modifier, 1.0f),
                                0.0f,
                                720f,
                                1
                            ),
                            ImageKt.rememberScrollState(composerImpl)
                        ),
                        0.0f,
                        0.0f,
                        0.0f,
                        24f,
                        7
                    )
                    val columnMeasurePolicy =
                        ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composerImpl, 0)
                    val currentCompositeKeyHash = composerImpl.compoundKeyHash
                    val currentCompositionLocalScope = composerImpl.currentCompositionLocalScope()
                    val modifierMaterialized = Modifier_jvmKt.materializeModifier(composerImpl, column)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Emits one layout node. On first insertion the node is created, and otherwise
                    // the existing node is reused. Its measure policy, composition locals, key
                    // hash and modifier are then written in that order. The matching end(true)
                    // comes after EvStudentCell, so the cell's nodes become children of this
                    // column.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) composerImpl.createNode(constructor) else composerImpl.useNode()
                    AnchoredGroupPath.set_impl(
                        composerImpl,
                        columnMeasurePolicy,
                        ComposeUiNode.Companion.SetMeasurePolicy
                    )
                    AnchoredGroupPath.set_impl(
                        composerImpl,
                        currentCompositionLocalScope,
                        ComposeUiNode.Companion.SetResolvedCompositionLocals
                    )
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is only written on insertion or when the stored value differs,
                    // which avoids a redundant update on every recomposition.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != currentCompositeKeyHash) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(
                            currentCompositeKeyHash,
                            composerImpl,
                            currentCompositeKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    AnchoredGroupPath.set_impl(composerImpl, modifierMaterialized, ComposeUiNode.Companion.SetModifier)
                    // Reading stateDelegate.value inside composition subscribes this scope, so
                    // edits to canEdit, openNotes or subjectsByStudent recompose the cell.
                    val canEdit = stateDelegate.value.canEdit
                    val openNotes = stateDelegate.value.openNotes
                    val row = captured as EvRow
                    val student = row.dto
                    // The notes area counts as expanded only when the student's id is present in
                    // openNotes. An empty openNotes therefore means every cell is collapsed.
                    val isExpanded = openNotes.contains(student.studentId)
                    val periodLabel: String
                    // current must be non-null here; a null value throws NullPointerException. The
                    // two branches open groups with different keys, so switching isSubject
                    // replaces the label's group instead of reusing its slots.
                    if (evClass!!.isSubject) {
                        composerImpl.startReplaceGroup(-697198934)
                        periodLabel = tr(54, composerImpl, "subjeval.last_semester", "Last semester")
                    } else {
                        composerImpl.startReplaceGroup(-697197307)
                        periodLabel = tr(54, composerImpl, "studenteval.last_year", "Last year")
                    }
                    composerImpl.end(false)
                    // Subject classes pass null. Otherwise the student's list from
                    // subjectsByStudent is used, or an empty list if the student id has no entry,
                    // so a missing key never reaches the cell as null.
                    val studentSubjects =
                        if (evClass.isSubject) {
                            null
                        } else {
                            stateDelegate.value.subjectsByStudent[student.studentId]
                                ?: emptyList()
                        }
                    val rowFilters = pageFilters
                    // This is true only for a non-subject class whose myRole is exactly principal
                    // or admin. For example, admin on a non-subject class gives true, teacher
                    // gives false, and any subject class gives false.
                    val canToggleRows =
                        !evClass.isSubject &&
                            evClass.myRole in setOf(
                                "principal",
                                "admin"
                            )
                    changedGroup@ run {}
                    // Seven remember blocks follow, and each builds one callback for
                    // EvStudentCell. Each block sits in its own replace group and reads exactly
                    // one slot. Changing their order or count would pair callbacks with the wrong
                    // stored values.
                    composerImpl.startReplaceGroup(-697189558)
                    val changed0 = composerImpl.changedInstance(viewModel) or composerImpl.changedInstance(row)
                    var rememberedValue0 = composerImpl.rememberedValue()
                    // The slot holds Empty on first composition, so the lambda is created then.
                    // Afterwards it is rebuilt only when viewModel or row is a different instance.
                    // If row is replaced, all seven callbacks are recreated together.
                    if (changed0 || rememberedValue0 === composer.Empty) {
                        // The trailing integer selects which action this shared lambda class
                        // performs. The same class with selector 1 supplies the second callback
                        // below. Only these two receive detailIdDelegate.
                        rememberedValue0 = StudentEvaluationScreenKt8_2Lambda0(viewModel, row, detailIdDelegate, 0)
                        composerImpl.updateRememberedValue(rememberedValue0)
                    }
                    val rowAction1 = rememberedValue0 as () -> Unit
                    composerImpl.end(false)
                    composerImpl.startReplaceGroup(-697187030)
                    val changed1 = composerImpl.changedInstance(viewModel) or composerImpl.changedInstance(row)
                    var rememberedValue1 = composerImpl.rememberedValue()
                    if (changed1 || rememberedValue1 === composer.Empty) {
                        rememberedValue1 = StudentEvaluationScreenKt8_2Lambda0(viewModel, row, detailIdDelegate, 1)
                        composerImpl.updateRememberedValue(rememberedValue1)
                    }
                    val rowAction2 = rememberedValue1 as () -> Unit
                    composerImpl.end(false)
                    composerImpl.startReplaceGroup(-697184579)
                    val changed2 = composerImpl.changedInstance(viewModel) or composerImpl.changedInstance(row)
                    var rememberedValue2 = composerImpl.rememberedValue()
                    if (changed2 || rememberedValue2 === composer.Empty) {
                        // This lambda class takes one argument. It is created with selectors 0, 2,
                        // 3 and 4 for four of the seven callbacks.
                        rememberedValue2 = StudentEvaluationScreenKt8_2Lambda2(viewModel, row, 0)
                        composerImpl.updateRememberedValue(rememberedValue2)
                    }
                    val rowAction3 = rememberedValue2 as (Any?) -> Unit
                    composerImpl.end(false)
                    composerImpl.startReplaceGroup(-697182564)
                    val changed3 = composerImpl.changedInstance(viewModel) or composerImpl.changedInstance(row)
                    var rememberedValue3 = composerImpl.rememberedValue()
                    if (changed3 || rememberedValue3 === composer.Empty) {
                        rememberedValue3 = StudentEvaluationScreenKt8_2Lambda2(viewModel, row, 2)
                        composerImpl.updateRememberedValue(rememberedValue3)
                    }
                    val rowAction4 = rememberedValue3 as (Any?) -> Unit
                    composerImpl.end(false)
                    composerImpl.startReplaceGroup(-697180547)
                    val changed4 = composerImpl.changedInstance(viewModel) or composerImpl.changedInstance(row)
                    var rememberedValue4 = composerImpl.rememberedValue()
                    if (changed4 || rememberedValue4 === composer.Empty) {
                        rememberedValue4 = StudentEvaluationScreenKt8_2Lambda2(viewModel, row, 3)
                        composerImpl.updateRememberedValue(rememberedValue4)
                    }
                    val rowAction5 = rememberedValue4 as (Any?) -> Unit
                    composerImpl.end(false)
                    composerImpl.startReplaceGroup(-697178341)
                    val changed5 = composerImpl.changedInstance(viewModel) or composerImpl.changedInstance(row)
                    var rememberedValue5 = composerImpl.rememberedValue()
                    if (changed5 || rememberedValue5 === composer.Empty) {
                        // This is the only callback built from this lambda class, with selector 0,
                        // and it takes no arguments.
                        rememberedValue5 = StudentEvaluationScreenKt8_2Lambda5(viewModel, row, 0)
                        composerImpl.updateRememberedValue(rememberedValue5)
                    }
                    val rowAction6 = rememberedValue5 as () -> Unit
                    composerImpl.end(false)
                    composerImpl.startReplaceGroup(-697176388)
                    val changed6 = composerImpl.changedInstance(viewModel) or composerImpl.changedInstance(row)
                    var rememberedValue6 = composerImpl.rememberedValue()
                    if (changed6 || rememberedValue6 === composer.Empty) {
                        rememberedValue6 = StudentEvaluationScreenKt8_2Lambda2(viewModel, row, 4)
                        composerImpl.updateRememberedValue(rememberedValue6)
                    }
                    val rowAction7 = rememberedValue6 as (Any?) -> Unit
                    composerImpl.end(false)
                    // The callbacks are passed in slot order, one through seven. A new callback
                    // has to be added to both the remember sequence and this argument list in
                    // matching positions.
                    EvStudentCell(
                        row,
                        canEdit,
                        isExpanded,
                        periodLabel,
                        studentSubjects,
                        canToggleRows,
                        rowAction1,
                        rowAction2,
                        rowAction3,
                        rowAction4,
                        rowAction5,
                        rowAction6,
                        rowAction7,
                        composerImpl,
                        0,
                    )
                    // Closes the column node opened by startReusableNode above.
                    composerImpl.end(true)
                }
                return unit
            }

            else -> {
                // Header row: back navigation, loading indicator and refresh button
                p1 as LazyItemScopeImpl
                val composerImpl = p2 as ComposerImpl
                val flags = (p3 as Number).toInt()
                if ((flags and 0x11) == 16 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // The outer row fills the width, with 4 dp start padding, 6 dp top padding and
                    // 8 dp end padding. Its children are centered vertically.
                    val row = SizeKt.fillMaxWidth(modifier, 1.0f)
                    val gap = 8f
                    val padding = OffsetKt.`padding_qDBjuR0$default`(row, 4f, 6f, gap, 0.0f, 8)
                    val vertical = Alignment.Companion.CenterVertically
                    val horizontal = Arrangement.Start
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(horizontal, vertical, composerImpl, 48)
                    val currentCompositeKeyHash = composerImpl.compoundKeyHash
                    val currentCompositionLocalScope = composerImpl.currentCompositionLocalScope()
                    val modifierMaterialized = Modifier_jvmKt.materializeModifier(composerImpl, padding)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Opens the outer row node. It stays open until the final end(true), and the
                    // back row and refresh box are nested inside it.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) composerImpl.createNode(constructor) else composerImpl.useNode()
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(composerImpl, rowMeasurePolicy, setMeasurePolicy)
                    val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composerImpl, currentCompositionLocalScope, setCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != currentCompositeKeyHash) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(
                            currentCompositeKeyHash,
                            composerImpl,
                            currentCompositeKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    AnchoredGroupPath.set_impl(composerImpl, modifierMaterialized, setModifier)
                    val spacing = 10f
                    // Clipping comes before clickable, so the ripple and hit area follow the 10 dp
                    // rounded corners.
                    val backShape = BlurKt.clip(modifier, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(spacing))
                    composerImpl.startReplaceGroup(-558255388)
                    val onBack = captured as () -> Unit
                    // The back lambda is rebuilt when the stateDelegate object, the viewModel
                    // instance or onBack changes. Otherwise the same instance is reused, so the
                    // clickable modifier stays stable.
                    val backChanged = composerImpl.changed(stateDelegate) or
                        composerImpl.changedInstance(viewModel) or
                        composerImpl.changed(onBack)
                    var backValue = composerImpl.rememberedValue()
                    if (backChanged || backValue === composer.Empty) {
                        // This lambda captures viewModel, onBack and both state delegates, with
                        // selector 1. What it does on click lives in its own class.
                        backValue = StudentEvaluationScreenKt18Lambda(
                            viewModel,
                            onBack,
                            stateDelegate,
                            detailIdDelegate,
                            1
                        )
                        composerImpl.updateRememberedValue(backValue)
                    }
                    val onBackClick = backValue as () -> Unit
                    composerImpl.end(false)
                    // The 8 dp padding is applied after clickable, so it lies inside the clickable
                    // area and enlarges the tap target around the icon and label.
                    val backModifier = OffsetKt.padding_VpY3zN4(
                        ImageKt.`clickable_XHw0xAI$default`(backShape, false, null, null, onBackClick, 7),
                        gap,
                        gap
                    )
                    val rowMeasurePolicy2 = RowKt.rowMeasurePolicy(horizontal, vertical, composerImpl, 48)
                    val compositeKeyHash2 = composerImpl.compoundKeyHash
                    val currentCompositionLocalScope2 = composerImpl.currentCompositionLocalScope()
                    val modifierMaterialized2 = Modifier_jvmKt.materializeModifier(composerImpl, backModifier)
                    // Opens a nested row node for the back control, holding the icon and label. It
                    // is closed by the end(true) that follows the Text.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) composerImpl.createNode(constructor) else composerImpl.useNode()
                    AnchoredGroupPath.set_impl(composerImpl, rowMeasurePolicy2, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composerImpl, currentCompositionLocalScope2, setCompositionLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash2) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(
                            compositeKeyHash2,
                            composerImpl,
                            compositeKeyHash2,
                            setCompositeKeyHash
                        )
                    }
                    AnchoredGroupPath.set_impl(composerImpl, modifierMaterialized2, setModifier)
                    val arrowBackIos = RectKt.getArrowBackIos()
                    val tint = Blue
                    IconKt.Icon_ww6aTOc(
                        3504,
                        0,
                        tint,
                        composerImpl,
                        SizeKt.size_3ABfNKs(modifier, 18f),
                        arrowBackIos,
                        null
                    )
                    val str: String
                    // The label depends only on whether current is present. With a class selected
                    // the key is studenteval.classes_short, and without one it is common.back.
                    // Each branch has its own group key.
                    if (evClass != null) {
                        composerImpl.startReplaceGroup(723055555)
                        str = tr(54, composerImpl, "studenteval.classes_short", "Classes")
                    } else {
                        composerImpl.startReplaceGroup(723057074)
                        str = tr(54, composerImpl, "common.back", "Back")
                    }
                    composerImpl.end(false)
                    // The label shares the icon's tint and is drawn at 16 sp.
                    TextKt.Text__4IGK_g(
                        str, null, tint, TextUnitKt.getSp(16), null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composerImpl, 3456, 0, 131058
                    )
                    composerImpl.end(true)
                    if (!(1.0f > 0.0)) {
                        val message = `IntListKt$$ExternalSyntheticOutline0`.m(
                            "invalid weight ",
                            1.0f,
                            "; must be greater than zero"
                        )
                        throw IllegalArgumentException(message.toString())
                    }
                    // A weighted spacer takes all the width left in the row, which pushes the
                    // indicator and refresh button to the end.
                    OffsetKt.Spacer(
                        composerImpl,
                        LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true)
                    )
                    // The indicator and its trailing spacer sit in a replace group, so they can
                    // appear or disappear without disturbing the slots of the refresh button that
                    // follows.
                    composerImpl.startReplaceGroup(-558238312)
                    // The indicator shows while either class loading or student loading is in
                    // progress. The 10 dp spacer that follows it keeps a gap before the refresh
                    // button.
                    if (stateDelegate.value.loadingClasses || stateDelegate.value.loadingStudents) {
                        ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                            SizeKt.size_3ABfNKs(modifier, 16f),
                            tint,
                            2f,
                            0L,
                            0,
                            composerImpl,
                            438,
                            24
                        )
                        OffsetKt.Spacer(composerImpl, SizeKt.width_3ABfNKs(modifier, spacing))
                    }
                    composerImpl.end(false)
                    // The refresh target is a 38 dp circle. Clipping before clickable limits the
                    // ripple to that circle.
                    val refreshShape = BlurKt.clip(
                        SizeKt.size_3ABfNKs(modifier, 38f),
                        RoundedCornerShapeKt.CircleShape
                    )
                    composerImpl.startReplaceGroup(-558229039)
                    // The refresh lambda is keyed only on viewModel, so it survives state changes
                    // and is recreated only when the viewModel instance differs.
                    val refreshChanged = composerImpl.changedInstance(viewModel)
                    var refreshValue = composerImpl.rememberedValue()
                    if (refreshChanged || refreshValue === composer.Empty) {
                        refreshValue = StudentEvaluationScreenKt20Lambda(viewModel, 1)
                        composerImpl.updateRememberedValue(refreshValue)
                    }
                    val onRefresh = refreshValue as () -> Unit
                    composerImpl.end(false)
                    val refreshModifier =
                        ImageKt.`clickable_XHw0xAI$default`(refreshShape, false, null, null, onRefresh, 7)
                    // A box that centers its content holds the 22 dp refresh icon inside the 38 dp
                    // target.
                    val boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val compoundKeyHash3 = composerImpl.compoundKeyHash
                    val currentCompositionLocalScope3 = composerImpl.currentCompositionLocalScope()
                    val modifierMaterialized3 = Modifier_jvmKt.materializeModifier(composerImpl, refreshModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) composerImpl.createNode(constructor) else composerImpl.useNode()
                    AnchoredGroupPath.set_impl(composerImpl, boxMeasurePolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composerImpl, currentCompositionLocalScope3, setCompositionLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash3) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(
                            compoundKeyHash3,
                            composerImpl,
                            compoundKeyHash3,
                            setCompositeKeyHash
                        )
                    }
                    AnchoredGroupPath.set_impl(composerImpl, modifierMaterialized3, setModifier)
                    val refresh = CharsKt.getRefresh()
                    IconKt.Icon_ww6aTOc(
                        3504,
                        0,
                        tint,
                        composerImpl,
                        SizeKt.size_3ABfNKs(modifier, 22f),
                        refresh,
                        null
                    )
                    // This first end(true) closes the refresh box node, and the second closes the
                    // outer header row.
                    composerImpl.end(true)
                    composerImpl.end(true)
                }
                return unit
            }
        }
    }
}
