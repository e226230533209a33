package com.ralvavik.school.features.teacherplan.data.repository

import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto

import java.time.LocalDate

/** Le plan de la semaine en cours + historique (plans des semaines
 *  précédentes). [nextOpensOn] = date où s'ouvre le formulaire de la
 *  semaine suivante. */
data class MyWeekPlans(
    val weekStart: LocalDate,
    val thisWeek: TeacherPlanDto?,  // null si aucun plan pour cette semaine
    val nextOpensOn: LocalDate,
    val history: List<TeacherPlanDto>,
)
