package com.ralvavik.school.features.calls.call

import android.content.ComponentName
import android.content.Context
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.util.Log

/** The app's self-managed Telecom phone account, whose calls [CallConnectionService] carries. */
fun handle(context: Context): PhoneAccountHandle =
    PhoneAccountHandle(ComponentName(context, CallConnectionService::class.java), "ralvavik-calls")

/** Registers the phone account once; false where Telecom refuses it (the call then runs in the app only). */
fun ensureRegistered(context: Context): Boolean = runCatching {
    val telecom = context.getSystemService(TelecomManager::class.java) ?: return false
    val h = handle(context)
    if (telecom.getPhoneAccount(h) == null) {
        telecom.registerPhoneAccount(
            PhoneAccount.builder(h, context.applicationInfo.loadLabel(context.packageManager))
                .setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED).build(),
        )
    }
    true
}.getOrElse { Log.w("CallTelecom", "phone account not registered", it); false }
