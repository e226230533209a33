/*
 * Keeps the state of a car type edit dialog. Field errors appear only after touched is set, while
 * canSave and dirtyAgainst always check the current text.
 */
package com.ralvavik.school.features.cartypes.presentation

import com.ralvavik.school.features.cartypes.data.CarTypeItem

data class CarTypeForm(
    val open: Boolean = false,
    val id: Int = 0,
    val schoolId: Int = 0,
    val typeName: String = "",     // required
    val capacity: String = "",     // required numeric string (seats)
    val description: String = "",
    val isActive: Boolean = true,
    val saving: Boolean = false,
    val error: String? = null,
    val touched: Boolean = false
) {
    val isNew: Boolean get() = id == 0
    val nameError: Boolean get() = touched && typeName.isBlank()

    val capacityValue: Int? get() = capacity.trim().toIntOrNull()
    /**
     * Blank, non-numeric or non-positive capacity text, such as 0 or abc, counts as an error.
     */
    val capacityError: Boolean
        get() = touched && (capacityValue == null || capacityValue!! <= 0)

    val canSave: Boolean
        get() = !saving && typeName.isNotBlank() && (capacityValue ?: 0) > 0 && schoolId > 0

    /**
     * With no stored item, any non-blank text is a change. Otherwise capacity is compared as a
     * parsed number, so " 5" matches 5.
     */
    fun dirtyAgainst(o: CarTypeItem?): Boolean =
        if (o == null)
            typeName.isNotBlank() || capacity.isNotBlank() || description.isNotBlank()
        else
            typeName != o.typeName
                    || (capacityValue != o.capacity)
                    || description != (o.description ?: "")
                    || isActive != o.isActive
}
