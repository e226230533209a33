package com.ralvavik.school.features.appaccess.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.auth.domain.repository.AuthRepository
import com.ralvavik.school.features.auth.domain.repository.SwitchOutcome
import com.ralvavik.school.network.ApiResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 4: the lock shows the amount owed; Back stays on it and signing out is the only way out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentLockScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    @Test fun backStaysAndSignOutLeaves() {
        var signedOut = 0
        var toLogin = 0
        val auth = object : AuthRepository {
            override suspend fun login(username: String, password: String): ApiResult<User> = error("unused")
            override suspend fun logout() { signedOut++ }
            override suspend fun switchTo(user: User): SwitchOutcome = error("unused")
            override suspend fun removeSavedUser(userId: Int) = Unit
        }
        PaymentLockHolder.message = "Please settle the outstanding tuition to open the app."
        PaymentLockHolder.amountOwed = 1_500_000.0
        rule.setContent { PaymentLockScreen(onNavigateToLogin = { toLogin++ }, viewModel = PaymentLockViewModel(auth)) }

        rule.onNodeWithText("Please settle the outstanding tuition to open the app.").assertExists()
        rule.onNodeWithText("Amount owed: 1,500,000").assertExists()
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        assertFalse(rule.activity.isFinishing)
        rule.onNodeWithText("Sign out").performClick()
        rule.waitForIdle()
        assertEquals(1, signedOut)
        assertEquals(1, toLogin)
    }
}
