/*
 * Fetches missing-session data over the network, turns each HTTP result into an MsAnswer and
 * stores successful results in a ListCache under a key built from the profile, the data kind and
 * the query. The grid, lessons and summary methods all go through call, which handles thrown
 * errors, status codes and body parsing. The cache is written only after an Ok answer, so a
 * failure leaves any earlier entry in place. The sheet download skips call and throws on failure
 * instead.
 */
package com.ralvavik.school.features.missingsessions.data

import android.content.Context
import com.ralvavik.school.core.cache.ListCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

/**
 * Repository for missing sessions. All I/O happens here; [MsRules] parses the
 * responses.
 *
 * Read-only: the grid, the lesson instances and the summary are fetched and,
 * on success, written to the cache. The sheet is downloaded into
 * cacheDir/sheets.
 */
class MissingSessionsRepository(
    private val api: MissingSessionsApi,
    private val cache: ListCache,
    private val appContext: Context,
) {

    /** Runs the request and parses the body. 401/403 map to Denied, 404 to
     *  Missing, any other failure or an unparsable body to Failed. */
    private suspend fun <T> call(
        request: suspend () -> Response<ResponseBody>,
        parse: (String?) -> T?,
    ): MsAnswer<T> {
        val response = try {
            request()
        } catch (c: CancellationException) {
            // Rethrowing keeps coroutine cancellation working; otherwise the catch below would
            // turn it into a Failed answer.
            throw c
        } catch (t: Throwable) {
            return MsAnswer.Failed(t.message)
        }
        if (!response.isSuccessful) {
            val message = response.errorText()
            return when (response.code()) {
                401, 403 -> MsAnswer.Denied(message)
                404 -> MsAnswer.Missing
                else -> MsAnswer.Failed(message ?: "HTTP ${response.code()}")
            }
        }
        val body = withContext(Dispatchers.IO) {
            // A read error yields a null body, which the parser still receives.
            runCatching { response.body()?.string() }.getOrNull()
        }
        // A null from parse becomes Failed(null).
        return parse(body)?.let { MsAnswer.Ok(it) } ?: MsAnswer.Failed(null)
    }

    /**
     * Sorting by key makes the key independent of map order: {b=2, a=1} and {a=1, b=2} both end in
     * "a=1&b=2".
     */
    private fun cacheKey(profileId: Int, kind: String, query: Map<String, String>): String =
        "missing:v1:$profileId:$kind:" +
            query.entries.sortedBy { it.key }.joinToString("&") { "${it.key}=${it.value}" }

    suspend fun grid(profileId: Int, query: Map<String, String>): MsAnswer<MsGrid> {
        val answer = call({ api.grid(query) }) { MsRules.grid(it) }
        if (answer is MsAnswer.Ok) {
            cache.put(cacheKey(profileId, "grid", query), MsGrid.serializer(), answer.value)
        }
        return answer
    }

    suspend fun lessons(profileId: Int, query: Map<String, String>): MsAnswer<List<MsLesson>> {
        val answer = call({ api.lessons(query) }) { MsRules.lessons(it) }
        if (answer is MsAnswer.Ok) {
            cache.putList(
                cacheKey(profileId, "lessons", query), MsLesson.serializer(), answer.value,
            )
        }
        return answer
    }

    suspend fun summary(profileId: Int, filters: MsFilters): MsAnswer<MsSummary> {
        val answer = call({ api.summary(filters.query()) }) { MsRules.summary(it) }
        if (answer is MsAnswer.Ok) {
            cache.put(cacheKey(profileId, "summary", filters.query()), MsSummary.serializer(), answer.value)
        }
        return answer
    }

    /**
     * Downloads the sheet into cacheDir/sheets and returns the file. Characters
     * outside [A-Za-z0-9._-] in the file name are replaced with '_'.
     */
    suspend fun pdf(query: Map<String, String>, fileName: String): File = withContext(Dispatchers.IO) {
        val response = api.pdf(query)
        if (!response.isSuccessful) {
            // A message from the error body takes priority, so a 404 reads "not-ready" only when
            // no message is found.
            throw IllegalStateException(response.errorText() ?: when (response.code()) {
                404 -> "not-ready"
                else -> "HTTP ${response.code()}"
            })
        }
        val body = response.body() ?: throw IllegalStateException("Empty file")
        val dir = File(appContext.cacheDir, "sheets").apply { mkdirs() }
        // For example, "a b/c.pdf" becomes "a_b_c.pdf", so the name cannot point outside the
        // sheets directory.
        val safe = fileName.replace(Regex("[^A-Za-z0-9._-]"), "_")
        val out = File(dir, safe)
        // A file with the same name is overwritten.
        body.byteStream().use { input -> out.outputStream().use { input.copyTo(it) } }
        out
    }

    companion object {
        /**
         * Takes the "message" field of a JSON error body; a body that is not JSON or has a blank
         * message gives null.
         */
        private fun Response<*>.errorText(): String? = try {
            val raw = errorBody()?.string().orEmpty()
            JSONObject(raw).optString("message").ifBlank { null }
        } catch (_: Throwable) {
            null
        }
    }
}
