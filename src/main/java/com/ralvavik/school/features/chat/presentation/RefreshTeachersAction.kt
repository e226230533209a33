/*
 * Wraps a MyTeachersViewModel as a no-argument callback that calls refresh every time it is
 * invoked.
 */
package com.ralvavik.school.features.chat.presentation

import com.ralvavik.school.features.myteachers.presentation.MyTeachersViewModel

private class RefreshTeachersAction(
    private val viewModel: MyTeachersViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
