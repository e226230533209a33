/*
 * Exercises ChunkUploader against a SchoolServer started for each test instance. Each request goes
 * through an interceptor that moves it to the server, adds the teacher's token and records the
 * last path segment of each PUT, which is the part index. The first test seeds a half-finished
 * upload by hand, then checks resume, progress and lookup by file content. The second forces
 * direct mode with no per-part links and checks that the parts still reach the server.
 */
package com.ralvavik.school.core.upload

import android.app.Application
import com.ralvavik.school.forgetUploadClients
import com.ralvavik.school.stubs.SchoolServer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** ChunkUploader against the stand-in backend: resume from the parts the server holds, then dedup by lookup. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChunkUploaderTest {
    @get:Rule val tmp = TemporaryFolder()
    private val backend = SchoolServer().start()
    private val token = backend.tokens.accessToken(backend.store.users.first { it.username == "teacher" }, null)
    private val puts = CopyOnWriteArrayList<String>()
    // Sends every call to the stand-in (whatever ApiConfig.BASE_URL holds) with the teacher's token.
    private val http = OkHttpClient.Builder().addInterceptor { chain ->
        val base = backend.baseUrl.toHttpUrl()
        val req = chain.request()
        val url = req.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        if (req.method == "PUT") puts += url.pathSegments.last()
        chain.proceed(req.newBuilder().url(url).header("Authorization", "Bearer $token").build())
    }.build()

    init { forgetUploadClients() }

    @After fun stop() = backend.close()

    private fun post(path: String, body: JSONObject) = JSONObject(http.newCall(Request.Builder().url(backend.baseUrl + path)
        .post(body.toString().toRequestBody("application/json".toMediaType())).build()).execute().body!!.string())

    @Test fun resumesFromTheServersPartsAndFindsTheStoredFileAgain() = runBlocking {
        // Parts are 262,144 bytes, so 2 × 262,144 + 1,000 = 525,288 bytes gives two full parts and
        // a third of 1,000 bytes.
        val bytes = Random(7).nextBytes(256 * 1024 * 2 + 1000) // three parts, the last one short
        val file = tmp.newFile("clip.mp4").apply { writeBytes(bytes) }
        val sha = ChunkUploader.fingerprint(file)
        // The fingerprint is a 64-character SHA-256 hex string, the same value that init receives
        // as sha256.
        assertEquals(64, sha.length)

        // An earlier attempt got part 0 to the server.
        val init = post("api/ChunkUpload/init", JSONObject().put("fileName", "clip.mp4").put("size", bytes.size).put("sha256", sha))
        val id = init.getJSONObject("data").getString("uploadId")
        http.newCall(Request.Builder().url(backend.baseUrl + "api/ChunkUpload/$id/0")
            .put(bytes.copyOf(256 * 1024).toRequestBody()).build()).execute().close()
        // Forgets the hand-made PUT of part 0, so only the uploader's own PUTs are counted.
        puts.clear()

        val progress = CopyOnWriteArrayList<Float>()
        val result = ChunkUploader.upload(http, file, "clip.mp4", "dm", { progress += it })
        // Only parts 1 and 2 are sent, because part 0 is already on the server; the list is
        // sorted, so send order does not matter.
        assertEquals(listOf("1", "2"), puts.sorted())
        assertEquals(bytes.size.toLong(), result.size)
        assertTrue(result.url.endsWith("clip.mp4"))
        assertEquals(1f, progress.last())
        // Part 0 is 262,144 of 525,288 bytes, about 0.5, so a first report above 0.3 shows those
        // bytes were counted from the start.
        assertTrue(progress.first() > 0.3f) // starts from the part already on the server

        // lookup finds the finished upload by the file's content and returns the same url.
        assertEquals(result.url, ChunkUploader.lookup(http, file, "clip.mp4", "dm")?.url)
        // bytes + 1 appends one byte, so the fingerprint differs and lookup returns null.
        assertEquals(null, ChunkUploader.lookup(http, tmp.newFile("other.mp4").apply { writeBytes(bytes + 1) }, "other.mp4", "dm"))
    }

    @Test fun directModeWithoutPartLinksSendsThePartsToTheServerWithTheCallersClient() = runBlocking {
        // The server turns direct mode on but sends no per-part links.
        val noLinks = http.newBuilder().addInterceptor { chain ->
            val r = chain.proceed(chain.request())
            // Only the init response is changed: data.direct is set to true and no part links are
            // added.
            if (!r.request.url.encodedPath.endsWith("/init")) r
            else r.newBuilder().body(JSONObject(r.body!!.string()).apply { getJSONObject("data").put("direct", true) }
                .toString().toResponseBody("application/json".toMediaType())).build()
        }.build()
        // 262,144 + 1,000 bytes makes one full part and one short part.
        val bytes = Random(8).nextBytes(256 * 1024 + 1000)
        val result = ChunkUploader.upload(noLinks, tmp.newFile("talk.mp4").apply { writeBytes(bytes) }, "talk.mp4", "dm", {})
        // puts is a field, and JUnit makes a new instance for each test, so it starts empty here.
        // Both parts went through the caller's client, since its interceptor recorded them.
        assertEquals(listOf("0", "1"), puts.sorted())
        assertEquals(bytes.size.toLong(), result.size)
    }
}
