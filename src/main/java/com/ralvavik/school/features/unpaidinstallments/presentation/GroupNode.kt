/*
 * Holds one class-and-group section inside a department; its key joins the class and group names
 * with a hyphen.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment

data class GroupNode(
    val key: String,
    val className: String,
    val groupName: String,
    val students: List<UnpaidInstallment>
)
