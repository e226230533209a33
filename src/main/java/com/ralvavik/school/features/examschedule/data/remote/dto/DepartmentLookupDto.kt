/*
 * Department id and name pair; keys missing from the JSON take the declared defaults.
 */
package com.ralvavik.school.features.examschedule.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DepartmentLookupDto(val id: Int = 0, val name: String = "")
