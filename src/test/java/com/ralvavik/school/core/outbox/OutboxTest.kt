/*
 * Checks how Outbox sorts failures and retries work. isNetworkFailure is probed with transport
 * exceptions, HttpExceptions built for chosen status codes, cancellation and parse errors.
 * classify must mark a network failure with CODE_NETWORK. retryNetwork must repeat a block only
 * while its result is such a network failure, and no more than the given number of times.
 */
package com.ralvavik.school.core.outbox

import com.ralvavik.school.network.ApiResult
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class OutboxTest {
    /**
     * Wraps a Retrofit error response with the given status and an empty body in an HttpException,
     * so status codes can be tested without a server.
     */
    private fun http(code: Int) = HttpException(Response.error<Unit>(code, "".toResponseBody(null)))

    @Test fun transportFailuresAndTransientStatusesAreNetworkFailures() {
        assertTrue(Outbox.isNetworkFailure(UnknownHostException()))
        assertTrue(Outbox.isNetworkFailure(IOException("reset")))
        // 401 is asserted to be a network failure, like 408, 429 and the 5xx codes, while the
        // refusals on the next line are not.
        listOf(401, 408, 429, 500, 503).forEach { assertTrue("$it", Outbox.isNetworkFailure(http(it))) }
        listOf(400, 403, 404, 422).forEach { assertFalse("$it", Outbox.isNetworkFailure(http(it))) }
        assertFalse(Outbox.isNetworkFailure(CancellationException()))
        assertFalse(Outbox.isNetworkFailure(IllegalStateException()))
        // classify marks only network failures with the -1 code.
        assertEquals(Outbox.CODE_NETWORK, Outbox.classify(UnknownHostException()).code)
        assertTrue(Outbox.classify(UnknownHostException()).isNetworkFailure())
        assertFalse(Outbox.classify(http(404)).isNetworkFailure())
    }

    @Test fun parseFailuresAreRejectionsNotNetworkFailures() {
        // Body parse errors from kotlinx.serialization and org.json count as refusals.
        assertFalse(Outbox.isNetworkFailure(kotlinx.serialization.SerializationException("bad body")))
        assertFalse(Outbox.isNetworkFailure(org.json.JSONException("bad body")))
    }

    @Test fun retryNetworkRetriesOnlyNetworkFailuresUpToTheLimit() = runBlocking {
        var calls = 0
        // With times = 2 and a block that always reports CODE_NETWORK, the block runs exactly
        // twice and a network error comes back.
        val gaveUp = Outbox.retryNetwork(times = 2) { calls++; ApiResult.Error(Outbox.CODE_NETWORK, "offline") }
        assertEquals(2, calls)
        assertTrue(gaveUp.isNetworkFailure())

        calls = 0
        // An Error built without a code is not a network failure, so the first result ends the
        // loop even with times = 3.
        val rejected = Outbox.retryNetwork(times = 3) { calls++; ApiResult.Error(message = "refused") }
        assertEquals(1, calls)
        assertFalse(rejected.isNetworkFailure())

        calls = 0
        // The first call fails with CODE_NETWORK and the second returns Success(7), so the loop
        // stops at two of the three calls allowed.
        val recovered = Outbox.retryNetwork(times = 3) {
            calls++
            if (calls < 2) ApiResult.Error(Outbox.CODE_NETWORK, "offline") as ApiResult<Int> else ApiResult.Success(7)
        }
        assertEquals(2, calls)
        assertEquals(7, (recovered as ApiResult.Success).data)
    }
}
