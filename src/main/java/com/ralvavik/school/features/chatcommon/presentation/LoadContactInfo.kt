package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.runtime.ProduceStateScope
import com.ralvavik.school.features.chatcommon.data.ChatContactRepository

// Loads the contact once and publishes it as a finished load.
suspend fun ProduceStateScope<ContactInfoLoad>.loadContactInfo(repo: ChatContactRepository, userId: Int) {
    val data = repo.contact(userId)
    // Set only after repo.contact returns; if it throws, value keeps its earlier state.
    value = ContactInfoLoad(false, data)
}
