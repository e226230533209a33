package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMember

// Maps a list index to the content type of the member at that index.
class ItemContentTypeLambda(private val contentType: (GroupMember) -> Any?, private val items: List<GroupMember>) : (Int) -> Any? { override fun invoke(index: Int): Any? = contentType(items[index]) }
