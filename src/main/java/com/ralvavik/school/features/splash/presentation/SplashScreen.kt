/*
 * Shows a centred logo and the app name on the theme background, and turns each non-loading
 * SplashUiState into exactly one navigation callback. The effect is keyed on the state value, so
 * it runs again only when that value changes. The payment-lock case passes its message and amount
 * owed on to the caller.
 */
package com.ralvavik.school.features.splash.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.R

/**
 * The logo screen: shows while [SplashViewModel] decides, then navigates once on its decision.
 */
@Composable
fun SplashScreen(
    onNavigateToLogin: () -> Unit,
    onNavigateToMain: () -> Unit,
    onNavigateToSwitchUser: () -> Unit,
    onNavigateToPaymentLock: (message: String?, amountOwed: Double) -> Unit,
    viewModel: SplashViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // Keyed on state: a new state value cancels the previous run and starts another.
    // Recompositions with an equal value do not navigate again.
    LaunchedEffect(state) {
        when (val s = state) {
            // Loading does nothing, so the logo stays on screen until a decision arrives.
            SplashUiState.Loading -> Unit
            SplashUiState.GoToLogin -> onNavigateToLogin()
            SplashUiState.GoToMain -> onNavigateToMain()
            SplashUiState.GoToSwitchUser -> onNavigateToSwitchUser()
            is SplashUiState.GoToPaymentLock -> onNavigateToPaymentLock(s.message, s.amountOwed)
        }
    }
    // The visible content never depends on state; only the effect above reacts to it.
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
            Image(painterResource(R.drawable.ic_splash_logo), null, Modifier.size(120.dp))
            Text(
                stringResource(R.string.app_name),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary,
            )
        }
    }
}
