/*
 * Outcome of a staff-list load: people with an optional department count, missing, or failed.
 */
package com.ralvavik.school.features.chatgroup.data

sealed interface StaffLoad {
    data class Ok(val people: ArrayList<StaffPerson>, val departmentCount: Int?) : StaffLoad
    data object Missing : StaffLoad
    data class Failed(val message: String?) : StaffLoad
}
