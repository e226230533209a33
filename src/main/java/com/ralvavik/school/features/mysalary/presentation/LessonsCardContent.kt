/*
 * Renders two column-scope card bodies for the salary screen by driving the Compose composer
 * directly. Each invoke either skips to the group end or emits Row, Box and Column layout nodes,
 * sets their policy, locals, key hash and modifier, then emits their children. LessonsCardContent
 * shows three figures split by dividers, an optional saved-leave line and a tinted note chosen by
 * the lesson price rule. MonthSummaryContent shows one row with a check badge, month and days, the
 * received amount and an arrow. Every startReusableNode and startReplaceGroup needs a matching end
 * in the same order.
 */
package com.ralvavik.school.features.mysalary.presentation

import androidx.collection.`IntListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.core.realtime.DeepLinkLayout
import com.ralvavik.school.features.mysalary.data.MySalaryDto
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors
import com.google.firebase.components.CycleDetector

import kotlin.jvm.functions.Function3

/** Content of the lessons card: scheduled / paid or recorded / value-per-lesson, then a reference note. */
class LessonsCardContent(
    private val dto: MySalaryDto,
    private val colors: ExtendedColors,
) : Function3<ColumnScope, ComposerImpl, Int, Unit> {
    /**
     * Called as a column's content; the scope parameter is never read, and tracker carries the
     * caller's change flags.
     */
    override fun invoke(scope: ColumnScope, composer: ComposerImpl, tracker: Int) {
        // The body runs unless the flags mark the input as unchanged and the composer can skip;
        // otherwise the else branch keeps what was emitted last time.
        if ((tracker and 17) != 16 || !composer.skipping) {
            // One modifier shared by both dividers: 0.8 dp wide, as tall as the row, filled with
            // the glass border colour.
            val divider = Modifier.width(0.8.dp).fillMaxHeight().background(colors.glassBorder, RectangleShape)

            // Row of the three figures.
            val rowModifier = OffsetKt.height(Modifier.fillMaxWidth())
            // Row policy with start arrangement and top alignment; it is applied to the node
            // opened below before any child is emitted.
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
            val keyHash = composer.compoundKeyHash
            val locals = composer.currentCompositionLocalScope()
            // The modifier is materialized against the current composition so it can be stored on
            // the node.
            val materialized = Modifier_jvmKt.materializeModifier(composer, rowModifier)
            val nodeFactory = ComposeUiNode.Constructor
            // Opens the figures row; the matching end(true) follows the third figure, so all three
            // Mini calls and both dividers become its children.
            composer.startReusableNode()
            // On first composition a new layout node is created; on recomposition the node already
            // at this slot is reused and only updated.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            // Policy, locals, key hash and modifier are applied in this order to the node just
            // opened, each set_impl call getting the value with the node setter it belongs to.
            AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            AnchoredGroupPath.set_impl(composer, locals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key-hash call runs only on insert or when the remembered value differs from the
            // current hash, so an unchanged node skips it.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                `IntListKt$$ExternalSyntheticOutline0`.m(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            AnchoredGroupPath.set_impl(composer, materialized, setModifier)

            val caption = tr(54, composer, "mysalary.les.sched", "Scheduled")
            Mini(caption, dto.lessonsScheduled.toString(), colors.inkStrong, composer, 6)
            BoxKt.Box(divider, composer, 0)
            // When paid-lesson data exists the middle figure comes from LessonPriceRule.days on
            // its paid field; otherwise the recorded lesson count is shown as plain text, both in
            // Blue.
            val paid = getPaidLessons(dto)
            if (paid != null) {
                // Each branch has its own replace group and key, so switching between paid and
                // recorded across recompositions replaces the middle figure's slots instead of
                // mixing them.
                composer.startReplaceGroup(-2130142258)
                val caption2 = tr(54, composer, "mysalary.lp.lessons_paid", "Lessons paid")
                val text = LessonPriceRule.days(paid.paid)
                Mini(caption2, text, Blue, composer, 3078)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-2130138789)
                val caption3 = tr(54, composer, "mysalary.les.rec", "Recorded")
                val text2 = dto.lessonsRecorded.toString()
                Mini(caption3, text2, Blue, composer, 3078)
                composer.end(false)
            }
            BoxKt.Box(divider, composer, 0)
            val caption4 = tr(54, composer, "mysalary.les.value", "Value per lesson")
            val text3 = getPerLessonText(dto)
            Mini(caption4, text3, colors.inkStrong, composer, 6)
            // Closes the figures row opened above.
            composer.end(true)

            // The saved-leave line appears under the row only when paid data exists, with 10 dp
            // top padding.
            val paid2 = getPaidLessons(dto)
            // The group opens even when nothing is emitted, so slots after it keep the same
            // position whether the line is shown or not.
            composer.startReplaceGroup(209607949)
            if (paid2 != null) {
                SavedLeaveLine(paid2, Modifier.padding(top = 10.dp), composer, 48)
            }
            composer.end(false)

            // Lessons reference note.
            val noteModifier = DeepLinkLayout.spacedModifier(Modifier, 14f, composer, Modifier, 1f)
                .clip(RoundedCornerShape(18.dp))
                .background(
                    if (colors.isDark) Blue.copy(alpha = 0.14f) else Color(0xFFF2F6FF),
                    RectangleShape,
                )
                .padding(14.dp)
            // The note is a second row node built like the figures row, reusing its node factory
            // and setters; its modifier adds spacing, an 18 dp rounded clip, a background of Blue
            // at 14 percent alpha in dark mode or a fixed colour otherwise, then 14 dp padding.
            val notePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
            val noteKeyHash = composer.compoundKeyHash
            val noteLocals = composer.currentCompositionLocalScope()
            val noteMaterialized = Modifier_jvmKt.materializeModifier(composer, noteModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, notePolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, noteLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != noteKeyHash) {
                `IntListKt$$ExternalSyntheticOutline0`.m(noteKeyHash, composer, noteKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, noteMaterialized, setModifier)

            // The icon from CycleDetector.getInfo() is tinted Blue at 80 percent alpha, 18 dp with
            // 1 dp top padding, then a 10 dp spacer separates it from the text.
            val infoIcon = CycleDetector.getInfo()
            val tint = Blue.copy(alpha = 0.8f)
            val iconMod = Modifier.padding(top = 1.dp).size(18.dp)
            IconKt.Icon_ww6aTOc(3504, 0, tint, composer, iconMod, infoIcon, null)
            OffsetKt.Spacer(composer, Modifier.width(10.dp))
            val body: String
            // The priced note needs both the rule flag and a positive price; a flag of true with a
            // price of 0.0 still falls to the monthly-salary note.
            if (dto.lessonPriceRule && dto.lessonPrice > 0.0) {
                composer.startReplaceGroup(-2130105994)
                val iqd = iqd(dto.lessonPrice)
                // The formatted amount fills the %s placeholder and is wrapped in Unicode
                // left-to-right isolate marks so its digits keep their order inside right-to-left
                // text.
                body = tr(
                    "mysalary.les.note_price",
                    "Each saved lesson adds %s. A missed lesson is not paid.",
                    arrayOf<Any>("\u2066$iqd\u2069"),
                    composer,
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(-2130101112)
                body = tr(
                    54,
                    composer,
                    "mysalary.les.note",
                    "Monthly salary \u00f7 lessons scheduled. For information only - nothing is deducted per lesson.",
                )
                composer.end(false)
            }
            // Note text in the sub colour at 15 sp with a 21 sp line height.
            TextKt.Text__4IGK_g(
                body, null, colors.inkSub, 15.sp, null, null, null, 0L, null, null, 21.sp, 0, false,
                0, 0, null, null, composer, 3072, 6, 130034,
            )
            // Closes the note row; the icon, spacer and text above are its children.
            composer.end(true)
        } else {
            // Skipping keeps every node from the previous composition as it was; no dto field is
            // read on this path.
            composer.skipToGroupEnd()
        }
    }
}

/** Month row: check badge, month name with paid/working days, received amount and a forward arrow. */
class MonthSummaryContent(
    private val colors: ExtendedColors,
    private val dto: MySalaryDto,
) : Function3<ColumnScope, ComposerImpl, Int, Unit> {
    /**
     * Same skip rule as the lessons card: the body runs unless the flags show no change and the
     * composer can skip.
     */
    override fun invoke(scope: ColumnScope, composer: ComposerImpl, tracker: Int) {
        if ((tracker and 17) != 16 || !composer.skipping) {
            // The outer row centres its children vertically: badge, text column, amount column and
            // arrow, with spacers between them.
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
            val keyHash = composer.compoundKeyHash
            val locals = composer.currentCompositionLocalScope()
            val materialized = Modifier_jvmKt.materializeModifier(composer, Modifier)
            val nodeFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            AnchoredGroupPath.set_impl(composer, locals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                `IntListKt$$ExternalSyntheticOutline0`.m(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            AnchoredGroupPath.set_impl(composer, materialized, setModifier)

            // Green badge with a check mark.
            val badgeModifier = Modifier.size(44.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(Color(0xFF34C759), RectangleShape)
            // The badge is a box node with centred content; its 44 dp rounded square holds a 26 dp
            // white check icon.
            val badgePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
            val badgeKeyHash = composer.compoundKeyHash
            val badgeLocals = composer.currentCompositionLocalScope()
            val badgeMaterialized = Modifier_jvmKt.materializeModifier(composer, badgeModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, badgePolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, badgeLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != badgeKeyHash) {
                `IntListKt$$ExternalSyntheticOutline0`.m(badgeKeyHash, composer, badgeKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, badgeMaterialized, setModifier)
            val checkIcon = Icons.Rounded.Check
            val iconSize = 26.dp
            IconKt.Icon_ww6aTOc(3504, 0, Color.White, composer, Modifier.size(iconSize), checkIcon, null)
            // Closes the badge box; the 14 dp spacer after it is again a child of the outer row.
            composer.end(true)
            OffsetKt.Spacer(composer, Modifier.width(14.dp))

            // A row weight must be positive; with the fixed 1.0 the check passes, and the next
            // line keeps 1.0 since only values above Float.MAX_VALUE are capped.
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight ${1.0f}; must be greater than zero")
            }
            // With weight 1 and fill true the text column takes the width left after the badge,
            // spacers, amount column and arrow are measured.
            val weight = LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true)
            val top = Arrangement.Top
            val columnPolicy = ColumnKt.columnMeasurePolicy(top, Alignment.Start, composer, 0)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalScope()
            val columnMaterialized = Modifier_jvmKt.materializeModifier(composer, weight)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, columnLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                `IntListKt$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, columnMaterialized, setModifier)
            // Month name from monthName on the dto, bold at 19 sp.
            TextKt.Text__4IGK_g(
                monthName(dto, composer), null, colors.inkStrong, 19.sp, null, FontWeight.Bold, null, 0L, null,
                null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026,
            )
            val paidDays = num(dto.paidDays)
            val daysLabel = tr(54, composer, "mysalary.days", "days")
            // Paid days go through num while working days print as they are; for example paid-days
            // text 20, 22 working days and the label days give "20 / 22 days".
            val daysText = "$paidDays / ${dto.workingDays} $daysLabel"
            TextKt.Text__4IGK_g(
                daysText, null, colors.inkSub, 15.sp, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 3072, 0, 131058,
            )
            composer.end(true)

            // Received amount, right-aligned.
            val amountPolicy = ColumnKt.columnMeasurePolicy(top, Alignment.End, composer, 48)
            val amountKeyHash = composer.compoundKeyHash
            val amountLocals = composer.currentCompositionLocalScope()
            val amountMaterialized = Modifier_jvmKt.materializeModifier(composer, Modifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, amountPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, amountLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != amountKeyHash) {
                `IntListKt$$ExternalSyntheticOutline0`.m(amountKeyHash, composer, amountKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, amountMaterialized, setModifier)
            // The received figure is formatted by iqd and shown extra bold; the IQD label below is
            // a fixed string, not looked up through tr like the other labels.
            val received = iqd(dto.received)
            TextKt.Text__4IGK_g(
                received, null, colors.inkStrong, 19.sp, null, FontWeight.ExtraBold, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 199680, 0, 131026,
            )
            TextKt.Text__4IGK_g(
                "IQD", null, colors.inkSub, 14.sp, null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 199686, 0, 131026,
            )
            composer.end(true)
            OffsetKt.Spacer(composer, Modifier.width(6.dp))
            val arrowIcon = Icons.Rounded.KeyboardArrowRight
            IconKt.Icon_ww6aTOc(432, 0, colors.inkHint, composer, Modifier.size(iconSize), arrowIcon, null)
            // Closes the outer row; the arrow reuses the 26 dp size of the check icon, in the hint
            // colour.
            composer.end(true)
        } else {
            // Same skip path as the lessons card.
            composer.skipToGroupEnd()
        }
    }
}
