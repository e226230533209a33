package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMember

// Maps a list index to the key of the member at that index.
class ItemKeyLambda(private val key: (GroupMember) -> Any, private val items: List<GroupMember>) : (Int) -> Any { override fun invoke(index: Int): Any = key(items[index]) }
