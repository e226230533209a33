/*
 * Supplies the value text for one cell of StatsRow, the cell chosen by classId. All cells share
 * LtrNumbers, bold weight and a one-line limit. Today and spendable use 24 sp, while the month
 * uses 18 sp with ellipsis because it can hold two numbers. Values come only from the given state,
 * and number formatting is left to ClassPointsRules.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.classpoints.domain.ClassPointsRules
import com.ralvavik.school.features.teacherplan.presentation.GlassColors

// Stat values of StatsRow, picked by classId: today's signed net, the month (green plus, muted
// " / ", red minus when plus/minus are tracked, else the signed net) and the spendable points.
class StatsRowContent(
    private val state: MyPointsUiState,
    private val colors: GlassColors,
    private val classId: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (classId) {
            0 -> {
                Text(
                    text = AnnotatedString(ClassPointsRules.signed(state.today.net)),
                    style = LtrNumbers,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (state.today.net > 0) colors.green else if (state.today.net < 0) colors.red else colors.ink,
                    maxLines = 1,
                )
            }
            1 -> {
                val month = state.month
                val plus = month.plus
                val minus = month.minus
                Text(
                    text = if (plus == null && minus == null) {
                        AnnotatedString(ClassPointsRules.signed(month.net))
                    } else {
                        buildAnnotatedString {
                            withStyle(SpanStyle(color = colors.green)) {
                                append(ClassPointsRules.plus(plus ?: 0))
                            }
                            withStyle(SpanStyle(color = colors.muted)) {
                                append(" / ")
                            }
                            withStyle(SpanStyle(color = colors.red)) {
                                append(ClassPointsRules.minus(minus ?: 0))
                            }
                        }
                    },
                    style = LtrNumbers,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (state.month.net > 0) colors.green else if (state.month.net < 0) colors.red else colors.ink,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            else -> {
                Text(
                    text = state.spendable.toString(),
                    style = LtrNumbers,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    color = colors.blue,
                    maxLines = 1,
                )
            }
        }
    }
}
