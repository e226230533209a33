/*
 * Renders the weekly report's seven skill rows as one card. Each row holds an icon tile, the
 * translated skill name, five level bars and a short level label, all coloured by the skill's
 * evaluation level. SkillCardSection reads each mark by skill index and converts it to an
 * EvalSymbol. It measures the names once, splits the available width between names and bars, and
 * then emits the rows sorted by cardSkillRank. The row tint and the lit bars both come from
 * skillPillColour, so colour, bar count and sort order all follow the same EvalSymbol ordinal, and
 * each mapper throws for an ordinal above 5.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.EmojiEmotions
import androidx.compose.material.icons.rounded.Hearing
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.PanTool
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/** One icon per skill row, in the same order as [ReportSkills]. */
val CardSkillIcons: List<ImageVector> = listOf(
    Icons.Rounded.PanTool,
    Icons.Rounded.Home,
    Icons.Rounded.EmojiEmotions,
    Icons.Rounded.Mic,
    Icons.Rounded.Edit,
    Icons.AutoMirrored.Rounded.MenuBook,
    Icons.Rounded.Hearing,
)

// ── Layout dims. ────────────────────────────────────────────────
val TileSize = 27.dp
/**
 * Together with TileSize, these widths make up the fixed part of every row that SkillCardSection
 * subtracts before sizing the name and bars. DotsMin and DotsMax bound the width of the bar track.
 */
val TileGap = 9.dp
val Gap = 8.dp
val LevelColumn = 96.dp
val DotsMin = 56.dp
val DotsMax = 80.dp

/**
 * Always draws seven rows, for skill indices 0 to 6. If marks has fewer entries, the missing
 * skills count as 0, and entries past index 6 are ignored.
 */
@Composable
fun SkillCardSection(
    marks: List<Int>,
) {
    val ext = extended
    val dark = ext.isDark

    val names = ReportSkills.map { (_, key, fallback) -> tr(key, fallback) }

    // Labels are built by original skill index, not sorted position, so words[index] below matches
    // its row. Ordinals 0 and 4 get their own translated text; every other level goes through
    // levelText.
    val words = (0 until 7).map { i ->
        val score = marks.getOrElse(i) { 0 }
        val symbol = EvalSymbol.fromCode(score)
        when (symbol.ordinal) {
            0 -> tr("weeklyreport.eval_not_rated", "Not rated")
            4 -> tr("report.level_needs_work_short", "Needs work")
            else -> levelText(symbol)
        }
    }

    // Measured at the same 14.5 sp as the name Text below, with 2 dp of slack added.
    val nameMeasured = skillLabelWidth(names, 14.5.sp) + 2.dp

    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Row width taken by everything except the name and the level dots.
        val fixed = TileSize + TileGap + Gap + Gap + LevelColumn
        // Example: maxWidth 360 dp and nameMeasured 120 dp leave 360 - 148 - 120 = 92 dp, clamped
        // to 80. With maxWidth 300 dp the result is 32 dp, raised to 56.
        val dotsWidth = (maxWidth - fixed - nameMeasured).coerceIn(DotsMin, DotsMax)
        // The name gets whatever the bars leave, but never more than the measured width and never
        // below zero. In the 300 dp case that is 300 - 148 - 56 = 96 dp, so longer names end in an
        // ellipsis.
        val nameWidth = (maxWidth - fixed - dotsWidth).coerceAtLeast(0.dp).coerceAtMost(nameMeasured)

        Column(modifier = Modifier.fillMaxWidth()) {
            // Strongest level first, unrated rows last.
            for (index in (0 until 7).sortedBy { cardSkillRank(marks.getOrElse(it) { 0 }) }) {
                // sortedBy is stable, so skills with equal rank keep their original order. index
                // is still the original skill index, which keeps the icon, name and word lookups
                // aligned.
                val mark = marks.getOrElse(index) { 0 }
                val symbol = EvalSymbol.fromCode(mark)
                val pill = skillPillColour(symbol)
                // In light mode rated levels are darkened so the ink reads on the pale tint.
                val ink = if (!dark && symbol != EvalSymbol.NONE) {
                    lerp(skillPillColour(symbol), Color.Black, 0.35f)
                } else {
                    skillPillColour(symbol)
                }
                // One tint serves both the icon tile and the level label background, and it is
                // more opaque in dark mode.
                val tint = pill.copy(alpha = if (dark) 0.24f else 0.14f)

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .size(TileSize)
                            .clip(RoundedCornerShape(8.dp))
                            .background(tint),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = CardSkillIcons[index],
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = ink,
                        )
                    }
                    Spacer(Modifier.width(TileGap))
                    Text(
                        text = names[index],
                        modifier = Modifier.width(nameWidth),
                        color = if (symbol == EvalSymbol.NONE) ext.inkHint else ext.inkStrong,
                        fontSize = 14.5.sp,
                        lineHeight = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                    )
                    // Takes up the leftover row width, which pushes the bars and label to the
                    // row's end.
                    Spacer(Modifier.weight(1f).width(Gap))
                    // This width comes before the 92 dp inside SkillLevelPills in the modifier
                    // chain. The first size modifier fixes the constraints, so dotsWidth is the
                    // width actually used.
                    SkillLevelPills(mark, Modifier.width(dotsWidth))
                    Spacer(Modifier.width(Gap))
                    Box(
                        modifier = Modifier.width(LevelColumn),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Centred in the fixed 96 dp column; longer translations wrap to a second
                        // line before being ellipsised.
                        Text(
                            text = words[index],
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(tint)
                                .padding(horizontal = 8.dp, vertical = 3.dp),
                            color = ink,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            lineHeight = 15.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Five level bars in a rounded track; the number of lit bars follows
 * the level of [score].
 */
@Composable
fun SkillLevelPills(
    score: Int,
    modifier: Modifier = Modifier,
) {
    // The track and the unlit bars use fixed greys that depend only on dark mode, not on the
    // level.
    val isDark = extended.isDark
    val pillBg = Color(if (isDark) 0xFF26292E else 0xFFF4F6F9)
    val emptyFill = Color(if (isDark) 0xFF3A3F47 else 0xFFE3E7ED)
    // Ordinal 0 is not rated; ordinal 1 is the top level, ordinal 5 the lowest.
    val filled = when (EvalSymbol.fromCode(score).ordinal) {
        // A higher level lights more bars from the left. For example, ordinal 3 lights bars 0 to 2
        // and leaves bars 3 and 4 in emptyFill.
        0 -> 0
        1 -> 5
        2 -> 4
        3 -> 3
        4 -> 2
        5 -> 1
        else -> throw NoWhenBranchMatchedException()
    }
    // Same base colour as the row tint, so lit bars match their row.
    val effectiveFill = skillPillColour(EvalSymbol.fromCode(score))

    Row(
        modifier = modifier
            .width(92.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(pillBg)
            .padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        // The five bars share the track width equally, with 3 dp gaps between them.
        for (i in 0 until 5) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(8.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(if (i < filled) effectiveFill else emptyFill)
            )
        }
    }
}

/**
 * Maps the same six ordinals to colours in the same order as skillPillColour, but gives the two
 * highest levels a brighter dark-mode variant. Any other ordinal throws.
 */
fun cardLevelColour(symbol: EvalSymbol, isDark: Boolean): Color =
    when (symbol.ordinal) {
        0 -> Color(0xFF8E8E93)
        1 -> if (isDark) Color(0xFF30D158) else Color(0xFF1B8A3A)
        2 -> if (isDark) Color(0xFFA6E59A) else Color(0xFF7FCF6E)
        3 -> Color(0xFF007AFF)
        4 -> Color(0xFFFF9500)
        5 -> Color(0xFFFF3B30)
        else -> throw NoWhenBranchMatchedException()
    }

/** Fill colour of the lit level bars and base of the row tint. */
fun skillPillColour(symbol: EvalSymbol): Color =
    when (symbol.ordinal) {
        0 -> Color(0xFF8E8E93)
        1 -> Color(0xFF12805F)
        2 -> Color(0xFF5DCAA5)
        3 -> Color(0xFF3D8FE0)
        4 -> Color(0xFFF0A030)
        5 -> Color(0xFFFF3B30)
        else -> throw NoWhenBranchMatchedException()
    }

/** Sort rank of a row: the top level comes first, not rated comes last. */
private fun cardSkillRank(score: Int): Int = when (EvalSymbol.fromCode(score).ordinal) {
    // Not rated sorts last, after the lowest level (rank 4), so every rated skill comes before
    // every unrated one.
    0 -> 5
    1 -> 0
    2 -> 1
    3 -> 2
    4 -> 3
    5 -> 4
    else -> throw NoWhenBranchMatchedException()
}
