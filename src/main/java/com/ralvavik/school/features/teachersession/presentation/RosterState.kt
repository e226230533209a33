package com.ralvavik.school.features.teachersession.presentation

import com.ralvavik.school.features.teachersession.data.remote.dto.SessionStudentsDto

/** Roster cache keyed by session id. */
data class RosterState(
    val data: Map<Int, SessionStudentsDto>,
    val loading: Set<Int>,
    val error: Map<Int, String?>,
)
