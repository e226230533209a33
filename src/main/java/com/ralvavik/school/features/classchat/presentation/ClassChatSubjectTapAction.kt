/*
 * Zero-argument callback bound to one subject. Invoking it passes that subject to the supplied tap
 * handler.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject

internal class ClassChatSubjectTapAction(
    private val onSubjectTap: (ClassChatSubject) -> Unit,
    private val s: ClassChatSubject,
) : () -> Unit {
    override fun invoke() = onSubjectTap(s)
}
