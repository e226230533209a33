/*
 * True when any message in the list has the given id; an empty list gives false.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage

internal fun containsMessageId(list: List<ClassChatMessage>, messageId: Int): Boolean =
    list.any { it.id == messageId }
