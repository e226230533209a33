package com.ralvavik.school.features.chatcommon.presentation

/**
 * Process-wide set of message ids that have already been animated in. A
 * bubble id is added the first time it is composed. The registry is bounded
 * (LRU, 200 entries); ids that drop out would animate again if composed anew.
 */
internal object SendFlyInSeen {
    /**
     * accessOrder = true means each claim moves the id to the newest end, so eviction drops the
     * least recently claimed id.
     */
    private val seen = object : LinkedHashMap<Int, Unit>(64, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Int, Unit>): Boolean {
            // This is checked after every insert, so at most 200 ids are retained.
            return size > 200
        }
    }

    /** Returns true the first time an id is claimed (or again after it was evicted). */
    fun claim(id: Int): Boolean = synchronized(seen) {
        // put returns null only when the id was absent.
        seen.put(id, Unit) == null
    }
}
