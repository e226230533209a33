/*
 * Holds a school's integer id and name as an immutable value, compared by both fields.
 */
package com.ralvavik.school.features.schoolaccess.data

data class AccessSchool(val id: Int, val name: String)
