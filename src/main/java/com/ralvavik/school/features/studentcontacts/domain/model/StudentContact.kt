package com.ralvavik.school.features.studentcontacts.domain.model

/**
 * One contact row for a student.
 *
 * [name] is null when no person is linked to the role. [phone] is null when
 * no contact method is recorded. Both fields can be null together.
 */
data class StudentContact(
    val role: ContactRole,
    val name: String?,
    val phone: String?,
    val image: String? = null
) {
    /** True when a phone number can be tapped to call. */
    val isAvailable: Boolean get() = !phone.isNullOrBlank()

    /** First letter of [name] uppercased for avatar fallback, or "?" when null. */
    val initial: String get() = name?.trim()?.firstOrNull()?.uppercaseChar()?.toString() ?: "?"

    /** True when a name is present for this role. */
    val hasName: Boolean get() = !name.isNullOrBlank()
}
