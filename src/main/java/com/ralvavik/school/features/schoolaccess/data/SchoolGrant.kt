package com.ralvavik.school.features.schoolaccess.data

/** A school row from a user's access matrix. */
data class SchoolGrant(
    val schoolId: Int,
    val name: String,
    val isHome: Boolean,
    val isGranted: Boolean,
    val grantedOn: String?,
    val grantedBy: String?,
    val note: String?,
    val canChange: Boolean,
)
