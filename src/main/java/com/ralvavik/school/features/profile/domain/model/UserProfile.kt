/*
 * Plain profile record in which only id is required; two values are derived from it on each read.
 */
package com.ralvavik.school.features.profile.domain.model

data class UserProfile(
    val id: Int,
    val userTypeId: Int?,
    val schoolId: Int?,
    val departmentId: Int?,
    val userCode: String?,
    val username: String?,
    val fullName: String?,
    val phone: String?,
    val email: String?,
    val imageUrl: String?,
    val userTypeName: String?,
    val schoolName: String?,
    val departmentName: String?
) {
    /**
     * Uses fullName unless it is blank, then username, then a dash; a blank username with a null
     * fullName gives "—".
     */
    val displayName: String get() = fullName?.takeIf { it.isNotBlank() } ?: (username ?: "").ifBlank { "—" }
    
    // Share of the profile fields that are filled in, from 0 to 1.
    val completion: Float get() {
        val items = listOf(fullName, phone, email, imageUrl, userCode, departmentName)
        val filled = items.count { !it.isNullOrBlank() }
        // Three of the six fields filled gives 3/6 = 0.5; coerceAtLeast keeps the divisor
        // non-zero.
        return filled.toFloat() / items.size.coerceAtLeast(1)
    }
}
