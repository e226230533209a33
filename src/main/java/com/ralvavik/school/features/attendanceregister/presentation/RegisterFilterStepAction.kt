package com.ralvavik.school.features.attendanceregister.presentation

/**
 * Loads the register (id 0) or moves the date one step back or forward.
 */
internal class RegisterFilterStepAction(
    private val actions: RegisterFilterActions,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Ids 1, 3 and 5 step back; 2, 4 and any id above 5 step forward.
        when (classId) {
            0 -> actions.load()
            1 -> actions.step(-1)
            2 -> actions.step(+1)
            3 -> actions.step(-1)
            4 -> actions.step(+1)
            5 -> actions.step(-1)
            else -> actions.step(+1)
        }
    }
}
