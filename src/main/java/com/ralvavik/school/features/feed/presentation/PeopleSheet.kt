package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedPerson

/** State for the "people" bottom sheet. */
data class PeopleSheet(
    val title: String,
    val loading: Boolean,
    val people: List<FeedPerson> = emptyList(),
)
