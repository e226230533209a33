/*
 * Draws a marks table in Compose. MarksGrid lays out a header row of column labels and maxima,
 * adds a trailing total column, then draws one row per label, with each cell and row total filled
 * by caller-supplied slots. GridMark and GridTotal render one mark or total in tabular figures, or
 * a dash when it is null. ExemptMarks draws a single banner in place of a grid. isPhone, a
 * screen-width check, sets both the grid's label-column width and the shorter column captions
 * chosen by marksColumnLabel.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.weeklyreport.data.remote.MarksColumnDto
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.math.BigDecimal

/**
 * Shared by the exempt banner and by the grid's outer clip and border, so their corners match.
 */
val GridShape = RoundedCornerShape(10.dp)
val Green = Color(0xFF22C55E)

@Composable
fun ExemptMarks(reason: String?) {
    val ext = extended
    // Joins the translated exempt word and the reason with " · ", but only when the reason has
    // non-whitespace text. A null or blank reason leaves the first part alone, with no trailing
    // separator.
    val text: String = arrayOf(
        tr("marks.exempt", "Exempt"),
        if (!reason.isNullOrBlank()) reason else null,
    ).filterNotNull().joinToString(" · ")
    Box(
        Modifier.fillMaxWidth()
            .clip(GridShape)
            .background(ext.inkSub.copy(alpha = 0.08f))
            .border(1.dp, MaterialTheme.colorScheme.outlineVariant, GridShape)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        // maxLines = 2 keeps a long reason from growing the banner beyond two lines.
        Text(
            text = text,
            color = ext.inkSub,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
    }
}

@Composable
fun GridMark(value: BigDecimal?) {
    val ext = extended
    // A null value means no mark. It is shown as an en dash in the hint colour, not as a number.
    val text: String = if (value != null) {
        formatMark(value)
    } else {
        "–"
    }
    Text(
        text = text,
        color = if (value == null) ext.inkHint else ext.inkStrong,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        maxLines = 1,
        style = tabular(),
    )
}

@Composable
fun GridTotal(
    value: BigDecimal?,
    highlight: Boolean = value != null,
    fill: Color = Green,
) {
    val ext = extended
    if (value != null && highlight) {
        // Highlighted totals sit in a pill-shaped badge.
        Box(
            Modifier.clip(RoundedCornerShape(999.dp))
                .background(fill)
                .padding(horizontal = 8.dp, vertical = 2.dp),
        ) {
            Text(
                text = formatMark(value),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                style = tabular(),
            )
        }
    } else {
        Text(
            text = if (value != null) formatMark(value) else "–",
            color = if (value == null) ext.inkHint else ext.inkSub,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            style = tabular(),
        )
    }
}

@Composable
fun MarksGrid(
    columns: List<GridColumn>,
    totalLabel: String,
    totalMax: Int,
    rowLabels: List<String>,
    modifier: Modifier = Modifier,
    currentRow: Int? = null,
    compact: Boolean = false,
    maxOnly: Boolean = false,
    headerFill: Color? = null,
    cell: @Composable BoxScope.(row: Int, col: Int) -> Unit,
    total: @Composable BoxScope.(row: Int) -> Unit,
) {
    val ext = extended
    val cs = MaterialTheme.colorScheme
    val line = MaterialTheme.colorScheme.outlineVariant
    val padV = if (compact) 4.dp else 6.dp
    val rowH = if (compact) 32.dp else 40.dp
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // On phones the label column is 15% of the width, floored at 44dp. For example, 360dp
        // gives 54dp and 280dp gives 42dp, which is raised to 44dp.
        val labelW = if (isPhone()) (maxWidth * 0.15f).coerceAtLeast(44.dp) else 76.dp
        // One extra column for the total; each column is preceded by a 1dp divider.
        val colCount = columns.size + 1
        // Splits what remains after the label column, one 1dp divider per column and 2dp more.
        // Example: maxWidth 360, labelW 54, 5 columns gives colCount 6 and (360-54-6-2)/6 ≈
        // 49.7dp. With 8 columns the result is 295/9 ≈ 32.8dp, so the 46dp floor applies.
        val cellW = ((maxWidth - labelW - colCount.dp - 2.dp) / colCount).coerceAtLeast(46.dp)
        // This rebuilds the width from the clamped cellW. In the 8-column example it is
        // 46*9+54+9+2 = 479dp against 360dp, so the 46dp floor is what pushes it past maxWidth.
        val tableW = cellW * colCount + labelW + colCount.dp + 2.dp
        // When the cells can't shrink enough, the table keeps its width and scrolls horizontally.
        val scrolls = tableW > maxWidth
        // When scrolling, the frame is pinned to the viewport width. horizontalScroll comes after
        // the clip and border, so the rounded frame stays put while the content moves inside it.
        Column(
            (if (scrolls) Modifier.width(maxWidth) else Modifier.fillMaxWidth())
                .clip(GridShape)
                .background(cs.surface)
                .border(1.dp, line, GridShape)
                .then(if (scrolls) Modifier.horizontalScroll(rememberScrollState()) else Modifier),
        ) {
            // Inside the scroll the content is given the full tableW, so the fillMaxWidth rows and
            // dividers measure at table width, not viewport width.
            Column(if (scrolls) Modifier.width(tableW) else Modifier.fillMaxWidth()) {
                // IntrinsicSize.Min lets the fillMaxHeight dividers and cells stretch to the
                // tallest header cell.
                Row(
                    Modifier.fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .background(headerFill ?: MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.55f)),
                ) {
                    Box(Modifier.width(labelW).fillMaxHeight())
                    // The total column is appended as a GridColumn built from totalLabel and
                    // totalMax, so it gets the same header styling. It stays last, matching the
                    // body rows.
                    for (column in columns + GridColumn(totalLabel, totalMax)) {
                        VLine(line)
                        Column(
                            Modifier.width(cellW)
                                .fillMaxHeight()
                                .padding(horizontal = 2.dp, vertical = padV),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            if (!maxOnly) {
                                Text(
                                    text = column.label,
                                    color = ext.inkSub,
                                    fontSize = 10.5.sp,
                                    fontWeight = FontWeight.Medium,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 13.sp,
                                )
                            }
                            Text(
                                text = column.max.toString(),
                                color = ext.inkStrong,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                style = tabular(),
                            )
                        }
                    }
                }
                // A heavier divider, in the outline colour, separates the header from the body.
                // Rows below use the lighter outlineVariant line.
                Box(
                    Modifier.fillMaxWidth()
                        .height(1.dp)
                        .background(MaterialTheme.colorScheme.outline),
                )
                // A divider is drawn only before the second and later rows, so none sits under the
                // header divider or after the last row.
                rowLabels.forEachIndexed { r, label ->
                    if (r > 0) {
                        Box(Modifier.fillMaxWidth().height(1.dp).background(line))
                    }
                    Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
                        Box(
                            Modifier.width(labelW)
                                .fillMaxHeight()
                                .padding(horizontal = 6.dp, vertical = padV),
                            contentAlignment = Alignment.CenterStart,
                        ) {
                            // Matches by index, so a null currentRow never highlights a label.
                            val isCurrent = r == currentRow
                            Text(
                                text = label,
                                color = if (isCurrent) cs.primary else ext.inkSub,
                                fontSize = 12.sp,
                                fontWeight = if (isCurrent) FontWeight.SemiBold else FontWeight.Medium,
                                lineHeight = 15.sp,
                            )
                        }
                        // Each body cell is preceded by a divider, as in the header, so body and
                        // header columns line up at the same x positions.
                        for (c in columns.indices) {
                            VLine(line)
                            Box(
                                Modifier.width(cellW)
                                    .fillMaxHeight()
                                    .heightIn(min = rowH),
                                contentAlignment = Alignment.Center,
                            ) {
                                cell(r, c)
                            }
                        }
                        VLine(line)
                        // The extra 3dp horizontal padding keeps a total badge off the dividers on
                        // either side.
                        Box(
                            Modifier.width(cellW)
                                .fillMaxHeight()
                                .heightIn(min = rowH)
                                .padding(horizontal = 3.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            total(r)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun VLine(color: Color) {
    Box(
        Modifier.width(1.dp)
            .fillMaxHeight()
            .background(color),
    )
}

@Composable
fun isPhone(): Boolean {
    return LocalConfiguration.current.screenWidthDp < 400
}

@Composable
fun marksColumnLabel(c: MarksColumnDto): String {
    // A null label becomes empty after trimming, so it follows the same path as a blank label.
    val label: String = c.label?.trim() ?: ""
    val key: String? = c.key
    // On phones, an empty label or the generic assessment key falls back to the short numbered
    // caption from c.column. Any other label is returned unchanged, without the .short lookup.
    if (isPhone()) {
        if (label.isEmpty() || key == "marks.col.assessment") {
            return tr("marks.assessment_short", "Assess. %s", c.column)
        }
        return label
    }
    if (label.isEmpty()) {
        return tr("marks.assessment_n", "Assessment %s", c.column)
    }
    // On wider screens a keyed column looks up key + ".short" and passes the label as the default
    // text. An unkeyed column returns its label as is.
    return key?.let { tr(it + ".short", label) } ?: label
}

@Composable
fun tabular(): TextStyle {
    // Tabular figures keep digits aligned across rows.
    return LocalTextStyle.current.copy(fontFeatureSettings = "tnum")
}
