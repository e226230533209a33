/*
 * Plain holder of the isVp flag, a non-null class list and optional totals.
 */
package com.ralvavik.school.features.chatgroup.data

data class MyClassTeachers(
    val isVp: Boolean,
    val classes: List<MyClassDto>,
    val totals: MyClassTotals?,
)
