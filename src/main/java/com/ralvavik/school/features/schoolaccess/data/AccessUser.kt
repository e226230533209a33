/*
 * Holds one user's access details for display.
 */
package com.ralvavik.school.features.schoolaccess.data

data class AccessUser(
    val id: Int,
    val name: String,
    val code: String?,
    val type: String,
    val homeSchoolId: Int,
    val homeSchool: String,
    val extraSchools: Int,
) {
    /**
     * Uses the first character after trimming, so " ann" gives "a"; an empty or all-space name
     * gives "?".
     */
    val initial: String get() = name.trim().firstOrNull()?.toString() ?: "?"
}
