/*
 * Binds one plan to a click handler as a no-argument function; invoke passes that plan to onClick
 * for every kind value.
 */
package com.ralvavik.school.features.teacherplan.presentation

import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto

internal class PlanClickAction(
    private val onClick: (TeacherPlanDto) -> Unit,
    private val plan: TeacherPlanDto,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> onClick(plan)
            1 -> onClick(plan)
            else -> onClick(plan)
        }
    }
}
