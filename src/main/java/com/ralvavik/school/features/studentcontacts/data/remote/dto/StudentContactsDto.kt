package com.ralvavik.school.features.studentcontacts.data.remote.dto

import kotlinx.serialization.Serializable

/** Contacts of one student as api/StudentContacts/GetByUserId sends them: a name, phone and image per role. */
@Serializable
data class StudentContactsDto(
    val manager: String? = null,
    val managerPhone: String? = null,
    val managerImage: String? = null,
    val vicePrincipal: String? = null,
    val vicePrincipalPhone: String? = null,
    val vicePrincipalImage: String? = null,
    val mentor: String? = null,
    val mentorPhone: String? = null,
    val mentorImage: String? = null,
    val classAssistant: String? = null,
    val classAssistantPhone: String? = null,
    val classAssistantImage: String? = null,
    val managerDrivers: String? = null,
    val managerDriversPhone: String? = null,
    val managerDriversImage: String? = null,
    val busMentor: String? = null,
    val busMentorPhone: String? = null,
    val busMentorImage: String? = null,
    val driver: String? = null,
    val driverPhoneNumber: String? = null,
    val driverImage: String? = null,
)
