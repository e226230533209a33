package com.ralvavik.school.core.upload

import com.ralvavik.school.core.media.VideoPrep
import java.io.File

/** State of one segmented video upload; segments listed in [received] are not
 *  handed to the upload again. */
class SegmentedVideoUpload {
    /**
     * Fields are read-only; [received] holds the segment indexes that are checked against the
     * indexes reported by encodeSegments.
     */
    class Session(
        val plan: VideoPrep.SegmentPlan?,
        val input: File,
        val fileName: String,
        val category: String,
        val received: Set<Int>,
        val done: ChunkUploader.Result?,
    )
}
