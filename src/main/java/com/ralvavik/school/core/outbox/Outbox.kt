package com.ralvavik.school.core.outbox

import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLException

/**
 * Outbox classification helpers.
 *
 * Retry model:
 *   - [retryNetwork] retries a NETWORK failure up to [times] attempts with a linearly
 *     growing delay (1.5s, 3s, 4.5s, …).
 *   - [classify] tells a caller whether a Throwable is a CONNECTIVITY problem or a
 *     real server rejection.
 *
 * 401, 408, 429 and 5xx responses are treated as transient here.
 */
object Outbox {

    /** Retry window for a queued entry. */
    const val RETRY_AFTER_MS: Long = 5_000L

    /** After this long an entry is given up on. */
    const val GIVE_UP_AFTER_MS: Long = 24L * 60L * 60L * 1_000L

    /** A transport/connectivity failure: the request never reached a usable server response. */
    const val CODE_NETWORK = -1

    /**
     * Throwables that indicate a connectivity/transport problem or a transient failure
     * rather than a server rejection. Cancellation is never a network failure.
     */
    fun isNetworkFailure(t: Throwable): Boolean {
        if (t is CancellationException) return false
        return when (t) {
            is UnknownHostException,
            is ConnectException,
            is SocketTimeoutException,
            is SSLException,
            is IOException -> true
            is HttpException -> {
                // 5xx is a server blip → retry; 401/408/429 are transient-ish; other 4xx is a real rejection.
                val code = t.code()
                // Any other status, such as 404 or 422, returns false, so the caller treats it as
                // a rejection and does not retry.
                code in 500..599 || t.code() == 401 || t.code() == 408 || t.code() == 429
            }
            is SerializationException,
            is JSONException -> false
            else -> false
        }
    }

    /**
     * Retry [block] while it fails with a NETWORK problem, up to [times] attempts, waiting
     * attempt × 1.5s between attempts.
     */
    suspend fun <T> retryNetwork(
        times: Int = 3,
        block: suspend () -> ApiResult<T>,
    ): ApiResult<T> {
        // The block always runs at least once, even if times is zero or negative.
        var last = block()
        var attempt = 1
        // Stops at the first result that is not a network failure, success included. With times =
        // 3 that is at most three calls and 1.5s + 3s = 4.5s of waiting.
        while (attempt < times && last.isNetworkFailure()) {
            // If the coroutine is cancelled during this wait, the cancellation propagates out of
            // retryNetwork instead of being retried.
            delay(attempt * 1500L)
            last = block()
            attempt++
        }
        return last
    }

    /**
     * Classify a Throwable. Network failures are an [ApiResult.Error] with the
     * [CODE_NETWORK] sentinel; everything else is an error without a code.
     */
    fun classify(t: Throwable): ApiResult.Error =
        if (isNetworkFailure(t)) {
            // The -1 sentinel lets callers tell a connectivity failure from a server rejection,
            // which carries no code here.
            ApiResult.Error(code = CODE_NETWORK, message = t.toUserMessage())
        } else {
            ApiResult.Error(message = t.toUserMessage())
        }

    /** Anything queued strictly before this instant has missed the retry window. */
    fun retryBeforeMs(now: Long = System.currentTimeMillis()): Long = now - RETRY_AFTER_MS

    /** Anything queued strictly before this instant is past the give-up window. */
    fun giveUpCutoffMs(now: Long = System.currentTimeMillis()): Long = now - GIVE_UP_AFTER_MS
}

/** Whether this result is an [ApiResult.Error] with code -1, i.e. a network failure. */
fun ApiResult<*>.isNetworkFailure():Boolean = when (val r = this){
    is ApiResult.Error -> r.code == -1
    else -> false
}
