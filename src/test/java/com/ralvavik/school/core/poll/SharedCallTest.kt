/*
 * Checks that SharedCall runs one block per key at a time and gives its outcome, value or failure,
 * to every concurrent caller of that key. A gate deferred keeps the first block suspended while
 * other calls join it; yield lets the async calls start first.
 */
package com.ralvavik.school.core.poll

import android.app.Application
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Robolectric: a failure passing through coroutines makes kotlinx probe android.os.Build, which a plain JVM can't load. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedCallTest {
    @Test fun concurrentCallsForOneKeyShareOneRunAndItsOutcome() = runBlocking {
        val shared = SharedCall<Int, String>()
        val gate = CompletableDeferred<Unit>()
        var runs = 0
        val a = async { shared.get(1) { runs++; gate.await(); "chats" } }
        // Key 1 is already running, so this block never runs and b gets "chats"; key 2 runs its
        // own block, hence runs ends at 2.
        val b = async { shared.get(1) { runs++; "other" } }
        val c = async { shared.get(2) { runs++; "two" } }
        yield()
        gate.complete(Unit)
        assertEquals(listOf("chats", "chats", "two"), listOf(a.await(), b.await(), c.await()))
        assertEquals(2, runs)

        // A failure reaches every waiter; the next call runs again.
        val fail = CompletableDeferred<Unit>()
        val x = async { runCatching { shared.get(1) { fail.await(); error("down") } } }
        val y = async { runCatching { shared.get(1) { "never" } } }
        yield()
        fail.complete(Unit)
        assertTrue(x.await().isFailure && y.await().isFailure)
        // After the failure the key is free again, so a fresh block runs.
        assertEquals("again", shared.get(1) { "again" })
    }
}
