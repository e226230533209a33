/*
 * Draws the sign-in form from LoginViewModel state. Both text fields write through the view
 * model's change handlers. The button passes both navigation callbacks into login, so the view
 * model chooses between the main screen and the payment lock. A session-expired note, an error
 * line and an in-button spinner reflect state, while the saved-accounts button only navigates.
 */
package com.ralvavik.school.features.auth.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.localization.tr

/**
 * Sign-in form. [onPaymentLock] receives the lock message and amount owed when the signed-in
 * student may not open the app; [onSwitchEntity] opens the saved accounts.
 */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onSwitchEntity: () -> Unit,
    onPaymentLock: (message: String?, amountOwed: Double) -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val cs = MaterialTheme.colorScheme
    Box(Modifier.fillMaxSize().background(cs.background), contentAlignment = Alignment.Center) {
        Column(
            Modifier.widthIn(max = 420.dp).fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(tr("login.title", "Sign in"), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
            // Set when the form was prefilled after a saved session expired.
            if (state.sessionExpired) {
                Text(tr("login.session_expired", "Your session expired. Sign in again."), color = cs.error)
            }
            // Each keystroke goes through onUsernameChange, which also clears any shown error.
            OutlinedTextField(
                value = state.username,
                onValueChange = viewModel::onUsernameChange,
                label = { Text(tr("login.username", "Username")) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // The transformation masks characters only on screen. The state still holds the plain
            // text.
            OutlinedTextField(
                value = state.password,
                onValueChange = viewModel::onPasswordChange,
                label = { Text(tr("login.password", "Password")) },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth(),
            )
            // Shows either the blank-field message or the repository's error message.
            state.error?.let { Text(it, color = cs.error) }
            // Disabled while loading, and login itself also returns early while loading, so a
            // double tap cannot start two requests.
            Button(
                onClick = { viewModel.login(onLoginSuccess, onPaymentLock) },
                enabled = !state.isLoading,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The spinner replaces the label while a request runs, and the full-width button
                // keeps its size.
                if (state.isLoading) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                else Text(tr("login.sign_in", "Sign in"))
            }
            // Navigates directly without touching the view model.
            TextButton(onClick = onSwitchEntity) {
                Text(tr("login.saved_accounts", "Saved accounts"))
            }
        }
    }
}
