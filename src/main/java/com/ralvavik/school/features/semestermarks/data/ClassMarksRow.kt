package com.ralvavik.school.features.semestermarks.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** Une ligne (un élève) : [values] contient une valeur JSON brute par case. */
@Serializable
data class ClassMarksRow(val studentId: Int, val values: List<JsonElement>)
