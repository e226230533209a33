package com.ralvavik.school.features.chatcommon.presentation

import com.ralvavik.school.features.chatcommon.presentation.UiAttachmentType as MediaType
import coil.Coil
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import com.ralvavik.school.core.media.MediaVariants
import com.ralvavik.school.core.media.VoiceCache
import java.util.HashSet

/**
 * Pre-warms media caches for a batch of chat messages: image thumbnails and video posters
 * through Coil, voice messages through [VoiceCache]. Attachments that are already local are skipped.
 */
internal object ChatMediaPrefetch {
    /**
     * URLs already enqueued, shared by all calls and by the Coil listener, so it is synchronized;
     * a successful warm stays here and is never requested again.
     */
    private val asked = java.util.Collections.synchronizedSet(HashSet<String>())
    fun run(
        context: android.content.Context,
        batch: List<UiMessage>,
        warmImages: Boolean,
        warmVideos: Boolean,
    ) {
        // Thumbnails and posters only for the first 27 messages; at most 22 voice messages per batch.
        val recent = batch.size.coerceAtMost(27)
        // Counts audio across the whole batch, not only the first 27 messages.
        var voices = 0
        for ((shift, msg) in batch.withIndex()) {
            for (att in msg.attachments) {
                // Any attachment with a local copy is skipped, whatever its type.
                if (MediaVariants.localOrNull(att.url) != null) continue // owned originals need no warm

                when (att.type) {
                    MediaType.IMAGE -> {
                        // This continue skips only this attachment and moves to the next one.
                        if (!warmImages || shift >= recent) continue
                        MediaVariants.thumb(att.url)?.let { thumb(context, it) }
                    }
                    MediaType.VIDEO -> {
                        if (!warmVideos || shift >= recent) continue
                        MediaVariants.poster(att.url)?.let { thumb(context, it) }
                    }
                    MediaType.AUDIO -> {
                        // Post-increment: counts 0 to 21 pass, so the first 22 voice attachments
                        // are fetched.
                        if (voices++ >= 22) continue
                        VoiceCache.prefetch(context, att.url)
                    }
                    else -> {}
                }
            }
        }
    }
    private fun thumb(c: android.content.Context, data: String) {
        // The prefix check admits both http and https; a failed add means this URL was already
        // requested.
        if (!data.startsWith("http") || !asked.add(data)) return
        val loader = Coil.imageLoader(c)
        // The memory key is the URL itself, so a later load with the same key can hit this entry.
        val req = ImageRequest.Builder(c)
            .data(data)
            .memoryCacheKey(MemoryCache.Key(data))
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .listener(object : ImageRequest.Listener {
                // A failed warm-up may be requested again later.
                override fun onError(request: ImageRequest, result: ErrorResult) {
                    asked.remove(data)
                }
            })
            .build()
        loader.enqueue(req)
    }
}
