/*
 * Places the period picker row in the list, showing the current fromDate and toDate from state.
 * Tapping a date only sets pickFrom or pickTo to true, leaving the actual picking to whatever
 * reads those flags. The quick-range buttons call the view model directly.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The quick ranges are passed as method references, so rangeToday, rangeWeek and rangeMonth must
 * be callable with no arguments.
 */
@Composable
internal fun LazyItemScope.ClassAbsencesPeriodItem(viewModel: ClassAbsencesViewModel, state: State<ClassAbsencesUiState>, pickFrom: MutableState<Boolean>, pickTo: MutableState<Boolean>) {
    // Donem — gun/hafta/ay hizli secim + ozel aralik.
                  CaPeriod(
                      fromDate = state.value.fromDate,
                      toDate = state.value.toDate,
                      onPickFrom = { pickFrom.value = true },
                      onPickTo = { pickTo.value = true },
                      onToday = viewModel::rangeToday,
                      onWeek = viewModel::rangeWeek,
                      onMonth = viewModel::rangeMonth,
                      modifier = Modifier.padding(horizontal = 14.dp),
                  )
}
