package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/** Request body for opening a check. */
@Serializable
internal data class CheckBody(val question: String, val options: List<String>, val correct: Int? = null)
