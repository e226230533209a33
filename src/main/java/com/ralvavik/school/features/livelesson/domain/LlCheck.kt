package com.ralvavik.school.features.livelesson.domain

/** سؤال فحص فهم ومجموع إجاباته. */
data class LlCheck(
    val id: Long,
    val question: String,
    val options: List<String>,
    val correct: Int?,
    val counts: List<Int>,
    val answered: Int,
    val total: Int,
    val shown: Boolean,
    val closed: Boolean,
    val mine: Int?,
)
