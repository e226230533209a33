/*
 * Holds the exam schedule screen state in one StateFlow and fills it from the repository for the
 * signed-in user's school and department. load runs at construction, and it runs again after every
 * successful create, update or delete, so the list follows the server. Each write reports its
 * outcome through an onDone callback and through errorMessage or successMessage. Those messages
 * stay set until consumeMessage clears them. Adding or replacing an image reads the bytes from a
 * content Uri on the IO dispatcher, uploads them under a random name, and stores the path that
 * stripDomain returns.
 */
package com.ralvavik.school.features.examschedule.presentation

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.examschedule.data.remote.dto.UpsertExamScheduleDto
import com.ralvavik.school.features.examschedule.data.repository.ExamScheduleRepository
import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

private const val TAG = "ExamSchedule"

class ExamScheduleViewModel @Inject constructor(
    private val repo: ExamScheduleRepository,
    private val session: SessionManager,
    permissions: PermissionsStore,
) : ViewModel() {

    // ── Permissions ───────────────────────────────────────────────────────────
    val canEdit = permissions.canEdit("ExamSchedule")
    val canDelete = permissions.canDelete("ExamSchedule")

    /**
     * Single source of truth: every change writes a new copy here, and the UI observes it through
     * state.
     */
    private val _state = MutableStateFlow(ExamScheduleUiState())
    val state: StateFlow<ExamScheduleUiState> = _state.asStateFlow()

    /**
     * The first load starts as soon as the view model is created, so the initial isLoading true is
     * soon resolved.
     */
    init { load() }

    fun refresh() = load()

    /**
     * Clears both messages together, so a shown success or error does not appear again when the
     * state is next emitted.
     */
    fun consumeMessage() {
        _state.value = _state.value.copy(errorMessage = null, successMessage = null)
    }

    /**
     * Each call launches a separate coroutine. The previous items stay visible until the new
     * results replace them, or until a failure sets errorMessage and leaves them in place.
     */
    private fun load() = viewModelScope.launch {
        _state.value = _state.value.copy(
            isLoading = true,
            errorMessage = null
        )

        // Reads the current session value once. With no user, it ends with an error and makes no
        // repository call.
        val user = session.user.first() ?: run {
            _state.value = _state.value.copy(
                isLoading = false,
                errorMessage = "No user session"
            )
            return@launch
        }

        try {
            // Prefer the employee record's department, falling back to user.departmentId.
            val me = repo.getMyEmployeeRecord(user.id, user.schoolId)
            // The employee record's department wins when present. If the record is missing or has
            // a null departmentId, the user's own departmentId is used, and that may also be null.
            val deptId = me?.departmentId ?: user.departmentId
            val empId = me?.id
            Log.d(
                "ExamSchedule",
                "load: userId=${user.id} schoolId=${user.schoolId} employeeRecordId=$empId departmentId=$deptId"
            )

            // deptId may be null here. Whatever the repository returns is filtered next.
            val schedules = repo.getAll(
                schoolId = user.schoolId,
                departmentId = deptId
            )

            // With an employee record, keep only rows that are "mine" or have no employee assigned
            val filtered = if (empId == null) schedules
            else schedules.filter { it.employeeId == null || it.employeeId == empId }

            // Department choices are only loaded when the user has no department of their own
            val departments = if (deptId != null && deptId > 0) {
                // A positive own department means nothing needs picking, so departments stays
                // empty and the selection below becomes null.
                emptyList()
            } else {
                // Non-positive or null department: the school's departments are fetched so the
                // user can choose one for addExam.
                repo.getDepartments(user.schoolId)
            }

            // A previous selection is kept only if it is still in the new list; otherwise the
            // first department is chosen, or null if the list is empty. Example: selected 7 and
            // new ids [3, 5] give 3.
            _state.value = _state.value.copy(
                isLoading = false,
                items = filtered,
                schoolId = user.schoolId,
                createdByEmployeeId = user.id,
                employeeRecordId = empId,
                departmentId = deptId,
                departments = departments,
                selectedDepartmentId = _state.value.selectedDepartmentId
                    ?.takeIf { selected -> departments.any { it.id == selected } }
                    ?: departments.firstOrNull()?.id
            )
        } catch (e: Exception) {
            // Any failure in the record lookup, listing or department fetch ends here. The earlier
            // items and ids are left as they were.
            Log.e("ExamSchedule", "load failed", e)
            _state.value = _state.value.copy(
                isLoading = false,
                errorMessage = e.toUserMessage()
            )
        }
    }

    /**
     * The id is stored without being checked against departments. addExam uses it only when the
     * user has no positive departmentId of their own.
     */
    fun selectDepartment(id: Int) {
        _state.value = _state.value.copy(selectedDepartmentId = id)
    }

    fun addExam(
        context: Context,
        imageUri: Uri,
        notes: String,
        onDone: (Boolean) -> Unit,
    ) = viewModelScope.launch {
        // s is read before any suspension, so the copies made from it before the upload starts do
        // not overwrite newer state.
        val s = _state.value
        // Own department first, otherwise the chosen one.
        val deptId = if (s.departmentId != null && s.departmentId > 0) s.departmentId
        else s.selectedDepartmentId

        // Example: departmentId 0 and no selection. With an empty departments list the message
        // says no department is assigned; otherwise it asks the user to choose one.
        if (deptId == null || deptId <= 0) {
            Log.w("ExamSchedule", "addExam: no department")
            _state.value = s.copy(
                errorMessage = if (s.departments.isEmpty())
                    "No department assigned to your account"
                else
                    "Please choose a department"
            )
            onDone(false)
            return@launch
        }

        // isSaving stays true until one of the exits below resets it, and every one of those exits
        // also calls onDone.
        _state.value = s.copy(isSaving = true, errorMessage = null)
        val empId = s.employeeRecordId

        Log.d("ExamSchedule", "addExam: starting upload + create deptId=$deptId empId=$empId")

        try {
            // The stream is read and closed off the main thread. A null stream gives null bytes,
            // while a thrown exception goes to the catch below.
            val bytes = withContext(Dispatchers.IO) {
                context.contentResolver.openInputStream(imageUri)?.use { it.readBytes() }
            }
            if (bytes == null) {
                Log.e("ExamSchedule", "addExam: could not read image bytes")
                _state.value = _state.value.copy(isSaving = false, errorMessage = "Could not read selected image")
                onDone(false)
                return@launch
            }
            Log.d("ExamSchedule", "addExam: read ${bytes.size} bytes from image")

            // A random UUID name keeps each upload distinct. The extension is always .jpg,
            // whatever the picked file is.
            val name = "exam_${UUID.randomUUID()}.jpg"
            // A null result counts as a failed upload, and no row is created.
            val full = repo.uploadImage(bytes, name)
            if (full == null) {
                Log.e("ExamSchedule", "addExam: image upload returned null")
                _state.value = _state.value.copy(isSaving = false, errorMessage = "Image upload failed")
                onDone(false)
                return@launch
            }
            Log.d("ExamSchedule", "addExam: upload ok -> $full")
            // Absolute upload URLs are stored as a relative /uploads/ path; see stripDomain.
            val stored = stripDomain(full)

            // Whitespace-only notes are sent as null rather than as an empty string.
            val cleanNotes = notes.trim().ifBlank { null }
            // id 0 marks a new row. Fields that are not passed here take the DTO's own defaults.
            val dto = UpsertExamScheduleDto(
                id = 0,
                schoolId = s.schoolId,
                departmentId = deptId,
                employeeId = empId,
                imageUrl = stored,
                notes = cleanNotes
            )
            // A null id means the server did not create the row.
            val newId = repo.create(dto)

            if (newId != null) {
                Log.d("ExamSchedule", "addExam: created row id=$newId")
                _state.value = _state.value.copy(
                    isSaving = false,
                    successMessage = "Exam saved"
                )
                onDone(true)
                // The reload runs after onDone. load clears errorMessage but not successMessage,
                // so "Exam saved" survives the refresh.
                load()
            } else {
                Log.e("ExamSchedule", "addExam: server returned success=false")
                _state.value = _state.value.copy(
                    isSaving = false,
                    errorMessage = "Server rejected save"
                )
                onDone(false)
            }
        } catch (e: Exception) {
            // This catches exceptions from reading, uploading and creating alike, and it always
            // clears isSaving.
            Log.e("ExamSchedule", "addExam: exception", e)
            _state.value = _state.value.copy(
                isSaving = false,
                errorMessage = e.toUserMessage()
            )
            onDone(false)
        }
    }

    fun updateExam(
        item: ExamSchedule,
        context: Context,
        newImageUri: Uri?,
        notes: String,
        onDone: (Boolean) -> Unit,
    ) = viewModelScope.launch {
        val s = _state.value

        // The row's own positive department comes first, then the user's departmentId. Unlike
        // addExam, selectedDepartmentId is never consulted. Example: a row department of 0 and a
        // user departmentId of null give 0, so the update is refused.
        val deptId = when {
            item.departmentId > 0 -> item.departmentId
            s.departmentId != null -> s.departmentId
            else -> 0
        }
        if (deptId <= 0) {
            Log.w("ExamSchedule", "updateExam: row has no department")
            _state.value = s.copy(errorMessage = "Row has no department - cannot update")
            onDone(false)
            return@launch
        }

        _state.value = s.copy(isSaving = true, errorMessage = null)
        Log.d("ExamSchedule", "updateExam: id=${item.id} deptId=$deptId")

        try {
            // The existing image is kept unless a new Uri is given. A failed read or upload of
            // that new image aborts the update and leaves the row unchanged.
            var finalImage = item.imageUrl
            if (newImageUri != null) {
                val bytes = withContext(Dispatchers.IO) {
                    context.contentResolver.openInputStream(newImageUri)?.use { it.readBytes() }
                }
                if (bytes == null) {
                    Log.e("ExamSchedule", "updateExam: could not read new image bytes")
                    _state.value = _state.value.copy(isSaving = false, errorMessage = "Could not read selected image")
                    onDone(false)
                    return@launch
                }
                val name = "exam_${UUID.randomUUID()}.jpg"
                val full = repo.uploadImage(bytes, name)
                if (full == null) {
                    Log.e("ExamSchedule", "updateExam: upload returned null")
                    _state.value = _state.value.copy(isSaving = false, errorMessage = "Image upload failed")
                    onDone(false)
                    return@launch
                }
                finalImage = stripDomain(full)
                Log.d("ExamSchedule", "updateExam: upload ok -> $finalImage")
            }

            // Notes are normalised the same way as in addExam.
            val cleanNotes = notes.trim().ifBlank { null }
            // classGroupId, examDate and examType are copied from the row so that the update keeps
            // them. A non-positive schoolId falls back to the session's school, and a null
            // employeeId falls back to the user's employee record.
            val dto = UpsertExamScheduleDto(
                id = item.id,
                schoolId = if (item.schoolId > 0) item.schoolId else s.schoolId,
                departmentId = deptId,
                employeeId = item.employeeId ?: s.employeeRecordId,
                classGroupId = item.classGroupId,
                examDate = item.examDate,
                examType = item.examType,
                imageUrl = finalImage,
                notes = cleanNotes
            )
            // update reports only true or false. false means the server refused the change.
            val ok = repo.update(dto)
            if (ok) {
                Log.d("ExamSchedule", "updateExam: success")
                _state.value = _state.value.copy(
                    isSaving = false,
                    successMessage = "Changes saved"
                )
                onDone(true)
                // Reloads so the edited row shows the server's stored values.
                load()
            } else {
                Log.e("ExamSchedule", "updateExam: server returned success=false")
                _state.value = _state.value.copy(
                    isSaving = false,
                    errorMessage = "Server rejected update"
                )
                onDone(false)
            }
        } catch (e: Exception) {
            Log.e("ExamSchedule", "updateExam: exception", e)
            _state.value = _state.value.copy(
                isSaving = false,
                errorMessage = e.toUserMessage()
            )
            onDone(false)
        }
    }

    /**
     * Unlike add and update, delete does not set isSaving. On success it sets the message and then
     * reloads, so the deleted row disappears from items.
     */
    fun deleteExam(id: Int, onDone: (Boolean) -> Unit) = viewModelScope.launch {
        try {
            val ok = repo.delete(id)
            if (ok) {
                _state.value = _state.value.copy(successMessage = "Exam deleted")
                onDone(true)
                load()
            } else {
                _state.value = _state.value.copy(errorMessage = "Delete failed")
                onDone(false)
            }
        } catch (e: Exception) {
            Log.e("ExamSchedule", "deleteExam: exception", e)
            _state.value = _state.value.copy(errorMessage = e.toUserMessage())
            onDone(false)
        }
    }

    /**
     * Values that do not start with http, including https URLs' relative forms, are returned
     * unchanged. For an http or https value, everything before the first /uploads/ is removed, so
     * a URL ending in /uploads/a.jpg becomes /uploads/a.jpg. An absolute URL without /uploads/ is
     * also kept whole.
     */
    private fun stripDomain(p: String): String {
        if (!p.startsWith("http")) return p
        val i = p.indexOf("/uploads/")
        return if (i >= 0) p.substring(i) else p
    }
}
