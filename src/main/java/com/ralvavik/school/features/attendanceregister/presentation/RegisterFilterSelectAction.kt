package com.ralvavik.school.features.attendanceregister.presentation

/**
 * Applies a selected option to the filter: department, class, mode (by index)
 * or the colour-edits flag.
 */
internal class RegisterFilterSelectAction(
    private val actions: RegisterFilterActions,
    private val classId: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Any id above 2 treats value as the colour-edits flag, so it must be a Boolean.
        when (classId) {
            0 -> actions.setDepartment(value as Int)
            1 -> actions.setClass(value as Int)
            // An out-of-range index throws here.
            2 -> actions.setMode(RegisterMode.entries[value as Int])
            else -> actions.setColorEdits(value as Boolean)
        }
    }
}
