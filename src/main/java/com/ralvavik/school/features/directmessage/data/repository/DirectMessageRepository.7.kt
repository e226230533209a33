package com.ralvavik.school.features.directmessage.data.repository

import android.content.Context
import android.util.Log
import com.ralvavik.school.core.media.ImagePrep
import com.ralvavik.school.core.media.MediaTrace
import com.ralvavik.school.core.media.SentVideoFrames
import com.ralvavik.school.core.media.SourceRef
import com.ralvavik.school.core.media.VideoPrep
import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.core.outbox.UploadCancel
import com.ralvavik.school.core.outbox.UploadProgress
import com.ralvavik.school.core.upload.ChunkUploader
import com.ralvavik.school.core.upload.ChunkUploader.ChunkRejected
import com.ralvavik.school.core.upload.SegmentedVideoUpload
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.directmessage.data.mapper.parseDmAttachmentsJson
import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import com.ralvavik.school.features.directmessage.data.remote.dto.AddDmAttachmentRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.SendDmRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.UploadDmMediaDataDto
import com.ralvavik.school.features.directmessage.domain.model.DmAttachment
import com.ralvavik.school.network.ApiResult
import okhttp3.OkHttpClient
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DirectMessageRepository(
    val api: DirectMessageApi,
    val okHttp: OkHttpClient,
    val appContext: Context
) {

    /**
     * Uploads the local file of the pending media message [pendingId], sends the message and
     * attaches the uploaded file to it. On success the result holds the server message id.
     */
    suspend fun sendMediaInternal(
        pendingId: Int,
        recipientType: Int,
        recipientId: Int,
        attachmentType: Int,
        attachmentTypeLabel: String,
        onProgress: (Float) -> Unit
    ): ApiResult<*> {
        return try {
            withContext(Dispatchers.IO) {
                clearStaleUploads(pendingId)
            }
            // Checked before any other work so a message cancelled while queued starts nothing.
            UploadCancel.check(pendingId, recipientType)
            val report = UploadProgress.reporter(pendingId, onProgress)
            val pending = withContext(Dispatchers.IO) { pendingMedia(pendingId) }
                ?: return ApiResult.Error("Pending media row missing")
            val attachments = parseDmAttachmentsJson(pending.attachmentsJson)
            val first = attachments.firstOrNull()
            val filePath = first?.filePath
                ?: return failUnlessNetwork(pendingId, ApiResult.Error("No local file recorded"))
            var file = File(filePath.removePrefix("file://"))
            // A zero-length file counts as missing, so an empty file is never uploaded.
            if (!file.exists() || file.length() == 0L) {
                Log.w("DmMedia", "local file missing: $filePath exists=${file.exists()} len=${file.length()}")
                return failUnlessNetwork(pendingId, ApiResult.Error("Local file missing"))
            }

            val isVideo = attachmentTypeLabel.equals("video", ignoreCase = true)
            val isImage = attachmentTypeLabel.equals("image", ignoreCase = true)

            // An unprepared video or image is fingerprinted and looked up in the upload cache.
            val (fingerprint, cached) =
                if ((isVideo && !VideoPrep.isPrepared(file)) || (isImage && !file.name.startsWith("iprep_"))) {
                    // The recorded file name is used only if it has an extension. Otherwise the
                    // on-disk name is used, which keeps a type suffix for the lookup.
                    val lookupName = first?.fileName?.takeIf { !it.isBlank() && it.contains('.') } ?: file.name
                    // A failed fingerprint leaves it null instead of aborting. The cache lookup
                    // still runs on the file itself.
                    val fp = runCatching { ChunkUploader.fingerprint(file) to SourceRef.length(file) }.getOrNull()
                    fp to ChunkUploader.lookup(okHttp, file, lookupName, "dm")
                } else {
                    null to null
                }

            // An unprepared video that isn't cached is uploaded in segments.
            val session = if (cached == null && isVideo && !VideoPrep.isPrepared(file)) {
                // Unlike the lookup and upload names, this one needs no extension.
                val sessionName = first?.fileName?.takeIf { !it.isBlank() } ?: file.name
                SegmentedVideoUpload.open(
                    appContext, okHttp, file, sessionName, "dm", fingerprint,
                    { UploadCancel.check(pendingId, recipientType) },
                    { UploadCancel.check(pendingId, recipientType) },
                    UploadProgress.segmentReporter(pendingId, report)
                )
            } else {
                null
            }

            // Otherwise an unprepared file is prepared first and the pending row points at the result.
            if (session == null && cached == null &&
                ((isVideo && !VideoPrep.isPrepared(file)) || (isImage && !file.name.startsWith("iprep_")))
            ) {
                val prepared = if (!isVideo) {
                    ImagePrep.shrink(file, appContext)
                } else {
                    try {
                        VideoPrep.prepareOrRefuse(appContext, file, report, { UploadCancel.check(pendingId, recipientType) })
                    } catch (e: ChunkRejected) {
                        return failUnlessNetwork(pendingId, ApiResult.Error(e.message ?: "Upload rejected"))
                    }
                }
                // If preparation returned nothing or the same file, the row keeps its original
                // path.
                if (prepared != null && prepared != file) {
                    val updated = attachments.mapIndexed { index, attachment ->
                        if (index == 0) {
                            attachment.copy(url = prepared.absolutePath, fileSize = prepared.length())
                        } else {
                            attachment
                        }
                    }
                    // The row is rewritten while file still points at the original, so
                    // replacePendingFile receives the old file. Only the first attachment is
                    // changed.
                    withContext(Dispatchers.IO) { replacePendingFile(pending, updated, file) }
                    file = prepared
                }
            }

            val uploadName = first?.fileName?.takeIf { !it.isBlank() && it.contains('.') } ?: file.name
            val uploadResp = try {
                val uploaded = if (cached == null) {
                    if (session != null) {
                        SegmentedVideoUpload.run(
                            appContext, okHttp, session, report,
                            { UploadCancel.check(pendingId, recipientType) },
                            { UploadCancel.check(pendingId, recipientType) }
                        ) { savePendingProgress(pending, attachments) }
                    } else {
                        ChunkUploader.upload(
                            okHttp, file, uploadName, "dm",
                            VideoPrep.sendProgress(isVideo, file, report), fingerprint,
                            { UploadCancel.check(pendingId, recipientType) }
                        )
                    }
                } else {
                    // A cache hit uploads nothing, so progress jumps straight to complete.
                    report(1f)
                    cached
                }
                ApiResponseDto(
                    success = true,
                    message = null,
                    data = UploadDmMediaDataDto(uploaded.size, uploaded.url, uploaded.fileName)
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it is never classified as an upload failure.
                throw e
            } catch (e: ChunkRejected) {
                return failUnlessNetwork(
                    pendingId, ApiResult.Error(e.message ?: "Upload rejected by server"), e.isFinal
                )
            } catch (e: Exception) {
                Log.w(
                    "DmMedia",
                    "upload threw for $filePath (${file.length()} B): ${e.javaClass.name}: ${e.message}",
                    e
                )
                return failUnlessNetwork(pendingId, Outbox.classify(e))
            }

            // A cancel arriving during upload stops here, before the message is sent.
            UploadCancel.check(pendingId, recipientType)
            val dto = uploadResp.data
            // A response with no data or a blank URL is treated as a rejection even if success is
            // true.
            if (dto == null || dto.url.isNullOrBlank()) {
                Log.w("DmMedia", "upload rejected: success=${uploadResp.success} msg=${uploadResp.message} url=${dto?.url}")
                return failUnlessNetwork(pendingId, ApiResult.Error("Upload rejected by server"))
            }

            val sendResult: ApiResult<*> = try {
                // Blank text is sent as an empty string, never null.
                val message = pending.messageText?.takeIf { it.isNotBlank() } ?: ""
                // Reply ids of zero or less mean no reply.
                val replyTo = pending.replyToMessageId?.takeIf { it > 0 }
                val clientMessageId = clientMessageId(pendingId)
                val response = api.send(
                    SendDmRequest(recipientType, recipientId, attachmentType, replyTo, message, attachmentTypeLabel, clientMessageId)
                )
                val sent = response.data
                if (response.success && sent != null) {
                    ApiResult.Success(sent.messageId)
                } else {
                    ApiResult.Error(response.message ?: "Send failed")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Outbox.classify(e)
            }
            if (sendResult is ApiResult.Error) {
                Log.w("DmMedia", "send failed: ${sendResult.message}")
                return failUnlessNetwork(pendingId, sendResult)
            }
            // Only Success reaches here. Its data is the server message id set above.
            val messageId = ((sendResult as ApiResult.Success<*>).data as Number).toInt()

            // At this point the message already exists on the server.
            try {
                api.addAttachment(
                    AddDmAttachmentRequest(
                        messageId, attachmentTypeLabel, dto.url, dto.fileName ?: file.name, dto.fileSize,
                        durationSec = first?.durationSec
                            ?: if (attachmentTypeLabel == "audio") mediaDurationSec(file) else null
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("DmMedia", "addAttachment threw: ${e.javaClass.name}: ${e.message}", e)
                // This failure returns code -1 directly and does not go through failUnlessNetwork.
                return ApiResult.Error(-1, e.message ?: "Network")
            }
            if (isVideo) {
                // Frames are kept under the uploaded URL, so the sent video can be shown without
                // fetching it again.
                SentVideoFrames.keep(file, dto.url)
            }
            val confirmed = DmAttachment(
                messageId, messageId, attachmentTypeLabel, dto.url, dto.fileName ?: file.name,
                dto.fileSize, null, first?.durationSec
            )
            // The pending row is confirmed before the local file is deleted.
            withContext(Dispatchers.IO) { confirmPendingMedia(pendingId, pending, messageId, confirmed) }
            MediaTrace.log("dm confirmed pending $pendingId -> message $messageId url ${dto.url}")
            // A failed delete is ignored; the send has already succeeded.
            runCatching { file.delete() }
            ApiResult.Success(messageId)
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            // Any other failure is turned into a result by Outbox.classify instead of being
            // thrown.
            Outbox.classify(e)
        }
    }

}
