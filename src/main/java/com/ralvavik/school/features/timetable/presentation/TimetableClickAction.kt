/*
 * Click handler that forwards one timetable action to the captured view model. The actions are
 * refresh, switching to teacher or class mode, and moving one step back or forward.
 */
package com.ralvavik.school.features.timetable.presentation

class TimetableClickAction(val viewModel: TimetableViewModel, val variant: Int) : Function0<Any?> {

    // One class serves several timetable actions; the variant selects the action.
    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                viewModel.refresh()
                return Unit
            }
            1 -> {
                viewModel.setMode(TimetableMode.TEACHER)
                return Unit
            }
            2 -> {
                viewModel.setMode(TimetableMode.CLASS)
                return Unit
            }
            3 -> {
                // Negative steps move back and positive steps move forward, and each click moves
                // exactly one step.
                viewModel.step(-1)
                return Unit
            }
            4 -> {
                viewModel.step(1)
                return Unit
            }
            else -> {
                viewModel.refresh()
                return Unit
            }
        }
    }
}
