/*
 * True if any listed message has the given id; empty lists give false.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.directmessage.domain.model.DirectMessage

internal fun containsMessageId(messages: List<DirectMessage>, messageId: Int): Boolean = messages.any { it.id == messageId }
