package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.data.DirectoryPerson

// One lazily loaded directory section. `people` stays empty until it is loaded.
data class DirectorySection(
    val key: String, val id: Int, val title: String, val subtitle: String?,
    val people: List<DirectoryPerson> = emptyList(), val loaded: Boolean = false,
    val loading: Boolean = false,
)
