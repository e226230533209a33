/*
 * Models the reply to a marks save; every field has a default, so kotlinx.serialization accepts
 * replies that omit any key.
 */
package com.ralvavik.school.features.weeklyreport.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MarksSaveAnswerDto (

  val success   : Boolean = false,
  val message   : String? = null,
  val saved     : Int? = null,
  val data      : MarksTableDto? = null,
  val errors    : List<MarkErrorDto> = emptyList()

)
