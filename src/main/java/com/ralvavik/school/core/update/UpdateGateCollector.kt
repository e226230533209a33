/*
 * Turns each emitted manual-check result into a short toast message.
 */
package com.ralvavik.school.core.update

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

/** Reçoit le résultat d'une vérification manuelle et affiche un bref message. */
private class UpdateGateCollector(
    private val ctx: Context,
    private val upToDate: String,
    private val failed: String,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Only "up_to_date" selects upToDate; every other value fills the failure template with
        // one fixed string argument.
        val msg = when (value) {
            "up_to_date" -> upToDate
            else -> String.format(failed, "no connection")
        }
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }
}
