package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatMember

/** Builds the list key for the member at an index. */
private class MemberKeyProvider(
    private val key: (Int, ClassChatMember) -> Any,
    private val items: List<ClassChatMember>,
) : (Int) -> Any {
    /**
     * Throws if index is outside items; the key function receives both the index and the member.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
