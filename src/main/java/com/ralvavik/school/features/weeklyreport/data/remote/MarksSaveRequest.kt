/*
 * Body for saving marks for one class group and subject; no field has a default, so every field is
 * required.
 */
package com.ralvavik.school.features.weeklyreport.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MarksSaveRequest (

  val classGroupId  : Int,
  val subjectId     : Int,
  val marks         : List<MarkSaveItem>

)
