package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.domain.Skill

/**
 * The most recent give: the created point ids, when it happened, the resolved [skill],
 * and the students it went to.
 */
internal data class LastGive(
    val pointIds: List<Long>,
    val atMs: Long,
    val skill: Skill,
    val studentIds: ArrayList<Long>,
)
