package com.ralvavik.school.features.studentexcuse.data.repository

import android.content.Context
import com.ralvavik.school.features.studentexcuse.data.mapper.toDomain
import com.ralvavik.school.features.studentexcuse.data.remote.StudentExcuseApi
import com.ralvavik.school.features.studentexcuse.data.remote.dto.AddableStudentDto
import com.ralvavik.school.features.studentexcuse.data.remote.dto.ApproveAllBody
import com.ralvavik.school.features.studentexcuse.data.remote.dto.ClassAbsenceDto
import com.ralvavik.school.features.studentexcuse.data.remote.dto.CreateExcuseBody
import com.ralvavik.school.features.studentexcuse.data.remote.dto.DecideExcuseBody
import com.ralvavik.school.features.studentexcuse.data.remote.dto.EditExcuseBody
import com.ralvavik.school.features.studentexcuse.data.remote.dto.StudentExcuseListDto
import com.ralvavik.school.features.studentexcuse.domain.model.StudentExcuse
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds only the injected API and the application context, whose cache directory receives the PDF
 * downloads.
 */
@Singleton
class StudentExcuseRepository @Inject constructor(
    private val api: StudentExcuseApi,
    @ApplicationContext private val appContext: Context,
) {

    suspend fun forUser(userId: Int): List<StudentExcuse> {
        val res = api.getByUserId(userId)
        // Comparing with true treats both false and a missing flag as failure, so a reply without
        // the flag throws rather than returning data.
        if (res.success != true) throw IllegalStateException(res.message ?: "Server rejected request")
        return (res.data ?: emptyList()).map { it.toDomain() }
    }

    /** My own excuses between from..to. */
    suspend fun mine(from: String?, to: String?): List<StudentExcuse> {
        val res = api.getMine(from, to)
        if (res.success != true) throw IllegalStateException(res.message ?: "Server rejected request")
        return (res.data ?: emptyList()).map { it.toDomain() }
    }

    /** Save an edit of my own excuse. */
    suspend fun editMine(id: Int, body: EditExcuseBody) {
        val res = api.editMine(id, body)
        if (res.success != true) throw IllegalStateException(res.message ?: "Could not save the excuse")
    }

    /**
     * Delete my own excuse. Returns the server's "requested" flag for the deletion.
     */
    suspend fun deleteMine(id: Int): Boolean {
        val res = api.deleteMine(id)
        if (res.success != true) throw IllegalStateException(res.message ?: "Could not delete the excuse")
        // A missing requested flag is reported as false.
        return res.requested == true
    }

    /**
     * Returns the raw DTOs without mapping, unlike forUser and mine.
     */
    suspend fun classAbsences(from: String?, to: String?): List<ClassAbsenceDto> {
        val res = api.classAbsences(from, to)
        if (res.success != true) throw IllegalStateException(res.message ?: "Server rejected request")
        return res.data ?: emptyList()
    }

    /** Absences PDF — writes to cache and returns the File. */
    suspend fun classAbsencesPdf(
        from: String?, to: String?, groupBy: String?, kind: String?
    ): File = withContext(Dispatchers.IO) {
        val res = api.classAbsencesPdf(from, to, groupBy, kind)
        // A non-2xx status throws with only the code in the message; the error body is not read.
        if (!res.isSuccessful) throw IllegalStateException("HTTP ${res.code()}")
        val body = res.body() ?: throw IllegalStateException("Empty file")
        // mkdirs creates the folder on first use and does nothing once it exists.
        val dir = java.io.File(appContext.cacheDir, "sheets").apply { mkdirs() }
        // With from = A and to = B the name is "Class-absences-A_B.pdf", and with equal values it
        // is "Class-absences-A.pdf". With both null, from == to holds, so the name is
        // "Class-absences-null.pdf".
        val file = java.io.File(dir, "Class-absences-$from${if (from == to) "" else "_$to"}.pdf")
        // use closes both streams even if copying throws, and outputStream replaces any earlier
        // file with the same name.
        body.byteStream().use { input -> file.outputStream().use { out -> input.copyTo(out) } }
        file
    }

    /** My excuses as PDF — writes to cache and returns the File. */
    suspend fun pdf(from: String?, to: String?): File = withContext(Dispatchers.IO) {
        val res = api.minePdf(from, to)
        if (!res.isSuccessful) throw IllegalStateException("HTTP ${res.code()}")
        val body = res.body() ?: throw IllegalStateException("Empty file")
        val dir = java.io.File(appContext.cacheDir, "sheets").apply { mkdirs() }
        // Uses the same naming rule and the same sheets folder as classAbsencesPdf, only with
        // another prefix.
        val file = java.io.File(dir, "Student-excuses-$from${if (from == to) "" else "_$to"}.pdf")
        body.byteStream().use { input -> file.outputStream().use { out -> input.copyTo(out) } }
        file
    }

    /** Student excuses awaiting approval, plus whether the current user can approve them. */
    suspend fun pending(): Pair<Boolean, List<StudentExcuse>> {
        val res = api.pending()
        if (res.success != true) throw IllegalStateException(res.message ?: "Server rejected request")
        // canApprove is passed through as returned, and orEmpty gives the same null-as-empty
        // handling as the other lists.
        return res.canApprove to res.data.orEmpty().map { it.toDomain() }
    }

    suspend fun decide(id: Int, approve: Boolean, reason: String?) {
        // A blank or whitespace-only reason such as "  " is sent as null, the same as no reason.
        val res = api.decide(id, DecideExcuseBody(approve, reason?.takeIf { it.isNotBlank() }))
        if (res.success != true) throw IllegalStateException(res.message ?: "Could not save")
    }

    suspend fun approveAll(ids: List<Int>) {
        // All ids go in one request as given; an empty list is not filtered out here.
        val res = api.approveAll(ApproveAllBody(ids))
        if (res.success != true) throw IllegalStateException(res.message ?: "Could not save")
    }

    /**
     * Returns the DTOs unmapped; an absent list becomes empty.
     */
    suspend fun addableStudents(userId: Int): List<AddableStudentDto> {
        val res = api.getAddableStudents(userId)
        if (res.success != true) throw IllegalStateException(res.message ?: "Failed to load students")
        return res.data ?: emptyList()
    }

    /** Create a student excuse as another user. Returns the new state ("approved" if not given). */
    suspend fun principalCreate(createdByUserId: Int, body: CreateExcuseBody): String {
        val res = api.principalCreate(createdByUserId, body)
        if (res.success != true) throw IllegalStateException(res.message ?: "Failed to add excuse")
        // A missing state is read as "approved".
        return res.state ?: "approved"
    }

    /**
     * Passes both date bounds through unchanged, null included, and returns unmapped list DTOs.
     */
    suspend fun list(userId: Int, fromDate: String?, toDate: String?): List<StudentExcuseListDto> {
        val res = api.getList(userId, fromDate, toDate)
        if (res.success != true) throw IllegalStateException(res.message ?: "Server rejected request")
        return res.data ?: emptyList()
    }
}
