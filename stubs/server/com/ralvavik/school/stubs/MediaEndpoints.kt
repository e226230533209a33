/*
 * Stand-in for the school backend: chunked uploads (core/upload ChunkUploader). init answers direct:false,
 * so parts come to PUT api/ChunkUpload/{id}/{part}; an unfinished upload of the same sha256 is resumed
 * with the parts it already holds; complete joins the parts, checks the sha256 and stores the file.
 * The pictures the seed names (story and post images, learning videos' posters) have no file: each is
 * served as a placeholder, a solid PNG of its own colour made at serve time.
 */
package com.ralvavik.school.stubs

import java.awt.Color
import java.awt.image.BufferedImage
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import mockwebserver3.MockResponse
import okio.Buffer

/**
 * A stored file by its server path ("uploads/...", the update's APK, a certificate's PDF), or null.
 * Uploaded bytes are served as stored; the APK is a zip naming the published version; a
 * certificate is a one-page PDF of its file name; a picture the seed names is a placeholder.
 */
/** The published version's APK: a zip naming the version (AppVersion/check gives its size and sha256). */
internal fun SchoolServer.apkBytes(): ByteArray {
    val v = store.appVersion
    val out = java.io.ByteArrayOutputStream()
    ZipOutputStream(out).use { z ->
        z.putNextEntry(ZipEntry("version.txt").apply { time = 0 })
        z.write("${v.latestName} (${v.latestCode})\n".toByteArray())
        z.closeEntry()
    }
    return out.toByteArray()
}

internal fun SchoolServer.fileResponse(path: String): MockResponse? {
    val p = path.trimStart('/')
    uploads[p]?.let { return MockResponse.Builder().code(200).setHeader("Content-Type", "application/octet-stream").body(Buffer().write(it)).build() }
    if (store.appVersion.apkUrl?.trimStart('/') == p) {
        return MockResponse.Builder().code(200).setHeader("Content-Type", "application/vnd.android.package-archive")
            .body(Buffer().write(apkBytes())).build()
    }
    store.certificates.firstOrNull { it.pdfUrl.trimStart('/') == p }?.let { return pdfOf(it.fileName, listOf(it.fileName)) }
    val seeded = store.feedStories.filter { it.mediaType == "image" }.map { it.filePath } + store.feedPosts.flatMap { it.media }
        .filter { it.substringAfterLast('.').lowercase() in listOf("jpg", "jpeg", "png") } +
        store.learningVideos.map { it.videoUrl.substringBeforeLast('.') + "_poster.jpg" }
    val i = seeded.indexOfFirst { it.trimStart('/') == p }
    if (i < 0) return null
    val img = BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB)
    img.setRGB(0, 0, 360, 640, IntArray(360 * 640) { Color.HSBtoRGB(i * 0.3f, 0.6f, 0.9f) }, 0, 360)
    val png = java.io.ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    return MockResponse.Builder().code(200).setHeader("Content-Type", "image/png").body(Buffer().write(png)).build()
}

internal fun SchoolServer.mediaEndpoints() {
    class Upload(val id: String, val name: String, val size: Long, val sha: String, val parts: MutableMap<Int, ByteArray> = ConcurrentSkipListMap())
    val chunk = 256 * 1024
    val open = ConcurrentHashMap<String, Upload>()      // by sha256
    val stored = ConcurrentHashMap<String, Map<String, Any>>() // by sha256: the answer data
    fun total(u: Upload) = ((u.size + chunk - 1) / chunk).toInt()
    post("api/ChunkUpload/init") {
        val sha = str("sha256") ?: return@post fail(400, "sha256 required")
        stored[sha]?.let { return@post ok(it + ("done" to true)) }
        val u = open.getOrPut(sha) { Upload("u${open.size + 1}", str("fileName") ?: "file", obj.get("size").asLong, sha) }
        ok(mapOf("done" to false, "uploadId" to u.id, "direct" to false, "chunkSize" to chunk,
            "totalParts" to total(u), "received" to u.parts.keys.toList()))
    }
    put("api/ChunkUpload/{id}/{part}") {
        val u = open.values.firstOrNull { it.id == path("id") } ?: return@put fail(404, "Upload not found")
        u.parts[pathInt("part")] = request.body!!.toByteArray()
        ok(null)
    }
    post("api/ChunkUpload/{id}/complete") {
        val u = open.values.firstOrNull { it.id == path("id") } ?: return@post fail(404, "Upload not found")
        val missing = (0 until total(u)).filter { it !in u.parts }
        if (missing.isNotEmpty()) return@post json(409, mapOf("success" to false, "missing" to missing))
        val bytes = u.parts.values.fold(ByteArray(0)) { a, b -> a + b }
        val hex = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        if (bytes.size.toLong() != u.size || hex != u.sha) return@post fail(400, "Checksum mismatch")
        open.remove(u.sha)
        val data = mapOf("url" to "/uploads/${u.id}_${u.name}", "fileName" to u.name, "size" to u.size)
        uploads["uploads/${u.id}_${u.name}"] = bytes
        stored[u.sha] = data
        ok(data)
    }
    post("api/ChunkUpload/lookup") {
        ok(str("sha256")?.let { stored[it] }?.let { it + ("done" to true) } ?: mapOf("done" to false))
    }
}
