/*
 * Renders one view-model state and picks a single view in priority order: a spinner, a disabled
 * notice, an error, or the month list. SalaryDetails lays a month out in three cards, and Line
 * formats every amount the same way. Choosing a chip passes its index to the view model, and the
 * refresh action reloads the state.
 */
package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.mysalary.data.MySalaryDto
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.theme.extended

/** The employee's salary by month: pay, attendance, penalties and rewards; questions go to support. */
@Composable
fun MySalaryScreen(
    onNavigateBack: () -> Unit,
    onNavigateToSupport: () -> Unit,
    viewModel: MySalaryViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    IosPage {
        Column(Modifier.fillMaxSize()) {
            IosHeader(tr("salary.title", "My salary"), state.current?.employeeName, onNavigateBack, { viewModel.refresh() })
            when {
                // The order matters. The spinner shows only while there are no months, so a reload
                // keeps existing months on screen. A disabled state that arrives while loading
                // with no months still shows the spinner. An error with months already loaded
                // falls through to the list.
                state.loading && state.months.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                !state.enabled -> Text(tr("salary.disabled", "Salary details are not available."), Modifier.padding(24.dp), color = extended.inkSub)
                state.error != null && state.months.isEmpty() -> ErrorState(state.error!!, Modifier.fillMaxSize()) { viewModel.refresh() }
                else -> Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Each chip's list index is both what select receives and what is compared
                        // with state.selected.
                        state.months.forEachIndexed { i, m ->
                            FilterChip(selected = i == state.selected, onClick = { viewModel.select(i) }, label = { Text(m.monthKey) })
                        }
                    }
                    val cur = state.current
                    // A missing month or one without data still keeps the chips and the support
                    // button visible.
                    if (cur == null || !cur.hasData) {
                        Text(tr("salary.no_data", "No salary for this month yet."), color = extended.inkSub)
                    } else {
                        SalaryDetails(cur, state.previous)
                    }
                    TextButton(onClick = onNavigateToSupport) { Text(tr("salary.support", "A question about your salary? Contact support")) }
                }
            }
        }
    }
}

@Composable
private fun SalaryDetails(m: MySalaryDto, previous: MySalaryDto?) {
    val c = extended
    IosCard(padding = 16.dp) {
        Text(tr("salary.after_penalties", "Net salary"), color = c.inkSub, fontSize = 13.sp)
        // "%,.0f" groups thousands and rounds to whole units in the default locale, so 12345.6
        // becomes "12,346" under an English locale.
        Text("%,.0f".format(m.afterPenalties), color = c.inkStrong, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        // Shown only when a previous month is present.
        previous?.let { Text(tr("salary.previous", "Previous month: %1\$s", "%,.0f".format(it.afterPenalties)), color = c.inkHint, fontSize = 12.sp) }
    }
    IosCard(padding = 16.dp) {
        Line(tr("salary.basic", "Basic salary"), m.basicSalary)
        Line(tr("salary.allowances", "Allowances"), m.allowances)
        Line(tr("salary.service_years", "Service years"), m.serviceYearsAmount)
        Line(tr("salary.gift", "Gift"), m.gift)
        Line(tr("salary.monthly_total", "Monthly total"), m.monthlyTotal)
        Line(tr("salary.worked", "Worked salary"), m.workedSalary)
    }
    IosCard(padding = 16.dp) {
        // Converted because Line takes a Double.
        Line(tr("salary.working_days", "Working days"), m.workingDays.toDouble())
        Line(tr("salary.present_days", "Present days"), m.presentDays)
        Line(tr("salary.leave_days", "Leave days"), m.leaveDays)
        // Deductions are negated so they display with a minus sign: a late amount of 250 shows as
        // "-250".
        Line(tr("salary.late", "Late (%1\$s min)", m.lateMinutes), -m.lateMoney)
        Line(tr("salary.penalties", "Penalties"), -m.totalPenalty)
        Line(tr("salary.rewards", "Rewards (%1\$s)", m.rewardCount), m.totalReward)
        // Shown only when lessons were scheduled: 18 recorded of 20 scheduled displays as "18/20".
        if (m.lessonsScheduled > 0) Line(tr("salary.lessons", "Lessons recorded / scheduled"), m.lessonsRecorded.toDouble(), "/${m.lessonsScheduled}")
    }
}

@Composable
private fun Line(label: String, value: Double, suffix: String = "") {
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
        // The label takes all the spare width through weight, which pushes the value to the end of
        // the row.
        Text(label, Modifier.weight(1f), color = extended.inkMid, fontSize = 14.sp)
        Text("%,.0f".format(value) + suffix, color = extended.inkStrong, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}
