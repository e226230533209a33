/*
 * Groups students under gave, plus a noPoints list that may be null.
 */
package com.ralvavik.school.features.classpoints.data

data class BtSections(val gave: List<BtStudentDto>, val noPoints: ArrayList<BtSpgReceivedStudentDto>?)
