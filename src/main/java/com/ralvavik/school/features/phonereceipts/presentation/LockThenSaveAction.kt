package com.ralvavik.school.features.phonereceipts.presentation

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

/**
 * "Save and lock" button tap: gate the save behind a device re-authentication. When
 * askLock is set AND the device is secure, launch the OS lock screen through [lockLauncher].
 * Otherwise save directly.
 */
internal class LockThenSaveAction(
    private val ctx: Context,
    private val lockTitle: String,
    private val lockLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val vm: PhoneReceiptsViewModel,
    private val state: MutableState<PrUiState>,
) : () -> Unit {
    override fun invoke() {
        val km = ctx.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        val gateIntent = when {
            // No gate when askLock is off, the keyguard service is missing, or the device has no
            // secure lock, since no credential screen can be shown then.
            !state.value.askLock || km == null || !km.isDeviceSecure -> null
            else -> km.createConfirmDeviceCredentialIntent(lockTitle, null)
        }
        // On the gated path the save is left to lockLauncher's result callback.
        if (gateIntent != null) lockLauncher.launch(gateIntent) else vm.save()
    }
}
