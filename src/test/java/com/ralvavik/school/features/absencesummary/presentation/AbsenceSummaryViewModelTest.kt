/*
 * Checks AbsenceSummaryViewModel against a repository built on StandInApp's API and list cache.
 * Three excuse records are added to the backend store, the manager signs in, and the tree, the
 * per-department day counts and the totals are read once loading settles. A search then narrows
 * the tree. After the backend is closed, a refresh keeps the cached rows and sets fromCache.
 */
package com.ralvavik.school.features.absencesummary.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.absencesummary.data.remote.AbsenceSummaryApi
import com.ralvavik.school.features.absencesummary.data.repository.AbsenceSummaryRepository
import com.ralvavik.school.stubs.ExcuseRec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The department → class → student absence tree; offline it shows the saved copy. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AbsenceSummaryViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val cache = standIn.listCache
    private val repo = AbsenceSummaryRepository(standIn.main.create(AbsenceSummaryApi::class.java), cache)

    /**
     * Main is swapped before any view model exists, so coroutines launched on Main run at once on
     * the calling thread.
     */
    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    /**
     * Main is restored and StandInApp closed after each test, so the next test builds its own
     * dispatcher and backend.
     */
    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun managerSeesTheTreeAndTheSavedCopyOffline() = runBlocking {
        standIn.clearAccounts()
        // Worked counts: record 1 spans two days and becomes 2 absent days, and record 2 spans one
        // day and becomes 1 excused day. The rejected record 3 adds nothing, which gives the
        // totals of 2 absent and 1 excused checked below.
        standIn.backend.store.excuses += listOf(
            ExcuseRec(1, 4, "2026-01-04", "2026-01-05", "N", null, true, 2, "approved"),
            ExcuseRec(2, 5, "2026-01-04", "2026-01-04", "M", "Flu", true, 2, "approved"),
            ExcuseRec(3, 5, "2026-01-06", "2026-01-06", "M", null, true, 2, "rejected"),
        )
        standIn.signIn("manager", "manager1")
        val vm = AbsenceSummaryViewModel(repo, standIn.session)
        // The wait checks both the end of loading and the number of departments, so the assertions
        // never read an earlier, partial state.
        await { !vm.state.value.loading && vm.state.value.tree.size == 2 }
        val s = vm.state.value
        // Most absent days first: Sami (2 days absent) in Primary, then Lina (1 excused day) in Secondary.
        assertEquals(listOf("Primary", "Secondary"), s.tree.map { it.name })
        assertEquals(listOf(2 to 0, 0 to 1), s.tree.map { it.absentDays to it.excuseDays })
        assertEquals(Triple(2, 2, 1), Triple(s.totalStudents, s.totalAbsentDays, s.totalExcuseDays))

        // Lowercase input still matches the student's capitalised name, so the filter ignores case
        // and drops every department without a matching student.
        vm.setSearch("lina")
        assertEquals(listOf("Secondary"), vm.state.value.tree.map { it.name })

        // No network: the rows stay, marked as the saved copy.
        standIn.backend.close()
        vm.refresh()
        await { !vm.state.value.loading && vm.state.value.fromCache }
        assertTrue(vm.state.value.fromCache)
        // all is the unfiltered list, so it still holds both students although the search set
        // earlier only matches one of them.
        assertEquals(2, vm.state.value.all.size)
    }
}
