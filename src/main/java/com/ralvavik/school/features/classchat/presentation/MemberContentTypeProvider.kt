/*
 * Supplies the content type for each lazy list index: null for every row, so all rows share one
 * type.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatMember

private class MemberContentTypeProvider(
    private val items: List<ClassChatMember>,
) : (Int) -> Any? {
    /**
     * Reading items[index] throws for an index outside the list before null is returned.
     */
    override fun invoke(index: Int): Any? { items[index]; return null }
}
