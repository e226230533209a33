package com.ralvavik.school.features.studentcontacts.domain.model

/**
 * The 7 contact roles shown for a student.
 */
enum class ContactRole {
    /**
     * Declaration order sets ordinal and compareTo, so reordering changes any ordering by role.
     */
    DepartmentManager,
    VicePrincipal,
    Mentor,
    ClassAssistant,
    DriverManager,
    BusMentor,
    Driver
}
