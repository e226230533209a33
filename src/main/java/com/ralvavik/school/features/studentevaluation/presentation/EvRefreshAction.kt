/*
 * Callback that asks the view model to refresh; both kind values call model.refresh().
 */
package com.ralvavik.school.features.studentevaluation.presentation

class EvRefreshAction(
    private val model: StudentEvaluationViewModel,
    private val kind: Int
) : Function0<Unit> {
    override operator fun invoke() {
        when (kind) {
            0 -> model.refresh()
            else -> model.refresh()
        }
    }
}
