/*
 * Draws the teacher summary card of report counts below a 6dp gap, passing totalStu on as
 * students, with the same 16dp side padding as the report cards.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun TeacherHeroItem(total: Int, approved: Int, pending: Int, totalStu: Int) {
    Spacer(Modifier.height(6.dp))
    TeacherHero(
        total = total, approved = approved, pending = pending, students = totalStu,
        modifier = Modifier.padding(horizontal = 16.dp),
    )

}
