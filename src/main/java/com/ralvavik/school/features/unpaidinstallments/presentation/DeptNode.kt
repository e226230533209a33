/*
 * Holds a department's GroupNode children, total balance and student counts; allCount and
 * paidCount are optional.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

data class DeptNode(
    val name: String,
    val groups: List<GroupNode>,
    val balance: Long,
    val studentCount: Int,
    val allCount: Int? = null,
    val paidCount: Int? = null
)
