package com.ralvavik.school.features.directmessage.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Charge la liste des messages sauvegardés. */
internal fun DirectMessageViewModel.loadSaved() {
    // Return value unused; the launch is cancelled with the view model.
    viewModelScope.launch { savedRepo.list() }
}
