/*
 * Orders chat items so those with more unread messages come first.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem

internal val unreadCountDescending = compareByDescending<DirectChatItem> { it.unreadCount }
