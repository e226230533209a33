package com.ralvavik.school.core.chat

import com.ralvavik.school.features.support.data.remote.SupportApi
import com.ralvavik.school.session.SessionManager
import java.util.concurrent.CancellationException
import retrofit2.HttpException

internal class ServerChatFeatures(
    private val supportApi: SupportApi,
    private val session: SessionManager,
) {
    @Volatile
    var checkedAtMs: Long = 0L

    @Volatile
    var known: Boolean? = null

    suspend fun deleteForMeOnServer(): Boolean {
        // A positive answer is kept for good; a negative one is re-probed after ten minutes.
        val cached = known
        if (cached != null && (cached || System.currentTimeMillis() - checkedAtMs < 10 * 60 * 1000L)) {
            return cached
        }
        // Nothing is cached without a signed-in user, so a probe runs once a user exists.
        val me = session.currentUser() ?: return false
        val uid = me.id
        return try {
            supportApi.getPinned(uid, uid)
            true
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the generic catch below
            // and reported as false.
            throw e
        } catch (e: HttpException) {
            // 404/405 means the server lacks the endpoint; any other HTTP error still counts as supported.
            (e.code() == 404 || e.code() == 405).not()
        } catch (_: Exception) {
            // Other failures are not cached, so the next use probes again.
            return false
        }.also { result ->
            known = result
            // Only consulted for a false result, since a true one is returned whatever its age.
            checkedAtMs = System.currentTimeMillis()
        }
    }
}
