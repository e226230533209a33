/*
 * Builds one card of the excuse list from its index. It reads the excuse at that index and marks
 * the card as busy while that excuse's id is in the deciding set. It hands the card approve and
 * reject callbacks that wrap the view model and the excuse.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.studentexcuse.domain.model.StudentExcuse

@Composable
private fun ExcuseItemContent(
  items: List<StudentExcuse>,
  viewModel: StudentExcuseViewModel,
  state: State<StudentExcuseUiState>,
  lazyListScope: LazyItemScope,
  index: Int,
) {
  // index must lie within items, or the list lookup throws IndexOutOfBoundsException.
  val excuse = items[index]
  Spacer(Modifier.height(8.dp))
  // isDeciding is set per card: with deciding = {7}, only the card whose excuse id is 7 shows as
  // busy. Each callback is remembered with viewModel and excuse as keys, so a new action object is
  // built only when either of them changes.
  ExcuseCard(
    excuse = excuse,
    modifier = Modifier.padding(horizontal = 14.dp),
    showActions = true,
    isDeciding = excuse.id in state.value.deciding,
    onApprove = remember(viewModel, excuse) { ApproveExcuseAction(viewModel, excuse) },
    onReject = remember(viewModel, excuse) { RejectExcuseAction(viewModel, excuse) }
  )
}
