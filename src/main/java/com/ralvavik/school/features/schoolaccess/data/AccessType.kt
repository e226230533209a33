/*
 * Pairs an access type name with its user count, compared by both fields.
 */
package com.ralvavik.school.features.schoolaccess.data

data class AccessType(val name: String, val users: Int)
