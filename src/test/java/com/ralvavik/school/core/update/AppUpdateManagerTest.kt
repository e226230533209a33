/*
 * Checks AppUpdateManager against a SchoolServer: the test sets the server's stored minimum
 * supported version code, runs a manual check and reads the resulting UpdateUiState. Each request
 * carries user 4's bearer token, added by an interceptor. The check's result lands later, so the
 * helper runs the main looper until the state's info reports the minimum just set, for at most ten
 * seconds.
 */
package com.ralvavik.school.core.update

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.ralvavik.school.network.NetworkModule
import com.ralvavik.school.stubs.SchoolServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The update check against the stand-in: the stored minimum version makes an update optional or forced. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUpdateManagerTest {
    @Test fun storedMinimumDecidesForcedOrOptional() = SchoolServer().start().use { backend ->
        val token = backend.tokens.accessToken(backend.store.user(4)!!, "d1")
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        val json = NetworkModule.provideJson()
        val api = Retrofit.Builder().baseUrl(backend.baseUrl).client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build().create(AppUpdateApi::class.java)
        val manager = AppUpdateManager(ApplicationProvider.getApplicationContext(), api, json)
        fun check(minSupported: Int): UpdateUiState {
            backend.store.appVersion.minSupportedCode = minSupported
            manager.check(manual = true)
            val end = System.currentTimeMillis() + 10_000
            // Waiting on minSupportedCode, not on available, tells the new result apart from the
            // state left by the previous check.
            while (manager.state.value.info?.minSupportedCode != minSupported && System.currentTimeMillis() < end) {
                // Runs the tasks posted to Robolectric's main looper, which otherwise wait and
                // would leave the state unchanged.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return manager.state.value
        }
        // The app is build 112; the seed publishes 120.
        check(100).let { assertTrue(it.available); assertFalse(it.forced); assertTrue(it.showSheet) }
        // Build 112 is below a minimum of 115, so the update becomes forced; at 100 it was only
        // offered, with the sheet shown.
        check(115).let { assertTrue(it.available); assertTrue(it.forced) }
    }
}
