package com.ralvavik.school.core.poll

import kotlinx.coroutines.CompletableDeferred

/**
 * Single flight per key: a [get] that arrives while a call for the same key runs waits for that
 * call and gets its result (or its failure) instead of starting another.
 */
class SharedCall<K, V> {
    private val running = HashMap<K, CompletableDeferred<V>>()

    suspend fun get(key: K, block: suspend () -> V): V {
        val mine = CompletableDeferred<V>()
        val other = synchronized(running) { running[key] ?: run { running[key] = mine; null } }
        if (other != null) return other.await()
        try {
            return block().also { mine.complete(it) }
        } catch (e: Throwable) {
            mine.completeExceptionally(e)
            throw e
        } finally {
            synchronized(running) { running.remove(key) }
        }
    }
}
