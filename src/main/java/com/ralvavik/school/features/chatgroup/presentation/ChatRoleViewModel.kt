/*
 * Publishes whether the signed-in user's role is Super Admin; the flag starts false and is set
 * once, asynchronously, when the view model is created.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Exposes the Super Admin role gate for the group-chat screens.
 */
@HiltViewModel
class ChatRoleViewModel @Inject constructor(session: SessionManager) : ViewModel() {

    private val _superAdmin = MutableStateFlow(false)
    val superAdmin: StateFlow<Boolean> = _superAdmin

    init {
        viewModelScope.launch {
            // Spaces are stripped and case is ignored, so "Super Admin" matches; a missing user or
            // role gives an empty string and false.
            val role = session.currentUser()?.userTypeName.orEmpty().replace(" ", "")
            _superAdmin.value = role.equals("SuperAdmin", ignoreCase = true)
        }
    }
}
