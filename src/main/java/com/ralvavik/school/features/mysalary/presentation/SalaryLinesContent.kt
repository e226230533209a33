/*
 * Draws one of three sections, chosen by classId, from a shared untyped list: itemised salary rows
 * with a highlighted total, a compact strip of chips, or a section header that counts the items.
 * Each case casts the list elements to its own type, so a wrong element type throws
 * ClassCastException at composition. Colours come from ExtendedColors, and the total row's tint
 * follows its isDark flag. Labels take the remaining width so amounts stay at the row's end on one
 * line.
 */
package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors
import java.util.Locale
import kotlin.math.abs

// Case 0: salary rows of the card (lines are SalaryLine); case 1: up to three tag chips
// plus a "+N" chip (lines are String); other cases: the report section header.
internal class SalaryLinesContent(
    private val lines: List<Any?>,
    private val ext: ExtendedColors,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                // The index is used only to decide whether a divider goes above a non-total row.
                lines.forEachIndexed { index, item ->
                    val line = item as SalaryLine
                    val value = line.value
                    // A total line replaces the normal row entirely: it has no icon and no
                    // divider, and its amount is larger and drawn in Blue.
                    if (line.total) {
                        // The background is translucent Blue in the dark theme and a fixed light
                        // indigo otherwise.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(if (ext.isDark) Blue.copy(alpha = 0.16f) else Color(0xFFEEF2FF))
                                .padding(horizontal = 18.dp, vertical = 18.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Weight 1 lets the label absorb spare width, pushing the amount to
                            // the end of the row.
                            Text(
                                line.label,
                                Modifier.weight(1f, fill = true),
                                color = ext.inkStrong,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.ExtraBold,
                            )
                            Spacer(Modifier.width(AmountGap))
                            // The value goes straight to iqd, without the minus-sign handling that
                            // ordinary rows get.
                            Text(
                                iqd(value),
                                color = Blue,
                                fontSize = 30.sp,
                                fontWeight = FontWeight.Black,
                                letterSpacing = (-0.5).sp,
                                maxLines = 1,
                            )
                        }
                    } else {
                        // The index counts every line, totals included, so the first ordinary row
                        // gets a divider whenever any line comes before it.
                        if (index > 0) {
                            // This hairline starts 76 dp in, past the 16 dp padding, the 42 dp
                            // tile and the 16 dp spacer plus a little more, so it runs under the
                            // label rather than the icon.
                            Box(
                                Modifier
                                    .padding(start = 76.dp)
                                    .fillMaxWidth()
                                    .height(0.6.dp)
                                    .background(ext.glassBorder)
                            )
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 14.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The 42 dp rounded tile is filled with the line's own colour.
                            Box(
                                Modifier
                                    .size(42.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(line.color),
                                contentAlignment = Alignment.Center,
                            ) {
                                // A null content description marks the icon as decorative for
                                // accessibility services.
                                Icon(line.icon, null, Modifier.size(23.dp), tint = Color.White)
                            }
                            Spacer(Modifier.width(16.dp))
                            Text(
                                line.label,
                                Modifier.weight(1f, fill = true),
                                color = ext.inkStrong,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                            Spacer(Modifier.width(AmountGap))
                            // A negative value gets a true minus sign (U+2212) and a space before
                            // its absolute amount, drawn in Red. For example, -1500.0 renders as
                            // "− " followed by iqd(1500.0).
                            Text(
                                (if (value < 0.0) "\u2212 " else "") + iqd(abs(value)),
                                color = if (value < 0.0) Red else ext.inkStrong,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
            // Only the first three strings become chips. For example, five tags show three chips
            // plus "+2".
            1 -> {
                lines.take(3).forEach { item ->
                    Text(
                        item as String,
                        Modifier
                            .clip(CircleShape)
                            .background(ext.inkHint.copy(alpha = 0.14f))
                            .padding(horizontal = 9.dp, vertical = 3.dp),
                        color = ext.inkMid,
                        fontSize = 11.5.sp,
                        maxLines = 1,
                    )
                }
                // The overflow chip appears only when there are more than three tags, with a
                // lighter background than the tag chips.
                if (lines.size > 3) {
                    Text(
                        "+" + (lines.size - 3),
                        Modifier
                            .clip(CircleShape)
                            .background(ext.inkHint.copy(alpha = 0.1f))
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                        color = ext.inkSub,
                        fontSize = 11.5.sp,
                    )
                }
            }
            else -> {
                // tr is given the key and a default text for the title.
                val title = tr("tsummary.section", "TEACHERS REPORT")
                // The header is the title, a middle dot and the item count, uppercased with
                // Locale.ROOT so the casing does not change with the device locale. For example,
                // 12 items with the default text give "TEACHERS REPORT · 12".
                Text(
                    (title + " \u00b7 " + lines.size).uppercase(Locale.ROOT),
                    Modifier.padding(start = 32.dp, top = 20.dp, end = 32.dp, bottom = 7.dp),
                    color = ext.inkHint,
                    fontSize = 12.5.sp,
                    letterSpacing = 0.3.sp,
                )
            }
        }
    }
}
