/*
 * Zero-argument callback bound to one subject. Invoking it asks the view model to mark that
 * subject read.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject

internal class ClassChatMarkReadAction(
    private val vm: ClassChatSubjectsViewModel,
    private val s: ClassChatSubject,
) : () -> Unit {
    override fun invoke() = vm.markRead(s)
}
