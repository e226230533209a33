package com.ralvavik.school.core.savediary

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.core.db.AppDatabase
import com.ralvavik.school.features.sessionattendance.data.remote.SessionAttendanceApi
import com.ralvavik.school.features.sessionattendance.data.repository.SessionAttendanceRepository
import com.ralvavik.school.features.sessionattendance.data.sync.SessionUploader
import com.ralvavik.school.features.sessionattendance.data.sync.SyncScheduler
import com.ralvavik.school.features.sessionattendance.domain.model.StudentAttendanceItem
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** "My saves": the teacher's receipts of the last 30 days before and after a lesson is saved, and the diary sent in a batch. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MySavesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val backend = standIn.backend
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()

    // MySaves and SaveDiary call ApiConfig.BASE_URL (fixed once per JVM): send those calls to this stand-in.
    private val http by lazy {
        standIn.okHttp.newBuilder().addInterceptor { chain ->
            val base = backend.baseUrl.toHttpUrl()
            val req = chain.request()
            chain.proceed(req.newBuilder().url(req.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()).build())
        }.build()
    }

    @After fun stop() { db.close(); standIn.close() }

    private fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < until) Thread.sleep(20)
        assertTrue(what())
    }

    private fun reload(): MySaves.Data {
        MySaves.refresh(0L)
        waitFor { !MySaves.loading.value }
        assertFalse(MySaves.failed.value)
        return MySaves.data.value!!
    }

    @Test fun savedLessonTurnsFromMissingToSavedAndTheDiaryIsSent() = runBlocking {
        // The stand-in's clock on the next Sunday noon (UTC): Sunday's first lesson of class 1 is over.
        val now = Instant.now()
        val sunday = now.atZone(ZoneOffset.UTC).toLocalDate().with(TemporalAdjusters.next(DayOfWeek.SUNDAY))
        backend.clockOffset = sunday.atTime(12, 0).toEpochSecond(ZoneOffset.UTC) - now.epochSecond
        val teacher = standIn.signIn("teacher", "teacher1")
        MySaves.http = http
        fun lesson(d: MySaves.Data) = d.items.single { it.date == sunday.toString() && it.classGroupId == 1 && it.subjectId == 1 }

        val before = reload()
        assertEquals("missing", lesson(before).status)

        val api = standIn.main.create(SessionAttendanceApi::class.java)
        val repo = SessionAttendanceRepository(api, db.pendingSessionDao(), db.cachedAssignmentDao(), db.cachedStudentDao(),
            SyncScheduler(app), SessionUploader(db.pendingSessionDao(), api))
        val pupils = listOf(StudentAttendanceItem(1, "Sami", 1), StudentAttendanceItem(2, "Lina", 2, isPresent = false))
        val saved = repo.saveOnline(teacher.id, teacher.schoolId, 1, 1, sunday, LocalTime.of(8, 0), pupils, "uuid-1")
        assertTrue(saved.ok)
        assertEquals(2, saved.count)
        val after = reload()
        assertEquals("ok", lesson(after).status)
        assertEquals(before.counts.missing - 1, after.counts.missing)

        // A class the school doesn't have: the server refuses and the teacher is asked to save again.
        val refused = repo.saveOnline(teacher.id, teacher.schoolId, 99, 1, sunday, LocalTime.of(8, 0), pupils, "uuid-2")
        assertFalse(refused.ok)
        assertEquals("Server error 400. Tap Save again.", refused.message)

        // The save's diary line waits as unsent (shown by My saves) until SaveDiary sends its batch.
        SaveDiary.init(app, http) { teacher.id }
        SaveDiary.add(JSONObject().put("clientRequestId", "uuid-1").put("kind", "lesson").put("result", "ok"), teacher.id)
        SaveDiary.add(JSONObject().put("clientRequestId", "uuid-2").put("kind", "lesson").put("result", "refused"), teacher.id)
        waitFor { MySaves.unsentLines(teacher.id).any { it.optString("clientRequestId") == "uuid-1" } }
        SaveDiary.scheduleSend(0L)
        waitFor { MySaves.unsentLines(teacher.id).isEmpty() }
        assertTrue(backend.store.telemetry["api/SaveDiary/batch"].orEmpty().any { "uuid-1" in it })
        // My saves counts the refused save from the diary the server received.
        assertEquals(listOf(0, 1), reload().counts.let { listOf(it.failed, it.refused) })
    }
}
