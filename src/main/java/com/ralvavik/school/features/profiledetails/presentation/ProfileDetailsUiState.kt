/*
 * UI state for profile details, which starts out loading with no details and no error.
 */
package com.ralvavik.school.features.profiledetails.presentation

import com.ralvavik.school.features.profiledetails.domain.model.ProfileDetails

data class ProfileDetailsUiState(
    val loading: Boolean = true,
    val details: ProfileDetails? = null,
    val error: String? = null,
)
