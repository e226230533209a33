/*
 * Renders the hero card for the class chat list, passing the number of subject rooms and the
 * member total fixed at construction.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.classchat.domain.model.ClassChatSubject

internal class ClassChatHeroCardItem(
    private val rooms: List<ClassChatSubject>,
    private val memberTotal: Int,
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        HeroCard(rooms.size, memberTotal)
    }
}
