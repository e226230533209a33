package com.ralvavik.school.features.chatcommon.data

/** Departamento do contato. */
data class ContactDept(
    val id: Int?,
    val name: String
)
