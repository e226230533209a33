/*
 * Checks that StorageViewModel counts a file written under the app's cache directory and that
 * clearAppCache brings the reported size back to zero. The test writes a 4096-byte file, builds
 * the view model and polls its state until loading ends, then clears the cache and polls until
 * clearingApp ends. The Unconfined main dispatcher runs the view model's main-thread work on the
 * calling thread.
 */
package com.ralvavik.school.features.settings.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.core.media.MediaSettings
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The storage screen measures the app cache and clearing it frees the space. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    init { Dispatchers.setMain(Dispatchers.Unconfined) }

    @After fun stop() = Dispatchers.resetMain()

    /**
     * Polls read every 20 ms until done holds or 10 seconds pass, and returns the last value
     * either way, so a timeout shows up as a failed assertion on that value rather than as an
     * exception.
     */
    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) { val v = read(); if (done(v) || System.currentTimeMillis() > end) return v; Thread.sleep(20) }
    }

    @Test fun measuresAndClearsTheAppCache() {
        File(app.cacheDir, "exports").apply { mkdirs() }.resolve("report.pdf").writeBytes(ByteArray(4096))
        val vm = StorageViewModel(app, MediaSettings(app))
        // The check uses >= because the cache may hold other files besides the 4096 bytes written
        // above.
        assertTrue(await({ vm.state.value }) { !it.loading }.appCacheBytes >= 4096)
        vm.clearAppCache()
        assertEquals(0L, await({ vm.state.value }) { !it.clearingApp }.appCacheBytes)
    }
}
