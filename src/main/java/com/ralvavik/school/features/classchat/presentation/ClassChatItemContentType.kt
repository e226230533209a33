/*
 * Turns a per-subject content-type function into an index-based one by applying it to
 * items[index]. An out-of-range index throws.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject

class ClassChatItemContentType(
    private val contentType: (ClassChatSubject) -> Any?,
    private val items: List<ClassChatSubject>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
