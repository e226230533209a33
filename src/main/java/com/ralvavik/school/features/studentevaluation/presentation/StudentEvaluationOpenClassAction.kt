/*
 * A callback object that opens one class, with its dto fixed when the object is built.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import com.ralvavik.school.features.studentevaluation.data.EvClassDto

private class StudentEvaluationOpenClassAction(
    private val vm: StudentEvaluationViewModel, private val dto: EvClassDto,
) : () -> Unit { override fun invoke() { vm.openClass(dto) } }
