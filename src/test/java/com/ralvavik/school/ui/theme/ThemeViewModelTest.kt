/*
 * Sets a ThemeMode on one ThemeViewModel, then reads it back through fresh instances built on the
 * same Application. Their mode flow is polled because the stored value arrives asynchronously.
 */
package com.ralvavik.school.ui.theme

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The light/dark choice on the profile tab is stored and read back by the next screen. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * With Main replaced by Unconfined, work the view model launches on Main starts right away on
     * the calling thread.
     */
    init { Dispatchers.setMain(Dispatchers.Unconfined) }

    @After fun stop() = Dispatchers.resetMain()

    /**
     * Polls every 20 ms for up to 10 seconds and returns whatever mode is current then, so a
     * timeout shows up as a failed assertEquals rather than a hang.
     */
    private fun modeOf(vm: ThemeViewModel, want: ThemeMode): ThemeMode {
        val end = System.currentTimeMillis() + 10_000
        while (vm.mode.value != want && System.currentTimeMillis() < end) Thread.sleep(20)
        return vm.mode.value
    }

    @Test fun chosenModeIsKept() {
        val vm = ThemeViewModel(app)
        vm.setMode(ThemeMode.DARK)
        assertEquals(ThemeMode.DARK, modeOf(vm, ThemeMode.DARK))
        // A new instance can only know DARK from what was stored, not from the first view model's
        // memory.
        assertEquals(ThemeMode.DARK, modeOf(ThemeViewModel(app), ThemeMode.DARK))
        vm.setMode(ThemeMode.LIGHT)
        assertEquals(ThemeMode.LIGHT, modeOf(ThemeViewModel(app), ThemeMode.LIGHT))
    }
}
