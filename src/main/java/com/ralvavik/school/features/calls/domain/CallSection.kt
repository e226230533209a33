package com.ralvavik.school.features.calls.domain

/**
 * One labelled group in the contact directory, with an optional [title].
 */
data class CallSection(
    val key: String,
    val title: String?,
    val people: List<CallPeer>,
)
