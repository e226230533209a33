/*
 * Renders one of four totals displays for the value plus, with kind choosing which. Kind 0 formats
 * plus through ClassPointsRules.signed in bold 20sp text, green only when plus is positive. Kind 2
 * formats the negated value in the same style, red only when plus is positive. Kind 1 delegates to
 * NetBadge, and any other kind delegates to LtrNetBadge; both receive plus and the c palette.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.classpoints.domain.ClassPointsRules

@Suppress("ClassName")
internal class ByTeacherTotalsLambda(
    val plus: Int,
    val c: CpIos,
    val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                // Zero and negative values fall back to the muted color.
                val color =
                    if (plus > 0) {
                        c.green
                    } else {
                        c.muted
                    }
                val text = ClassPointsRules.signed(plus)
                Text(
                    text = text,
                    color = color,
                    style = Ltr,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            1 -> {
                NetBadge(plus, c)
            }

            2 -> {
                val color =
                    if (plus > 0) {
                        c.red
                    } else {
                        c.muted
                    }
                // The sign is flipped before formatting, so plus = 3 is formatted from -3. The
                // color stays red because plus itself is positive.
                val text = ClassPointsRules.signed(-plus)
                Text(
                    text = text,
                    color = color,
                    style = Ltr,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            else -> {
                LtrNetBadge(plus, c)
            }
        }
    }
}
