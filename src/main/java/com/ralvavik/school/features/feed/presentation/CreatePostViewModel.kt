package com.ralvavik.school.features.feed.presentation

const val POLL_MIN_OPTIONS = 2

/** Upper limit on poll options. */
const val POLL_MAX_OPTIONS = 10

/** Scopes each role may post to; students and parents get none. */
private fun availableScopesFor(userTypeName: String): List<FeedScope> = when {
    // Student and Parent are checked first, so a name that also contains Teacher or Admin gets no
    // scopes.
    userTypeName.contains("Student", true) || userTypeName.contains("Parent", true) ->
        emptyList()
    userTypeName.contains("Teacher", true) ->
        listOf(FeedScope.CLASS)
    userTypeName.contains("Admin", true) ->
        listOf(FeedScope.SCHOOL)
    else -> emptyList()
}
