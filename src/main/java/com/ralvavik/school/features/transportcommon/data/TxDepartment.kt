/*
 * Holds a department's id and the display name the repository resolved.
 */
package com.ralvavik.school.features.transportcommon.data

data class TxDepartment(val id: Int, val name: String)
