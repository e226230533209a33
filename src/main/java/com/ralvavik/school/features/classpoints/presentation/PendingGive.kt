/*
 * Groups a skill, its target and a set of distinct reason ids.
 */
package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.domain.Skill

data class PendingGive(
    val skill: Skill,
    val target: GiveTarget,
    val reasons: Set<Int>
)
