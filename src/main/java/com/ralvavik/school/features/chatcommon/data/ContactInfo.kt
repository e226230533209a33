/*
 * Contact card built by ChatContactRepository, whose userId matches the requested id; any list may
 * be empty, and nullable fields are null when not read.
 */
package com.ralvavik.school.features.chatcommon.data

data class ContactInfo(
    val userId: Int,
    val fullName: String?,
    val photoUrl: String?,
    val roleKey: String?,
    val roleLabel: String?,
    val departments: ArrayList<ContactDept>,
    val subjects: List<String>,
    val classes: ArrayList<ContactClass>,
    val children: ArrayList<ContactChild>,
    val groupsInCommon: ArrayList<ContactGroup>,
    val mediaCount: Int?,
    val scheduledCount: Int?
)
