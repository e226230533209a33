/*
 * Holds the driver dialog's state as one immutable value; each edit makes a copy, and the derived
 * flags decide when to show the name error and when saving is allowed.
 */
package com.ralvavik.school.features.drivers.presentation

import com.ralvavik.school.features.drivers.data.DriverAttachmentItem

/**
 * The default attachCategory takes the first entry of ATTACH_CATEGORIES, so an empty list makes
 * construction throw.
 */
data class DriverForm(
    val open: Boolean = false,
    val id: Int = 0,
    val schoolId: Int = 0,
    val name: String = "",
    val phone1: String = "",
    val phone2: String = "",
    val address: String = "",
    val plateNumber: String = "",
    val busNumber: String = "",
    val dateOfBirth: String? = null,
    val carTypeId: Int? = null,
    val departmentId: Int? = null,
    val imagePath: String? = null,
    val isActive: Boolean = true,
    val userCode: String? = null,
    /** محرر كلمة المرور. */
    val password: String = "",
    /** كلمة المرور الحالية للسائق المُحمّل. */
    val loadedPassword: String = "",
    val showPassword: Boolean = false,
    val attachCategory: String = ATTACH_CATEGORIES.first(),
    val attachNote: String = "",
    val saving: Boolean = false,
    val uploading: Boolean = false,
    val error: String? = null,
    val touched: Boolean = false,
    // ملفات السائق المرفقة.
    val attachments: List<DriverAttachmentItem> = emptyList(),
    val attachmentsLoading: Boolean = false,
) {
    /**
     * An id of 0, the default, counts as new.
     */
    val isNew: Boolean get() = id == 0
    /**
     * Stays false until touched is set, so a blank new form opens without an error.
     */
    val nameError: Boolean get() = touched && name.isBlank()
    /**
     * The default schoolId of 0 keeps this false until a school is set.
     */
    val canSave: Boolean
        get() = !saving && !uploading && name.isNotBlank() && schoolId > 0
}
