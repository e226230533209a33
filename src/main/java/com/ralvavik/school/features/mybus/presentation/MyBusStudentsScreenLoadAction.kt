package com.ralvavik.school.features.mybus.presentation

/**
 * Reloads the list (refresh / retry) for the enclosing screen.
 */
internal class MyBusStudentsScreenLoadAction(private val viewModel: MyBusStudentsViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Both branches reload without the cache read, so kind makes no difference here.
        when (kind) {
            0 -> viewModel.load(false)
            else -> viewModel.load(false)
        }
    }
}
