package com.ralvavik.school.features.cartypes.presentation

import com.ralvavik.school.features.cartypes.data.CarTypeItem
import com.ralvavik.school.features.transportcommon.data.TxSchool

/** Screen state for the car types list. */
data class CarTypesUiState(
    val schools: List<TxSchool> = emptyList(),
    val schoolId: Int = ALL_SCHOOLS,            // 0 = all
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    /** True while a newly picked school has no snapshot to show yet. */
    val schoolChanging: Boolean = false,
    val error: String? = null,
    val fromCache: Boolean = false,
    val cachedAt: Long? = null,

    val all: List<CarTypeItem> = emptyList(),
    val search: String = "",
    val sort: CarTypeSort = CarTypeSort.Name,
    val activeOnly: Boolean = false,

    val busy: Boolean = false,
    val form: CarTypeForm = CarTypeForm(),
    val event: CtEvent? = null,

    // Derived from [all] by derive() — filtered + sorted.
    val visible: List<CarTypeItem> = emptyList(),
    val totalSeats: Int = 0,                    // sum over all(unfiltered)
    val inUseCount: Int = 0,
) {
    /**
     * Empty for the all-schools scope, and also when no loaded school has this id.
     */
    val schoolName: String get() = if (schoolId == ALL_SCHOOLS) "" else schools.firstOrNull { it.id == schoolId }?.name.orEmpty()
    /**
     * True only when two or more schools are loaded.
     */
    val multiSchool: Boolean get() = schools.size > 1
}
