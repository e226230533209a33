package com.ralvavik.school.core.upload

import com.ralvavik.school.core.media.SourceRef
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import okhttp3.OkHttpClient
import okhttp3.Request

/** Sends one part while holding a permit of [gate], retrying transient failures. */
internal suspend fun sendPart(gate: Semaphore, stopIfCancelled: () -> Unit, index: Int, chunk: Int, total: Int, size: Long, file: File, target: (Int) -> String, http: OkHttpClient, done: AtomicLong, onProgress: (Float) -> Unit, directPuts: Boolean) = gate.withPermit {
    // Checked after the permit is granted, so parts queued on the gate stop before reading the
    // file.
    stopIfCancelled()
                // Only the last part takes the remainder: size 25, chunk 10, total 3 gives 10, 10,
                // 5.
                val len = if (index < total - 1) chunk.toLong() else size - chunk.toLong() * (total - 1)
                val bytes = ByteArray(len.toInt())
                // Read once; every retry resends these same bytes.
                SourceRef.readAt(file, chunk.toLong() * index, bytes)
                // Failed attempts for THIS part while the network is up; gives up at the
                // 5th. Resets per part.
                var attempts = 0
                while (true) {
                    // Track this attempt's bytes so a failed/aborted try rolls them back
                    // out of [done] before we retry or resume — otherwise the half-sent
                    // chunk double-counts and the bar jumps/misses.
                    val sent = AtomicLong(0)
                    try {
                        val body = ChunkUploader.ChunkUploaderBody(bytes) { n ->
                            sent.addAndGet(n.toLong())
                            onProgress((done.addAndGet(n.toLong()).toFloat() / size).coerceIn(0f, 0.99f))
                        }
                        val req = Request.Builder().url(target(index)).put(body).build()
                        http.newCall(req).execute().use { resp ->
                            if (resp.isSuccessful) return@use // success

                            // The body is read only on failure, to build the rejection message.
                            val text = resp.body?.string().orEmpty()
                            val code = resp.code
                            // A 4xx rejection is server-side / auth and RETRYING WILL NOT FIX
                            // IT. Surface the message rather than looping. 408/429 and 5xx are
                            // transient, so they fall through to the retry branch below.
                            when {
                                // Placed ahead of the 404 case, so with direct PUTs a 404 ends as
                                // LinkExpired rather than a retry.
                                directPuts && code in 400..499 && code != 408 && code != 429 ->
                                    throw ChunkUploader.LinkExpired("part $index: R2 $code")
                                code == 404 -> throw IOException("session gone")
                                code in 400..499 && code != 408 && code != 429 ->
                                    throw ChunkUploader.ChunkRejected(ChunkUploader.message(text) ?: "Upload rejected ($code)", fatal = false)
                                else -> throw IOException("part $index: HTTP $code")
                            }
                        }
                        break // part sent successfully — leave gate and return
                    } catch (e: ChunkUploader.ChunkRejected) {
                        // Caught ahead of IOException so a rejection never enters the retry
                        // branch.
                        throw e // definitive server-side rejection — don't retry
                    } catch (e: ChunkUploader.LinkExpired) {
                        // This attempt's bytes never counted — undo them before we escape, or
                        // the bar (in bytes) comes out high.
                        done.addAndGet(-sent.get())
                        throw e // direct PUT URL no longer accepted — don't retry here
                    } catch (e: IOException) {
                        // Undo this attempt's bytes so the bar never overshoots the retry.
                        done.addAndGet(-sent.get())
                        // Re-reported so the bar moves back down to the rolled-back value.
                        onProgress((done.get().toFloat() / size).coerceIn(0f, 0.99f))
                        // Retry on a backoff while the network is still up. Only when the
                        // network has actually dropped do we wait for it to come back, and
                        // that wait does not count as an attempt.
                        if (ChunkUploader.network().first) {
                            // Counted only while the network is up; attempts 1 to 4 back off, and
                            // the 5th failure is rethrown.
                            attempts++
                            if (attempts >= 5) throw e
                            delay(ChunkUploader.backoffMs(attempts))
                        } else if (!ChunkUploader.awaitNetwork(stopIfCancelled)) {
                            // When awaitNetwork returns true, the loop retries this part without
                            // adding an attempt.
                            throw e
                        }
                    }
                }
            }
