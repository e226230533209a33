package com.ralvavik.school.features.classchat.presentation

/**
 * Blocks with a null or an empty school or department share one key.
 */
internal data class DeptBlock(
    val school: String?,
    val department: String?,
    val classes: ArrayList<ClassBlock>,
) {
    /** Key made of school and department, missing parts as empty text. */
    val key: String get() = "${school.orEmpty()}|${department.orEmpty()}"
}
