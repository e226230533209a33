/*
 * Draws a mentor-report summary card: a large sent-over-total headline with a localized caption, a
 * Bar given the same two counts, and a row of labelled figures. Every figure comes from the
 * caller, and the only decisions made here are the colour of the not-sent figure and whether the
 * students figure appears at all.
 */
package com.ralvavik.school.features.mentorreports.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

@Composable
fun Summary(
    sent: Int,
    total: Int,
    colors: ExtendedColors,
    reports: Int,
    missing: Int,
    students: Int?,
) {
    Column(modifier = Modifier.padding(16.dp)) {
        // Both texts sit on the row's bottom edge, and the caption's 4dp bottom padding raises it
        // slightly against the larger count.
        Row(
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                text = "$sent / $total".ltr(),
                fontSize = 28.sp,
                color = colors.inkStrong,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.width(8.dp))
            // The caption is held to one ellipsized line so a long translation cannot make the row
            // taller. The fallback takes sent as the first argument and total as the second, so
            // sent 3 and total 5 read "3 of 5 subjects sent".
            Text(
                text = tr(
                    "mreports.subjects_sent",
                    "%1\$d of %2\$d subjects sent",
                    sent,
                    total,
                ),
                fontSize = 13.sp,
                color = colors.inkHint,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(bottom = 4.dp),
            )
        }
        Spacer(Modifier.height(8.dp))
        Bar(sent = sent, total = total, modifier = Modifier.fillMaxWidth())
        Spacer(Modifier.height(14.dp))
        // Each Stat has weight 1f, so the row splits into equal columns: three when students is
        // null and four otherwise.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            Stat(
                value = reports.toString(), label = tr("mreports.reports", "Reports"),
                color = Blue, modifier = Modifier.weight(1f),
            )
            Stat(
                value = sent.toString(), label = tr("mreports.sent", "Sent"),
                color = Ok, modifier = Modifier.weight(1f),
            )
            // A count of zero uses the hint colour, so only a positive number of unsent reports is
            // drawn in Miss.
            Stat(
                value = missing.toString(),
                label = tr("mreports.missing", "Not sent"),
                color = if (missing > 0) Miss else colors.inkHint,
                modifier = Modifier.weight(1f),
            )
            if (students != null) {
                Stat(
                    value = students.toString(),
                    label = tr("mreports.students", "Students"),
                    color = Indigo, modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
