/*
 * Immutable snapshot of one student's rewards screen: load and failure flags, optional spendable
 * total, reward items, busy flag and last triple.
 */
package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.domain.BoardStudent

data class RewardsState(
    val student: BoardStudent,
    val loading: Boolean,
    val failed: Boolean,
    val spendable: Int?,
    val rewards: List<CpRewardItem>,
    val busy: Boolean,
    val last: Triple<String, Int, String>?,
)
