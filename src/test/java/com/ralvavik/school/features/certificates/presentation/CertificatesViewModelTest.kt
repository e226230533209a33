/*
 * Robolectric test of CertificatesViewModel over a real CertificatesRepository, first as a student
 * viewing their own certificates, then as a manager viewing another student's. The second view
 * model is built only after CertificatesContext's externalCode and studentName are set. It then
 * loads that student's list and exposes the name as viewingFor, rather than loading the signed-in
 * manager's own list. An UnconfinedTestDispatcher on Main lets view-model coroutines run without a
 * scheduler being driven.
 */
package com.ralvavik.school.features.certificates.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.ralvavik.school.features.certificates.data.remote.CertificatesApi
import com.ralvavik.school.features.certificates.data.repository.CertificatesRepository

/** The student's own certificates, and a manager opening one student's list by code (from unpaid installments). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CertificatesViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)

    init { Dispatchers.setMain(UnconfinedTestDispatcher()) }

    @After fun stop() { Dispatchers.resetMain(); standIn.close() }


    @Test fun ownListAndListByStudentCode() = runBlocking {
        standIn.clearAccounts()
        // One repository serves both view models; only the session changes between them.
        val repo = CertificatesRepository(standIn.main.create(CertificatesApi::class.java))
        standIn.signIn("student.owes", "student1")
        val own = CertificatesViewModel(repo, standIn.session)
        // Loading starts when the view model is created, so loading turning false means the first
        // fetch has finished.
        await { !own.state.value.loading }
        assertEquals(listOf("Grade 4 certificate.pdf"), own.state.value.items.map { it.fileName })

        standIn.signIn("manager", "manager1")
        // Set before the view model is constructed, since the test expects the target student to
        // be picked up when it is created.
        CertificatesContext.externalCode = "S001"
        CertificatesContext.studentName = "Sami Owes"
        val other = CertificatesViewModel(repo, standIn.session)
        await { !other.state.value.loading }
        // viewingFor comes from studentName, not from the server.
        assertEquals("Sami Owes", other.viewingFor)
        // The student's list, not the manager's own (which is empty).
        assertEquals(listOf("Grade 4 certificate.pdf"), other.state.value.items.map { it.fileName })
    }
}
