/*
 * Checks that PushRegistrar sends a token to the backend under the user signed in at the time, and
 * that registering the same token again after switching accounts moves it to the new user.
 * Registration completes asynchronously, so ownerOf polls the backend's deviceTokens and the
 * capability record is awaited separately.
 */
package com.ralvavik.school.features.notifications.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A new FCM token is registered on the server for whoever is signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushRegistrarTest {
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())
    private val backend = standIn.backend
    private val session = standIn.session
    private val main = standIn.main

    @After fun stop() = standIn.close()

    /**
     * Blocks until the sign-in completes, so the next registration sees the new user.
     */
    private fun signIn(user: String, password: String) = runBlocking { standIn.signIn(user, password) }

    /** The server's owner of [token], once it has one. */
    private fun ownerOf(token: String, not: Int? = null): Int? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            val owner = backend.store.deviceTokens.map { it as JsonObject }.filter { it["token"].asString == token }
                .map { it["userId"].asInt }.singleOrNull()
            if (owner != null && owner != not) return owner
            Thread.sleep(20)
        }
        return null
    }

    @Test fun newTokenIsStoredForTheSignedInUserAndMovesWithTheAccount() {
        val registrar = PushRegistrar(session, main.create(DeviceTokenApi::class.java))
        signIn("teacher", "teacher1")
        registrar.registerToken("fcm-1")
        assertEquals(3, ownerOf("fcm-1"))
        // Caps are awaited apart from ownership because they are stored by a later call.
        await { backend.store.deviceCaps["fcm-1"] != null } // declared in a second call, after the register
        assertTrue(backend.store.deviceCaps["fcm-1"].toString().contains("read_sync"))

        signIn("student.paid", "student2") // same device, another account
        registrar.registerToken("fcm-1")
        // not = 3 keeps the poll going past the teacher's earlier ownership until the entry names
        // another user.
        assertEquals(5, ownerOf("fcm-1", not = 3))
    }
}
