/*
 * Checks PaymentLockScreen for a signed-in student who owes money. PaymentLockHolder's message and
 * amount are set before composing, and the screen shows both. A system Back leaves the activity
 * running, and Sign out calls onNavigateToLogin once and leaves the session with no current user.
 */
package com.ralvavik.school.features.appaccess.presentation

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ralvavik.school.StandInApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The lock shows the amount owed; Back stays on it and signing out is the only way out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentLockScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * Lazy because rule.activity only exists once the rule has launched the activity, which
     * happens after the field initialisers run.
     */
    private val standIn by lazy { StandInApp(rule.activity.application) }

    @After fun stop() = standIn.close()

    @Test fun backStaysAndSignOutLeaves() {
        standIn.clearAccounts()
        runBlocking { standIn.signIn("student.owes", "student1") }
        var toLogin = 0
        PaymentLockHolder.message = "Please settle the outstanding tuition to open the app."
        // The value 1_500_000.0 is expected on screen with thousands separators and no decimals,
        // as "1,500,000".
        PaymentLockHolder.amountOwed = 1_500_000.0
        rule.setContent { PaymentLockScreen(onNavigateToLogin = { toLogin++ }, viewModel = PaymentLockViewModel(standIn.auth)) }

        rule.onNodeWithText("Please settle the outstanding tuition to open the app.").assertExists()
        rule.onNodeWithText("Amount owed: 1,500,000").assertExists()
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        assertFalse(rule.activity.isFinishing)
        rule.onNodeWithText("Sign out").performClick()
        // Idles the main looper on each poll, so the sign-out work posted there runs before
        // toLogin is read.
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); toLogin > 0 }
        assertEquals(1, toLogin)
        assertNull(runBlocking { standIn.session.currentUser() })
    }
}
