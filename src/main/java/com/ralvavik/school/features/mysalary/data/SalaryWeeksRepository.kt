package com.ralvavik.school.features.mysalary.data

import com.ralvavik.school.core.cache.ListCache
import kotlinx.serialization.builtins.serializer
import java.time.LocalDate
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Month-window = the weeks pay is banked in (parse rules in [SalaryWeeksRules]). Successful reads
 * are cached in memory, a failed read is never cached as "no weeks", and the raw body is persisted
 * per learner as a stale snapshot.
 */
class SalaryWeeksRepository(
    private val api: SalaryWeeksApi,
    private val store: ListCache,
) {
    private val cache = ConcurrentHashMap<String, List<SalaryMonth>>()
    /**
     * Holds spans remembered as module-off; nothing here clears it, so that verdict lasts as long
     * as this repository.
     */
    private val none: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * The month-windows the resolved span crosses: null when the module is off or the read failed
     * this time (never cache a failure as "no weeks"), the windows otherwise.
     */
    suspend fun months(per: Int, start: LocalDate, end: LocalDate,
            network: Boolean): List<SalaryMonth>? {
        // The key includes per, so learners never share cached results or module-off verdicts.
        val key = "$per|$start|$end"
        cache[key]?.let { return it }
        if (key in none) return null
        // A thrown call returns null and caches nothing, so the next call tries again.
        val ans = runCatching { api.weeks(start.toString(), end.toString()) }.getOrNull() ?: return null
        val body = runCatching {
            if (ans.raw().isSuccessful) ans.body()?.string()
            else {
                // Closes the unread error body so the connection is released.
                ans.errorBody()?.close()
                null
            }
        }.getOrElse { return null }
        val months = if (ans.raw().isSuccessful) SalaryWeeksRules.read(body) else null
        if (months == null) {
            // unreachable / unparsable is NOT a verdict; only a successful answer that reads null,
            // or a 404, is remembered as module-off.
            if (!ans.raw().isSuccessful && ans.raw().code != 404) return null
            // Reached only for a 404 or a successful answer that reads null.
            none += key
            return null
        }
        cache[key] = months
        // Stores the raw body, not the list, so saved re-parses it with the same rules; per <= 0
        // is never stored.
        if (network && per > 0 && body != null)
            runCatching { store.put("mysalary:weeks:v1:$per", String.serializer(), body) }
        return months
    }

    /** The last persisted raw snapshot, read + re-served through the same parse rules. */
    suspend fun saved(per: Int): List<SalaryMonth>? {
        if (per <= 0) return null
        return runCatching { store.get("mysalary:weeks:v1:$per", String.serializer()) }
            .getOrNull()?.let(SalaryWeeksRules::read)
    }
}
