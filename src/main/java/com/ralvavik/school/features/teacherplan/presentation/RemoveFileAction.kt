/*
 * Function object bound to one pending file; calling it asks the view model to remove that file.
 */
package com.ralvavik.school.features.teacherplan.presentation

private class RemoveFileAction(
    private val viewModel: TeacherPlanViewModel,
    private val pf: PendingFile,
) : () -> Unit {
    override fun invoke() {
        viewModel.removeFile(pf)
    }
}
