/*
 * Holds one student's board row: identity, avatar, and today and month point totals.
 */
package com.ralvavik.school.features.classpoints.domain

data class BoardStudent(
    val studentId: Int,
    val userId: Int,
    val name: String,
    val avatar: CreatureAvatar,
    val today: PointsSum,
    val month: PointsSum,
)
