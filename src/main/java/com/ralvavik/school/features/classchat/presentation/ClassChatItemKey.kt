package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject

class ClassChatItemKey(
    private val key: (ClassChatSubject) -> Any,
    private val items: List<ClassChatSubject>,
) : (Int) -> Any {
    /**
     * index must be a valid index into items, otherwise this throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
