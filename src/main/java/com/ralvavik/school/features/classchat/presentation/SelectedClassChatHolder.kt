package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject

/** Holds the currently selected class chat subject. */
object SelectedClassChatHolder {
    /**
     * Process-wide and mutable; null until set, and not persisted, so it is lost when the process
     * restarts.
     */
    var subject: ClassChatSubject? = null
}
