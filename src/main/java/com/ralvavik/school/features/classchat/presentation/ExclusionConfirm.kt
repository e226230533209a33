/*
 * Groups user ids, names and an exclude flag for one confirmation.
 */
package com.ralvavik.school.features.classchat.presentation

data class ExclusionConfirm(
    val userIds: List<Int>,
    val names: List<String>,
    val exclude: Boolean,
)
