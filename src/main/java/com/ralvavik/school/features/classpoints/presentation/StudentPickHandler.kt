/*
 * Handles the choice of a student from a sheet. It closes the view model's sheet and then reports
 * the pick through onPick.
 */
package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.domain.BoardStudent

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class StudentPickHandler(
  private val viewModel: ClassPointsViewModel,
  private val onPick: Function2<Int?, String?, Unit>,
  private val kind: Int
) : Function1<BoardStudent, Unit> {
  override fun invoke(student: BoardStudent) {
    when (kind) {
      // The sheet is closed before onPick runs. Kind 0 reports the studentId, while any other kind
      // reports the userId; the student's name is passed in both cases.
      0 -> { viewModel.closeSheet(); onPick(student.studentId, student.name) }
      else -> { viewModel.closeSheet(); onPick(student.userId, student.name) }
    }
  }
}
