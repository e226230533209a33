/*
 * Class of a contact; the id is null when the class came as a plain name.
 */
package com.ralvavik.school.features.chatcommon.data

data class ContactClass(
    val classGroupId: Int?,
    val name: String
)
