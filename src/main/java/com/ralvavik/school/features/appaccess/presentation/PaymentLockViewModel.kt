/*
 * Lets the payment lock screen sign the user out and report completion through a callback.
 */
package com.ralvavik.school.features.appaccess.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.auth.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class PaymentLockViewModel @Inject constructor(
    private val auth: AuthRepository
) : ViewModel() {

    fun logout(onDone: () -> Unit) {
        viewModelScope.launch {
            auth.logout()
            // Reached only after logout returns, so a throw or a cleared view model skips it.
            onDone()
        }
    }
}
