/*
 * Moves from Loading to Ready with the fetched UserProfile, or to Error with a message to show.
 */
package com.ralvavik.school.features.profile.presentation

import com.ralvavik.school.features.profile.domain.model.UserProfile

/** State of the profile fetch. */
sealed interface ProfileUiState {
    data object Loading : ProfileUiState
    data class Ready(val profile: UserProfile) : ProfileUiState
    data class Error(val message: String) : ProfileUiState
}
