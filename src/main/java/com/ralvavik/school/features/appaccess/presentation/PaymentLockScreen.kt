/*
 * Shows a full-screen lock whose message and amount come from PaymentLockHolder, a shared object
 * that must be filled before this screen is composed, not from navigation arguments. The back
 * gesture is swallowed, so the sign-out button is the only way off the screen. That button passes
 * onNavigateToLogin into the view model's logout, and the view model decides when to call it.
 */
package com.ralvavik.school.features.appaccess.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.localization.tr

/**
 * Shown when a student's access is locked for an unpaid balance. Back does nothing; signing out
 * is the only way out.
 */
@Composable
fun PaymentLockScreen(
    onNavigateToLogin: () -> Unit,
    viewModel: PaymentLockViewModel = hiltViewModel(),
) {
    // An empty handler consumes every back press, so the user cannot return to whatever screen
    // sits behind the lock.
    BackHandler { }
    // A null or blank message falls back to the translated default text below.
    val message = PaymentLockHolder.message
    val amount = PaymentLockHolder.amountOwed
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.Center) {
        Column(
            Modifier.widthIn(max = 420.dp).fillMaxWidth().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Icon(Icons.Rounded.Lock, null, Modifier.size(56.dp), tint = MaterialTheme.colorScheme.error)
            Text(tr("payment_lock.title", "Access locked"), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Text(
                message?.takeIf { it.isNotBlank() }
                    ?: tr("payment_lock.message", "The app is locked until the outstanding payment is settled."),
                textAlign = TextAlign.Center,
            )
            // Zero or negative amounts hide this line. "%,.0f" adds grouping separators and drops
            // the decimals, using the default locale, so 1234567.0 shows as "1,234,567" in an
            // English locale.
            if (amount > 0) {
                Text(
                    tr("payment_lock.amount", "Amount owed: %s", *arrayOf(String.format("%,.0f", amount))),
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.error,
                )
            }
            // The callback is handed through, not called here, so navigation happens only when
            // logout invokes it.
            Button(onClick = { viewModel.logout(onNavigateToLogin) }, modifier = Modifier.fillMaxWidth()) {
                Text(tr("payment_lock.sign_out", "Sign out"))
            }
        }
    }
}
