/*
 * Packs sixteen three-argument composable bodies into one class, and classId picks the body that
 * invoke runs. The companion builds one shared instance for each id from 0 to 15; the inbox holder
 * uses ids 0 to 6 and the student evaluation holder uses ids 7 to 15. Each body reads p2 as the
 * composer and p3 as the change flags, and skips its work when the flags and the composer allow
 * it. Otherwise it emits localized text, an inline Box layout node, a progress indicator, or a
 * call to a StudentEvaluationScreenKt helper.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.collection.`IntListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitKt

import com.ralvavik.school.localization.TrKt

/**
 * Bodies of the three-argument composable lambdas shared by the evaluation screens,
 * selected by [classId].
 */
class EvalInboxLambda1(private val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * p1 is never read. p2 must be a ComposerImpl and p3 a Number, or the casts throw
     * ClassCastException. Any classId outside 0 to 14 runs the else branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                // TextButton content
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                // The body is skipped only when the masked flags equal 16 and the composer reports
                // skipping. For example, changed = 16 gives 16 and 16, so the body skips; changed
                // = 17 gives 17, so the text is emitted again.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The shown string comes from TrKt.tr with a dotted id and an English phrase.
                    // The color argument is IbBlue, so this text is blue, unlike the
                    // default-colored Cancel bodies.
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "evalinbox.read_all", "Mark all read"), null,
                            EvalInboxScreenKt.IbBlue, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 384, 0, 131066)
                }
                return Unit
            }
            // Ids 1, 6 and the else branch have identical bodies. Each shows "Cancel" with every
            // style argument left at its default.
            1 -> {
                // TextButton content
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "common.cancel", "Cancel"), null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
                return Unit
            }
            // A full-size box with an IbBlue rectangle background and a horizontal padding call
            // given 20 and 0. Its content is aligned CenterEnd, so the white, semibold, 15 sp
            // "Mark read" label sits at the right edge.
            2 -> {
                // SwipeToDismissBox background
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(ImageKt.background_bw27NRU(SizeKt.FillWholeMaxSize,
                            EvalInboxScreenKt.IbBlue, ColorKt.RectangleShape), 20f, 0.0f, 2)
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.CenterEnd, false)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Emit the Box layout node inline
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key-hash setter runs only on insertion or when the remembered value
                    // differs from the current compoundKeyHash. An unchanged box therefore skips
                    // this write when it recomposes.
                    if (composer.inserting || composer.rememberedValue() != Integer.valueOf(compoundKeyHash)) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "evalinbox.mark_read", "Mark read"), null, Color.White,
                            TextUnitKt.getSp(15), null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0,
                            0, null, null, composer, 200064, 0, 131026)
                    composer.end(true)
                }
                return Unit
            }
            // A list item that fills the width, padded by 16. Its centered box holds a 20-size
            // CircularProgressIndicator in IbBlue, with 2 passed after the color.
            3 -> {
                // Lazy list item: centered progress indicator
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val companion = Modifier.Companion
                    val modifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 16f)
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Emit the Box layout node inline
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != Integer.valueOf(compoundKeyHash)) {
                        `IntListKt$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    val color = EvalInboxScreenKt.IbBlue
                    // The size modifier is built from the bare Modifier.Companion, not from the
                    // padded box modifier, so only the indicator is sized to 20.
                    ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(SizeKt.size_3ABfNKs(companion, 20f), color, 2f,
                            0L, 0, composer, 438, 24)
                    composer.end(true)
                }
                return Unit
            }
            // Shows "See seen" in IbBlue at 15 sp. It differs from the blue label of id 0 only in
            // its text and the explicit size.
            4 -> {
                // TextButton content
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "evalinbox.see_seen", "See seen"), null,
                            EvalInboxScreenKt.IbBlue, TextUnitKt.getSp(15), null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 3456, 0, 131058)
                }
                return Unit
            }
            // Shows the "Retry" label in IbBlue with the default text size.
            5 -> {
                // TextButton content
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "m.retry", "Retry"), null, EvalInboxScreenKt.IbBlue, 0L,
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066)
                }
                return Unit
            }
            6 -> {
                // TextButton content
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "common.cancel", "Cancel"), null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
                return Unit
            }
            // Ids 7 and 12 both call EvLoading with 0, so the two wrapped fields that use them
            // show the same loading state.
            7 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    StudentEvaluationScreenKt.EvLoading(0, composer)
                }
                return Unit
            }
            // The empty state for a user with no class groups. It passes both a localized title
            // and a localized explanatory body to EvEmpty.
            8 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    StudentEvaluationScreenKt.EvEmpty(0, composer,
                            TrKt.tr(54, composer, "studenteval.no_classes", "No class groups for you"),
                            TrKt.tr(54, composer, "studenteval.no_classes_body",
                            "Class mentors see their classes; social workers see the class groups given to them."))
                }
                return Unit
            }
            // Emits only a 14-high Spacer, giving a fixed gap wherever this body is placed.
            9 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, 14f))
                }
                return Unit
            }
            // A section footer stating that there is one evaluation per student per school year
            // and that changes are kept.
            10 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    StudentEvaluationScreenKt.EvSectionFooter(TrKt.tr(54, composer, "studenteval.once_a_year",
                            "One evaluation per student for the whole school year. Class mentors and social workers can update it; every change is kept."),
                            composer, 0)
                }
                return Unit
            }
            // A section footer for subject evaluations, built the same way as id 10 but with the
            // per-semester subject text.
            11 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    StudentEvaluationScreenKt.EvSectionFooter(TrKt.tr(54, composer, "subjeval.intro",
                            "Each subject teacher evaluates the students of their subject once per semester."),
                            composer, 0)
                }
                return Unit
            }
            12 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    StudentEvaluationScreenKt.EvLoading(0, composer)
                }
                return Unit
            }
            // Unlike id 8, this passes 48 as the first argument and an empty string where id 8
            // passes a body text.
            13 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    StudentEvaluationScreenKt.EvEmpty(48, composer,
                            TrKt.tr(54, composer, "studenteval.no_students", "No students here"), "")
                }
                return Unit
            }
            // Delegates entirely to EvStatusLegend, passing 0 and the composer.
            14 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    StudentEvaluationScreenKt.EvStatusLegend(0, composer)
                }
                return Unit
            }
            else -> {
                // TextButton content
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "common.cancel", "Cancel"), null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
                return Unit
            }
        }
    }

    /**
     * One shared instance per id, each referenced by exactly one field of the two
     * ComposableSingletons holders. Adding a body needs a new when branch here, because any
     * unmatched id runs the Cancel body.
     */
    companion object {
        @JvmField
        val instance0 = EvalInboxLambda1(0)
        @JvmField
        val instance1 = EvalInboxLambda1(1)
        @JvmField
        val instance2 = EvalInboxLambda1(2)
        @JvmField
        val instance3 = EvalInboxLambda1(3)
        @JvmField
        val instance4 = EvalInboxLambda1(4)
        @JvmField
        val instance5 = EvalInboxLambda1(5)
        @JvmField
        val instance6 = EvalInboxLambda1(6)
        @JvmField
        val instance7 = EvalInboxLambda1(7)
        @JvmField
        val instance8 = EvalInboxLambda1(8)
        @JvmField
        val instance9 = EvalInboxLambda1(9)
        @JvmField
        val instance10 = EvalInboxLambda1(10)
        @JvmField
        val instance11 = EvalInboxLambda1(11)
        @JvmField
        val instance12 = EvalInboxLambda1(12)
        @JvmField
        val instance13 = EvalInboxLambda1(13)
        @JvmField
        val instance14 = EvalInboxLambda1(14)
        @JvmField
        val instance15 = EvalInboxLambda1(15)
    }
}
