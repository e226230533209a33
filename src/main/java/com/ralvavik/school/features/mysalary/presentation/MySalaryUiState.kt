package com.ralvavik.school.features.mysalary.presentation

import com.ralvavik.school.features.mysalary.data.MySalaryDto

data class MySalaryUiState(
    val loading: Boolean = true,
    val enabled: Boolean = true,
    val months: List<MySalaryDto> = emptyList(),
    val selected: Int = 0,
    val error: String? = null,
) {
    /**
     * Null while months is empty or selected falls outside it; getOrNull never throws.
     */
    val current: MySalaryDto? get() = months.getOrNull(selected)

    // The month right after the selected one, null when it's out of range OR has no salary data.
    val previous: MySalaryDto? get() = months.getOrNull(selected + 1)?.takeIf { it.hasData }
}
