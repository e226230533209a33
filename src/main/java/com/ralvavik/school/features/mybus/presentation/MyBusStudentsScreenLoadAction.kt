package com.ralvavik.school.features.mybus.presentation

/**
 * Reloads the list (refresh / retry) for the enclosing screen.
 */
internal class MyBusStudentsScreenLoadAction(private val viewModel: MyBusStudentsViewModel, private val classId: Int) : () -> Unit {
    override fun invoke() {
        // Both branches reload without the cache read, so classId makes no difference here.
        when (classId) {
            0 -> viewModel.load(false)
            else -> viewModel.load(false)
        }
    }
}
