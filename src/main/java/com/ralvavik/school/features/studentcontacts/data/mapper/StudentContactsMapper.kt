/*
 * Turns the flat contacts DTO, which holds a name, phone and image for each role, into a bundle of
 * role-tagged contacts in a fixed order from department manager to driver. Six of the roles always
 * produce an entry whatever their fields hold. The class assistant is dropped when its hasName is
 * false.
 */
package com.ralvavik.school.features.studentcontacts.data.mapper

import com.ralvavik.school.features.studentcontacts.data.remote.dto.StudentContactsDto
import com.ralvavik.school.features.studentcontacts.domain.model.ContactRole
import com.ralvavik.school.features.studentcontacts.domain.model.StudentContact
import com.ralvavik.school.features.studentcontacts.domain.model.StudentContactsBundle

fun StudentContactsDto.toDomain(): StudentContactsBundle {
    // Filtering runs after the list is built, so the remaining entries keep their order; for
    // example, Mentor is followed directly by DriverManager when the assistant is dropped.
    return StudentContactsBundle(
        listOf(
            StudentContact(ContactRole.DepartmentManager, manager, managerPhone, managerImage),
            StudentContact(ContactRole.VicePrincipal, vicePrincipal, vicePrincipalPhone, vicePrincipalImage),
            StudentContact(ContactRole.Mentor, mentor, mentorPhone, mentorImage),
            StudentContact(ContactRole.ClassAssistant, classAssistant, classAssistantPhone, classAssistantImage),
            StudentContact(ContactRole.DriverManager, managerDrivers, managerDriversPhone, managerDriversImage),
            StudentContact(ContactRole.BusMentor, busMentor, busMentorPhone, busMentorImage),
            StudentContact(ContactRole.Driver, driver, driverPhoneNumber, driverImage)
        ).filterNot { it.role == ContactRole.ClassAssistant && !it.hasName }
    )
}
