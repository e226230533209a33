package com.ralvavik.school.core.fastopen

object ChatPages {

    /**
     * Loads the newest page and, when it sits above [since] with rows likely missing in between,
     * walks the pages forward from [since] via [nextPage] to fill that gap. [keyOf] extracts the
     * cursor key. On any failure of the chained pages it falls back to the single page.
     */
    suspend fun <M> newest(
        since: Int?,
        keyOf: (M) -> Int,
        firstPage: suspend () -> PagedResponseDto<M>,
        nextPage: suspend (afterId: Int) -> PagedResponseDto<M>?,
        pageSize: Int,
        maxPages: Int = 5,
    ): Result<Newest<M>> {
        // Exceptions from firstPage reach the caller; only the chained pages are caught below.
        val first = firstPage()
        if (!first.success) return Result.failure(IllegalStateException(first.message ?: "Failed to load"))
        val page = first.data.orEmpty()
        // Keys of zero or below are ignored, so they never set the page floor.
        val pageMin = page.map(keyOf).filter { it > 0 }.minOrNull()
        // Only backfill when this page was a WINDOW (min above everything we have) AND
        // likely more below it (filled a full page). Else the single page is already contiguous.
        if (since == null || pageMin == null || pageMin <= since || page.size < pageSize) {
            return Result.success(Newest(page, null))
        }
        // hasMore == null means the backend didn't advertise pagination, so the gap can't be walked;
        // keep the single page and report its floor.
        if (first.hasMore == null) return Result.success(Newest(page, pageMin))

        val acc = ArrayList<M>()
        var cursor: Int = since
        var reachedFloor = false
        for (attempt in 0 until maxPages) {
            // A thrown exception or a null page ends the walk the same way a failed response does.
            val r = runCatching { nextPage(cursor) }.getOrNull() ?: break
            if (!r.success) break
            val p = r.data.orEmpty()
            acc.addAll(p)
            val pMax = p.map(keyOf).maxOrNull()
            // The chain is closed once it reaches the newest page or the backend has nothing more.
            if (p.isEmpty() || pMax == null || pMax >= pageMin || r.hasMore != true) { reachedFloor = true; break }
            // The next request starts after the highest key seen, e.g. since=100 and a page max of
            // 150 give afterId=150.
            cursor = pMax
        }
        if (!reachedFloor) return Result.success(Newest(page, pageMin)) // chain hit the cap / failed — keep the gap flag
        // Overlap with the newest page is deduplicated by key, and the backfill copy wins because
        // distinctBy keeps the first occurrence.
        val merged = (acc + page).distinctBy { keyOf(it) }
        return Result.success(Newest(merged, null))
    }

    /** rows = newest response (+ chained backfill when contiguous); dropBelow = lowest key of the newest page while a gap remains, else null. */
    class Newest<M>(val rows: List<M>, val dropBelow: Int?)
}
