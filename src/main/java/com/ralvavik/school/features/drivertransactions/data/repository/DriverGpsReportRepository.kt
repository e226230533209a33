package com.ralvavik.school.features.drivertransactions.data.repository

import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.features.drivertransactions.data.remote.DriverTransactionApi
import com.ralvavik.school.features.drivertransactions.data.remote.dto.DriverTransactionDto
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Fetches the driver-transactions endpoint for the two trip types and merges them into per-day GPS
 * coverage rows. One request per (date, type) window; older dates are cache-backed through the shared
 * [ListCache].
 */
@Singleton
class DriverGpsReportRepository @Inject constructor(
    private val api: DriverTransactionApi,
    private val cache: ListCache,
) {
    /** Longest range accepted (each extra day is two API calls). */
    val maxDays = 31

    private fun key(userId: Int, date: LocalDate, type: String) = "gps:$userId:$date:$type"

    /** A single window [date, date] for one trip type — cache-backed for past dates. */
    internal suspend fun window(userId: Int, date: LocalDate, type: String): List<DriverTransactionDto> {
        val past = date.isBefore(LocalDate.now())
        // Only past dates are cached, because today's rows can still change. A cache hit returns
        // without calling the API.
        if (past) cache.getList(key(userId, date, type), DriverTransactionDto.serializer())?.let { return it }
        val resp = api.getTransactions(userId, date.toString(), date.toString(), type)
        // The thrown exception fails the coroutineScope in range, which cancels all sibling day
        // fetches.
        if (!resp.success) error(resp.message ?: "Server rejected request")
        val rows = resp.data.orEmpty()
        // An empty result is cached too, so a past day with no rows is never fetched again.
        if (past) cache.putList(key(userId, date, type), DriverTransactionDto.serializer(), rows)
        return rows
    }

    /**
     * Loads [from, to] inclusive, capped at [maxDays] days. Days fetch concurrently (at most four at a
     * time); [onProgress] receives the number of finished days and the total after each day.
     */
    suspend fun range(
        userId: Int, from: LocalDate, to: LocalDate,
        onProgress: (done: Int, total: Int) -> Unit = { _, _ -> },
    ): List<GpsDay> = coroutineScope {
        // The cap keeps the earliest days. A 40-day range returns only its first 31 days, and from
        // after to gives an empty list.
        val dates = generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.take(maxDays).toList()
        // Each permit covers one day and two concurrent calls, so at most eight requests are in
        // flight.
        val gate = Semaphore(4)
        var done = 0
        // Results are awaited in list order, so rows come out by date whatever the finish order.
        dates.map { date ->
            async {
                gate.withPermit {
                    val come = async { window(userId, date, "come") }
                    val out = async { window(userId, date, "out") }
                    val merged = merge(date, come.await(), out.await())
                    // Days finish on possibly different threads, so the lock keeps the count exact
                    // and progress calls in order.
                    synchronized(this@coroutineScope) { done++; onProgress(done, dates.size) }
                    merged
                }
            }
        }.flatMap { it.await() }
    }

    /** "…T03:30:00.000Z" → "03:30" (display time). */
    private fun hhmm(iso: String?): String? = iso?.substringAfter('T', "")?.take(5)?.takeIf { it.isNotBlank() }

    /**
     * Unparseable times become null, which rules out Pending for that trip.
     */
    private fun time(s: String?): java.time.LocalTime? = s?.take(5)?.let {
        runCatching { java.time.LocalTime.parse(it) }.getOrNull()
    }

    internal fun merge(
        date: LocalDate,
        come: List<DriverTransactionDto>,
        out: List<DriverTransactionDto>,
    ): List<GpsDay> {
        val outBy = out.associateBy { it.driverId }
        // Drivers in the come window keep their come order, and out-only drivers follow.
        // associateBy keeps the last row for a duplicated driverId.
        val ids = (come.map { it.driverId } + out.map { it.driverId }).distinct()
        val comeBy = come.associateBy { it.driverId }

        val days = ids.mapNotNull { id ->
            // Identity comes from whichever window has the row, the come window first.
            val c = comeBy[id]; val o = outBy[id]
            val any = c ?: o ?: return@mapNotNull null
            // The end time falls back to the other window's row, so a missing row can still be
            // judged Pending.
            val cEnd = c?.comeEnd ?: o?.comeEnd
            val oEnd = o?.outEnd ?: c?.outEnd
            GpsDay(
                date = date,
                driverId = id,
                driverName = (any.driverName ?: "—").trim(),
                phone = any.phone?.trim()?.takeIf { it.isNotBlank() },
                schoolId = any.schoolId,
                schoolName = (any.schoolName ?: "—").trim(),
                comeWindow = listOfNotNull(c?.comeStart?.take(5), c?.comeEnd?.take(5)).joinToString("–"),
                comeEnd = time(cEnd),
                comePings = c?.totalTransactions ?: 0,
                comeFirst = hhmm(c?.driverStartTime),
                comeLast = hhmm(c?.driverEndTime),
                outWindow = listOfNotNull(o?.outStart?.take(5), o?.outEnd?.take(5)).joinToString("–"),
                outEnd = time(oEnd),
                outPings = o?.totalTransactions ?: 0,
                outFirst = hhmm(o?.driverStartTime),
                outLast = hhmm(o?.driverEndTime),
                lastActivity = (c?.lastActivityTime ?: o?.lastActivityTime)?.replace('T', ' ')?.take(16),
            )
        }

        // Friday and Saturday have no trips, so a trip without pings on those days is Off, not Missed.
        val weekend = date.dayOfWeek == DayOfWeek.FRIDAY || date.dayOfWeek == DayOfWeek.SATURDAY
        // Read once so every row is judged against the same moment.
        val now = java.time.LocalTime.now()
        val dayIsToday = date == LocalDate.now()
        fun status(pings: Int, end: java.time.LocalTime?): GpsStatus = when {
            pings > 0 -> GpsStatus.Ok
            weekend -> GpsStatus.Off
            // Today, before this trip's window has closed — the driver may still ping. Silence isn't a
            // failure yet.
            dayIsToday && end != null && now.isBefore(end) -> GpsStatus.Pending
            else -> GpsStatus.Missed
        }

        return days.map { d ->
            d.copy(
                comeStatus = status(d.comePings, d.comeEnd),
                outStatus = status(d.outPings, d.outEnd),
            )
        }
    }
}
