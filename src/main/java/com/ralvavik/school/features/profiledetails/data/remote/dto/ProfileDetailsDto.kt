package com.ralvavik.school.features.profiledetails.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One payload for student and employee; fields the role does not use stay null.
 */
@Serializable
data class ProfileDetailsDto(
    val role: String? = null,
    val fullName: String? = null,
    val gender: String? = null,
    val dateOfBirth: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val imageUrl: String? = null,
    val code: String? = null,
    val departmentName: String? = null,
    val schoolName: String? = null,
    val classGroup: String? = null,
    val studentTypeName: String? = null,
    val guardianName: String? = null,
    val guardianPhone: String? = null,
    val bloodType: String? = null,
    val nationality: String? = null,
    val enrollmentDate: String? = null,
    val placeOfBirth: String? = null,
    val religion: String? = null,
    val address: String? = null,
    val motherPhone: String? = null,
    val jobTitle: String? = null,
    val employeeTypeName: String? = null,
    val subjectName: String? = null,
    val hireDate: String? = null,
    val yearsOfService: Int? = null,
    val university: String? = null,
)
