/*
 * Holds one car type's fields, with zero and empty defaults for inUse and schoolName.
 */
package com.ralvavik.school.features.cartypes.data

data class CarTypeItem(
    val id: Int,
    val typeName: String,
    val capacity: Int,
    val description: String?,
    val isActive: Boolean,
    val schoolId: Int,
    val inUse: Int = 0,
    val schoolName: String = "",
) {
    /**
     * First character after trimming, uppercased, e.g. " sedan" gives "S"; blank names give "?".
     */
    val initial: String
        get() = typeName.trim().firstOrNull()?.uppercase() ?: "?"
}
