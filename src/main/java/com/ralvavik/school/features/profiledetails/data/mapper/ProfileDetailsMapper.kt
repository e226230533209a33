/*
 * Converts the network profile-details DTO into the domain model by copying every field across
 * under the same name. Only role is changed: a null role becomes an empty string, because the
 * domain model declares role as non-null.
 */
package com.ralvavik.school.features.profiledetails.data.mapper

import com.ralvavik.school.features.profiledetails.data.remote.dto.ProfileDetailsDto
import com.ralvavik.school.features.profiledetails.domain.model.ProfileDetails

/**
 * Because role falls back to an empty string, a response without a role yields a result whose
 * isStudent and isEmployee are both false.
 */
fun ProfileDetailsDto.toDomain() = ProfileDetails(
    role = role.orEmpty(),
    fullName = fullName,
    gender = gender,
    dateOfBirth = dateOfBirth,
    phone = phone,
    email = email,
    imageUrl = imageUrl,
    code = code,
    departmentName = departmentName,
    schoolName = schoolName,
    classGroup = classGroup,
    studentTypeName = studentTypeName,
    guardianName = guardianName,
    guardianPhone = guardianPhone,
    bloodType = bloodType,
    nationality = nationality,
    enrollmentDate = enrollmentDate,
    placeOfBirth = placeOfBirth,
    religion = religion,
    address = address,
    motherPhone = motherPhone,
    jobTitle = jobTitle,
    employeeTypeName = employeeTypeName,
    subjectName = subjectName,
    hireDate = hireDate,
    yearsOfService = yearsOfService,
    university = university
)
