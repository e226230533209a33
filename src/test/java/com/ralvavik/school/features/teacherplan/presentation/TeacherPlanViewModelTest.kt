/*
 * The teacher's view model uploads a temporary file and submits the week's plan, then the
 * manager's review view model, on the same repository, finds it for that week. Refusing without a
 * reason gets a 400 and leaves the plan pending; approving it moves the row under the Approved
 * filter. The second test changes the note while a submission is in flight and checks that the new
 * note survives.
 */
package com.ralvavik.school.features.teacherplan.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.teacherplan.data.remote.TeacherPlanApi
import com.ralvavik.school.features.teacherplan.data.repository.TeacherPlanRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A teacher uploads and submits the week's plan; the manager refuses without a reason in vain, then approves. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeacherPlanViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    /**
     * Lazy, so the repository is created only when a test first uses it.
     */
    private val repo by lazy { TeacherPlanRepository(standIn.main.create(TeacherPlanApi::class.java)) }

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun teacherSubmitsAndManagerReviews() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val teacher = TeacherPlanViewModel(repo)
        await { !teacher.state.value.loading }
        // Submitting is not allowed before any file has been added.
        assertFalse(teacher.state.value.canSubmit)
        val file = File.createTempFile("plan", ".pdf").apply { writeText("week plan") }
        teacher.addFile(file)
        // canSubmit is checked only once a pending file has an uploaded result.
        await { teacher.state.value.pending.any { it.uploaded != null } }
        assertTrue(teacher.state.value.canSubmit)
        teacher.submit()
        await { teacher.state.value.existingForWeek != null }
        // Read back from existingForWeek, the submitted plan starts as Pending.
        assertEquals("Pending", teacher.state.value.existingForWeek!!.status)

        standIn.clearAccounts()
        standIn.signIn("manager", "manager1")
        val manager = ManagerPlanReviewViewModel(repo)
        // The manager is set to the teacher's week, so both look at the same plan.
        manager.setWeek(teacher.state.value.weekStart)
        await { manager.state.value.reviews.any { it.planId != null } }
        // Only rows that have a planId can be reviewed.
        val row = manager.state.value.reviews.first { it.planId != null }
        assertEquals("Tara Teacher", row.teacherName)
        // A refusal needs a reason: the server says no and the plan stays pending.
        val refused = async { manager.events.first() }
        manager.review(row.planId!!, approve = false, reason = null)
        // The event text carries the server's 400 status.
        assertEquals("Could not review (400)", refused.await())
        // Read from the repository, not the view model, so the status comes from the server.
        assertEquals("Pending", repo.reviewList(teacher.state.value.weekStart.toString()).first { it.planId == row.planId }.status)
        val approved = async { manager.events.first() }
        // Approval goes through with a null reason.
        manager.review(row.planId!!, approve = true, reason = null)
        assertEquals("Approved", approved.await())
        await { manager.state.value.reviews.any { it.status == "Approved" } }
        // The filter is read without waiting, on the reviews already reloaded.
        manager.setFilter(PlanFilter.Approved)
        assertEquals(listOf("Tara Teacher"), manager.state.value.visible.map { it.teacherName })
    }

    @Test fun noteEditedDuringSubmitIsKept() = runBlocking {
        standIn.clearAccounts()
        standIn.signIn("teacher", "teacher1")
        val teacher = TeacherPlanViewModel(repo)
        await { !teacher.state.value.loading }
        // This note goes out with the submission.
        teacher.setNote("first")
        teacher.addFile(File.createTempFile("plan", ".pdf").apply { writeText("week plan") })
        await { teacher.state.value.canSubmit }
        teacher.submit()
        // Typed while the submission is still on its way: it is not the submitted note, so it stays.
        teacher.setNote("second")
        // Read once submitting has ended, so anything done on success has already run.
        await { !teacher.state.value.submitting }
        assertEquals("second", teacher.state.value.note)
    }
}
