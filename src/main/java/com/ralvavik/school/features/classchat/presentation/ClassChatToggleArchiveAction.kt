/*
 * Zero-argument callback bound to one subject. Invoking it asks the view model to toggle that
 * subject's archived state.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject

internal class ClassChatToggleArchiveAction(
    private val vm: ClassChatSubjectsViewModel,
    private val s: ClassChatSubject,
) : () -> Unit {
    override fun invoke() = vm.toggleArchive(s)
}
