/*
 * Uploads one local file in parts through a server-driven session. An init call returns the plan:
 * session id, part size, part count, parts already held and, optionally, signed links. The missing
 * parts are then sent, and a complete call finalizes the upload. run repeats this cycle at most
 * twice, and a single retry flag is shared by refused links and a lost session. One AtomicLong of
 * sent bytes feeds onProgress through the first send and through any resend of parts the complete
 * call reports missing.
 */
package com.ralvavik.school.core.upload

import android.util.Log
import com.ralvavik.school.core.media.SourceRef
import com.ralvavik.school.core.media.VideoPrep
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import okhttp3.OkHttpClient
import org.json.JSONObject

private const val TAG = "ChunkUpload"

/**
 * Un envoi decoupe d'un fichier : init, envoi des parties manquantes,
 * puis complete. Une relance redemande le plan au serveur.
 */
internal class ChunkUploadRun(
    private val okHttp: OkHttpClient,
    private val file: File,
    private val stopIfCancelled: () -> Unit,
    private val fileName: String,
    private val category: String,
    private val segment: ChunkUploader.Segment?,
    private val onProgress: ((Float) -> Unit),
    private val source: Pair<String, Long>?
) {
    /**
     * Returns a Result on success. Throws ChunkRejected for refusals meant to be shown to the user
     * and IOException for other failures. stopIfCancelled is called at each round and each
     * complete attempt so the caller can abort.
     */
    suspend fun run(): ChunkUploader.Result {
        val http = ChunkUploader.client(okHttp)
        if (SourceRef.isRef(file) && !SourceRef.canRead(file)) {
            // La video choisie elle-meme n'est plus lisible
           SourceRef.report("out-of-space", file,
               "the picked video can no longer be read")
            throw ChunkUploader.ChunkRejected(
                SourceRef.freeSpaceMessage(file, null),
                true
            )
        }
        // A size of zero or less also keeps the later progress division by fileSize from dividing
        // by zero.
        val fileSize = SourceRef.length(file)
        if (fileSize <= 0) {
            // Plus rien a transferer sur place
            throw ChunkUploader.ChunkRejected("Local file missing", false)
        }
        // The hash is computed once, before the loop, so a retried init sends the same value.
        val hash = ChunkUploader.sha256(file)
        // Debut de l'envoi entier : base du debit memorise
        val uploadStart = System.currentTimeMillis()

        // Une seule relance en tout : liens refuses ou session perdue
        var retried = false
        // Duree d'envoi accumulee sur les relances
        var uploadDuration = 0L
        // Every round either returns, throws, or sets retried before going round again, so there
        // are at most two rounds.
        while (true) {
            stopIfCancelled()
            // Chaque tour redemande le plan au serveur
            val init = JSONObject()
                .put("fileName",  fileName)
                .put("size",      fileSize)
                .put("sha256",    hash)
                .put("category",  category)
                .put("direct",    segment == null)
            // Segment fields and source fields exclude each other, and direct is true only when
            // there is no segment.
            if (segment != null) {
                init.put("segmentOf", segment.groupId)
                    .put("segmentIndex", segment.index)
                    .put("segmentCount", segment.count)
            } else if (source != null) {
                // L'original avant redecoupage
                init.put("sourceSha256", source.first)
                    .put("sourceSize",   source.second)
            }
            val initR = ChunkUploader.post(http, stopIfCancelled, "api/ChunkUpload/init", init)
            val s = initR.optJSONObject("data") ?: throw IOException("init: empty answer")

            // A segment gets a Result with an empty first field and null details. A whole file
            // gets a Result built from the server's data.
            if (s.optBoolean("done")) {
                onProgress(1f)
                return if (segment != null) ChunkUploader.Result("", fileName, fileSize, null, null, null, false)
                    else ChunkUploader.result(s, fileName, fileSize)
            }
            // Segment deja recu par le serveur
            if (segment != null && s.optBoolean("segmentDone")) {
                onProgress(1f)
                return ChunkUploader.Result("", fileName, fileSize, null, null, null, false)
            }

            val uploadId = s.getString("uploadId")
            val direct = s.optBoolean("direct")
            val urlsArr = s.optJSONArray("urls")
            val urls = if (urlsArr != null)
                (0 until urlsArr.length()).map { urlsArr.getString(it) } else emptyList()
            val chunkSize = s.getInt("chunkSize") // AUTORITE serveur
            val totalParts = s.getInt("totalParts")
            val received = mutableSetOf<Int>()
            val receivedArr = s.optJSONArray("received")
            if (receivedArr != null)
                for (i in 0 until receivedArr.length()) received.add(receivedArr.getInt(i))
            // Every part has chunkSize bytes except the last. For a 26,214,400-byte file with
            // 10,485,760-byte parts and 3 parts, received {0,2} gives 10,485,760 + 5,242,880 =
            // 15,728,640. The set drops duplicate indexes.
            val sentBytes = received.fold(0L) { acc, i ->
                acc + if (i < totalParts - 1) chunkSize.toLong()
                else fileSize - (totalParts - 1) * chunkSize.toLong()
            }
            // The same counter is passed to sendParts for the first send and for any resend, so
            // progress never restarts from zero within a round.
            val sent = AtomicLong(sentBytes)
            // Reprise : la barre part de ce qui est deja sur le serveur
            onProgress((sent.get().toFloat() / fileSize).coerceIn(0f, 1f))
            if (received.isNotEmpty()) {
                Log.i(TAG, "resume $fileName: ${received.size}/$totalParts parts " +
                    "already on the server (${sent.get()/1_000_000} of " +
                    "${fileSize/1_000_000} MB), session $uploadId")
            }
            if (direct) {
                Log.i(TAG, "direct to Cloudflare: $fileName, $totalParts parts " +
                    "of ${chunkSize / (1024 * 1024)} MB")
            }

            // Lien de chaque partie : URL signee en direct, sinon par la session
            val linkFetcher: (Int) -> String = if (direct && urls.size == totalParts) {
                { part -> urls[part] }
            } else {
                { part -> "api/ChunkUpload/$uploadId/$part" }
            }
            val sendStart = System.currentTimeMillis()
            // Direct parts go through the client from ChunkUploader.cloud(), and session parts go
            // through the API client.
            val sendClient = if (direct) ChunkUploader.cloud() else http
            // Only parts the server lacks are sent. If it already holds all of them, the list is
            // empty and the code goes straight to complete.
            val pending = (0 until totalParts).filter { it !in received }

            // On LinkExpired, the time already spent is kept and the loop asks for a new plan. A
            // second refusal throws.
            try {
                 ChunkUploader.sendParts(pending, stopIfCancelled, chunkSize, totalParts, fileSize,
                     file, linkFetcher, sendClient, sent, onProgress, direct)
            } catch (e: ChunkUploader.LinkExpired) {
                // Liens refuses : on redemande le plan, une seule fois
                uploadDuration += System.currentTimeMillis() - sendStart
                Log.w(TAG, "direct links refused (${e.message}) - asking for new ones")
                if (retried) throw IOException("direct upload links refused twice")
                retried = true
                continue
            }

            // sendEnd is a var because a resend moves it, so finishMs only measures the time since
            // the last send.
            var sendEnd = System.currentTimeMillis()
            var uploadMs = (sendEnd - sendStart) + uploadDuration
            // Slot 0 is the first complete call, and slot 1 is the call made after resending the
            // parts the server reported missing.
            Slot@ for (slot in 0 until 2) {
              stopIfCancelled()
              val completeStart = System.currentTimeMillis()
              val finishMs = completeStart - sendEnd
              // Preparation stats are looked up by absolute path and may be absent.
              val st = VideoPrep.stats[file.absolutePath]
              val timing = JSONObject()
                // Negative durations, as after a clock change, are sent as 0.
                timing.put("uploadMs",   if (uploadMs   < 0) 0L else uploadMs)
                timing.put("finishMs", if (finishMs < 0) 0L else finishMs)
                timing.put("outputBytes", fileSize)
                // The source size comes from the stats, then from source, then from the file
                // itself.
                timing.put("sourceBytes",
                    st?.sourceBytes ?: source?.second ?: fileSize)
                if (st != null) {
                    timing.put("prepMs", st.prepMs)
                    timing.put("encoder",
                        // Encodeurs logiciels (c2.android / omx.google / .sw.) = sw-avc
                        if (st.mode != "transcoded") "passthrough"
                        else {
                            // For example, "OMX.google.h264.encoder" lowercases to a name starting
                            // with "omx.google." and becomes sw-avc, while "c2.vendor.avc.encoder"
                            // becomes hw-avc.
                            val n = st.encoder.lowercase()
                            if (n.startsWith("c2.android.") || n.startsWith("omx.google.") ||
                                n.contains(".sw.")) "sw-avc" else "hw-avc"
                        })
                }
                // En direct, le complete a un read timeout de 15 min
              val completeHttp = if (direct) ChunkUploader.completeClient ?: http.newBuilder()
                    .readTimeout(15, TimeUnit.MINUTES)
                    .build().also { ChunkUploader.completeClient = it }
                else http
              // The client with the longer timeout is cached in ChunkUploader on the first direct
              // complete call and reused later. The result pairs the HTTP status with the response
              // body.
              val rc = ChunkUploader.rawPostWaiting(completeHttp, "api/ChunkUpload/$uploadId/complete",
                      timing.toString(), stopIfCancelled)
              when (val status = rc.first) {
                200 -> {
                    // A segment returns at once, without reading the body.
                    if (segment != null) {
                        onProgress(1f)
                        return ChunkUploader.Result("", fileName, fileSize, null, null, null, false)
                    }
                    val data = JSONObject(rc.second).optJSONObject("data")
                        ?: throw IOException("complete: empty answer")
                    // Debit moyen memorise quand le reseau n'est pas facture
                    try {
                        // The wall time counts from just after hashing, so it includes init,
                        // retries and complete. For example, 100,000,000 bytes in 20,000 ms gives
                        // 5,000,000 B/s, and with a stored 4,000,000 the new value is (8,000,000 +
                        // 5,000,000) / 3 = 4,333,333. Any error here is swallowed so the upload
                        // still succeeds.
                        val wall = System.currentTimeMillis() - uploadStart
                        val ctx = VideoPrep.appCtx
                        if (ctx != null && fileSize >= 2L * 1024 * 1024 && wall >= 500 &&
                            VideoPrep.unmetered(ctx)) {
                            val bps = fileSize * 1000 / wall
                            val prefs = ctx.applicationContext
                                .getSharedPreferences("video_send_speed", 0)
                            val old = prefs.getLong("wifi_bps", 0L)
                            prefs.edit()
                                .putLong("wifi_bps", if (old > 0) (old * 2 + bps) / 3 else bps)
                                .apply()
                        }
                    } catch (_: Throwable) {}
                    // prepMs reads as 0 when there were no stats.
                    val prep = timing.optLong("prepMs")
                    val fin  = System.currentTimeMillis() - completeStart
                    val inMb = timing.optLong("sourceBytes") / 1_000_000
                    val outMb = fileSize / 1_000_000
                    android.util.Log.i(TAG, "timing $fileName: prep $prep ms, " +
                        "upload $uploadMs ms, complete $fin ms, " +
                        "$inMb -> $outMb MB, encoder " +
                        "${timing.optString("encoder")} " +
                        "(${VideoPrep.stats[file.absolutePath]?.encoder ?: "-"})")
                    onProgress(1f); return ChunkUploader.result(data, fileName, fileSize)
                }
                // Le serveur dit quelles parties manquent : on les renvoie, une seule fois
                409 -> {
                    // If the list of missing parts is absent or unparsable it becomes empty, and
                    // an empty list throws rather than resending nothing.
                    val missing = JSONObject(rc.second).optJSONArray("missing")
                        ?.let { a -> (0 until a.length()).map { a.getInt(it) } } ?: emptyList()
                    if (slot == 1 || missing.isEmpty()) throw IOException("complete: parts missing")
                    val healStart = System.currentTimeMillis()
                    val healClient = if (direct) ChunkUploader.cloud() else http
                    // Only the listed parts are resent, with the same links and counter. The loop
                    // then reaches slot 1, which calls complete again.
                    ChunkUploader.sendParts(missing, stopIfCancelled, chunkSize, totalParts, fileSize, file, linkFetcher, healClient, sent, onProgress, direct)
                    sendEnd = System.currentTimeMillis()
                    // Resend time is added to the upload time reported in the second complete
                    // call.
                    uploadMs += sendEnd - healStart
                }
                // Session perdue : on repart de l'init
                422, 404 -> {
                    // Leaves the slot loop for the code below, which either retries init once or
                    // throws.
                    break@Slot
                }
                // Autre refus client (4xx) : message lisible ; le reste est une erreur
                else -> {
                    // Statuses outside 400..499, such as 500, become a plain IOException. Other
                    // 4xx statuses become a ChunkRejected with a readable message.
                    if (status !in 400..499) throw IOException("complete: HTTP ${rc.first}")
                    // The key is ignored, and the fallback text is formatted with arg when there
                    // is one.
                    val localize: (String, String, String?) -> String = { _, fallback, arg ->
                        if (arg != null) fallback.format(arg) else fallback
                    }
                    // A body that is not JSON yields a null code, which falls through to the
                    // generic message.
                    val code = try {
                        JSONObject(rc.second).optString("code")
                    } catch (_: Throwable) { null }
                    val localizedMsg = when (code) {
                        "FILE_IS_PROGRAM" ->
                            localize("chat.file.program",
                              "This file can't be sent: it is a program, or holds one, not a document.", null)
                        "FILE_NOT_REAL" -> {
                            // For "report.pdf" this gives "PDF", and for "a.tar.gz" it gives "GZ".
                            // A name without a dot, or with a suffix longer than five characters,
                            // gives null, so the server message is used instead.
                            val ext = fileName.substringAfterLast('.', "")
                                .uppercase()
                                .takeIf { it.length in 1..5 && it.all { c -> c.isLetterOrDigit() } }
                            if (ext != null) localize("chat.file.not_real",
                                "This file can't be sent: it is not a real %s file. " +
                                "Open it, save it again and send it.", ext)
                            else null
                        }
                        else -> null
                    }
                    // The message is chosen in order: the localized text, then the server's
                    // message, then a text built from the status.
                    throw ChunkUploader.ChunkRejected(
                        localizedMsg
                            ?: ChunkUploader.message(rc.second)
                            ?: "Upload rejected (${rc.first})",
                        true
                    )
                }
                 }
            }
            // Nouvel init, une seule fois ; la duree d'envoi est gardee
            uploadDuration = uploadMs
            // The upload time so far is kept for the next round. A second lost session, or one
            // after refused links, throws.
            if (retried) throw IOException("upload could not be completed")
            retried = true
        }
    }

}
