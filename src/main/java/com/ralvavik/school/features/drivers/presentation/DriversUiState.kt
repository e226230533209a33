/*
 * Immutable snapshot of the drivers screen: loaded schools, drivers, car types and departments,
 * list controls, the form and a pending event. The visible list and its counts are stored as
 * precomputed values. Lookups resolve ids against the loaded lists and give empty or null results
 * when nothing matches.
 */
package com.ralvavik.school.features.drivers.presentation

import com.ralvavik.school.features.cartypes.data.CarTypeItem
import com.ralvavik.school.features.drivers.data.DriverItem
import com.ralvavik.school.features.transportcommon.data.TxDepartment
import com.ralvavik.school.features.transportcommon.data.TxSchool

data class DriversUiState(
    val schools: List<TxSchool> = emptyList(),
    val schoolId: Int = 0,
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val error: String? = null,
    val fromCache: Boolean = false,
    val cachedAt: Long? = null,
    val all: List<DriverItem> = emptyList(),
    val carTypes: List<CarTypeItem> = emptyList(),
    val departments: List<TxDepartment> = emptyList(),
    /** List controls. */
    val search: String = "",
    val sort: DriverListSort = DriverListSort.Name,
    val activeOnly: Boolean = true,
    val withBusOnly: Boolean = false,
    val departmentId: Int? = null,
    val busy: Boolean = false,
    val form: DriverForm = DriverForm(),
    val event: DrEvent? = null,
    /** Derived display values. */
    val visible: List<DriverItem> = emptyList(),
    val withBus: Int = 0,
    val inactive: Int = 0,
    val files: Int = 0,
) {
    /**
     * Gives an empty string while no loaded school has schoolId.
     */
    val schoolName get() = schools.find { it.id == schoolId }?.name.orEmpty()
    val multiSchool get() = schools.size > 1
    /** A narrowing control is active. */
    val filtering get() = search.isNotBlank() || !activeOnly || withBusOnly || departmentId != null

    /**
     * A type named Van with capacity 8 gives "Van · 8". A capacity of 0 or less gives just the
     * name, and a null or unknown id gives null.
     */
    fun carTypeName(id: Int?): String? =
        carTypes.find { it.id == id }?.let { if (it.capacity > 0) "${it.typeName} · ${it.capacity}" else it.typeName }

    /**
     * Gives null when no department has this id.
     */
    fun departmentName(id: Int?): String? = departments.find { it.id == id }?.name
}
