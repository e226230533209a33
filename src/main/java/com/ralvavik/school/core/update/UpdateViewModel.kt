/*
 * Exposes the update manager's state flow to the UI unchanged, and on request calls the manager's
 * check with true and a language value taken from the context.
 */
package com.ralvavik.school.core.update

import android.content.Context
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

class UpdateViewModel @Inject constructor(val manager: AppUpdateManager) : ViewModel() {
    /** État du gating/auto-update. */
    val state: StateFlow<UpdateUiState> = manager.state

    /** Vérification manuelle, forcée. */
    fun checkNow(ctx: Context) {
        manager.check(true, langOf(ctx))
    }
}
