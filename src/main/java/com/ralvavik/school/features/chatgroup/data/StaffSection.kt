package com.ralvavik.school.features.chatgroup.data

/**
 * Equality and hashing use the mutable people list's current contents.
 */
data class StaffSection(
    val departmentId: Int,
    val title: String,
    val people: ArrayList<ChatUser>
)
