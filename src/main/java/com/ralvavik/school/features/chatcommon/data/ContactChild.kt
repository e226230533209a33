/*
 * One child listed on a contact; className may be null.
 */
package com.ralvavik.school.features.chatcommon.data

data class ContactChild(
    val fullName: String,
    val className: String?
)
