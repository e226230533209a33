/*
 * Shows a department's name, in bold when its id matches the selected department in the UI state;
 * a null name shows as empty text.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.ralvavik.school.features.timetable.data.TimetableDepartmentDto

internal class DepartmentLabel(
    private val dto: TimetableDepartmentDto,
    private val state: TimetableUiState,
) : @Composable (() -> Unit) {

  @Composable
  override fun invoke() {
          Text(
              text = dto.departmentName.orEmpty(),
              fontWeight = if (state.departmentId != null && dto.departmentId == state.departmentId) FontWeight.Companion.Bold else FontWeight.Companion.Normal,
          )
  }
}
