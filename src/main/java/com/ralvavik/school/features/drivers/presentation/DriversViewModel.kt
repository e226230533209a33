/*
 * Holds the drivers screen for one selected school in a single StateFlow, and every change goes
 * through edit so derive() recomputes derived list data in the same atomic update. Startup reads
 * the signed-in user, picks a school, shows any cached list at once and then calls load, which
 * fetches drivers, car types and departments in parallel. Save, active toggles, deletes and
 * attachment changes each call load again once the server call succeeds. The editor is a
 * DriverForm inside the state, and formOriginal keeps the row it was opened from so formDirty and
 * save can compare against it.
 */
package com.ralvavik.school.features.drivers.presentation

import dagger.hilt.android.lifecycle.HiltViewModel
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.cartypes.data.CarTypeRepository
import com.ralvavik.school.features.drivers.data.DriverAttachmentItem
import com.ralvavik.school.features.drivers.data.DriverItem
import com.ralvavik.school.features.drivers.data.DriverRepository
import com.ralvavik.school.features.transportcommon.data.TransportCommonRepository
import com.ralvavik.school.features.transportcommon.data.TxSchool
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Log tag shared by every warning this view model writes.
 */
private const val TAG = "DriversVM"

/**
 * Drivers CRUD + profile editing for the selected school. Every state change
 * is passed through [derive] so derived list data stays consistent.
 */
@HiltViewModel
class DriversViewModel @Inject constructor(
    private val repo: DriverRepository,
    private val carTypes: CarTypeRepository,
    private val common: TransportCommonRepository,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * Only written through edit, so no state change skips derive().
     */
    private val _state = MutableStateFlow(DriversUiState())
    val state: StateFlow<DriversUiState> = _state.asStateFlow()
    /**
     * The in-flight fetch; each new load or school switch cancels it so an older result cannot
     * land over a newer school's data.
     */
    private var loadJob: Job? = null
    private var userId = 0

    /** What the form was populated from; null ⇒ a brand-new driver. */
    private var formOriginal: DriverItem? = null

    init {
        viewModelScope.launch {
            // Takes the session user once; later sign-in changes are not observed here.
            val u = session.user.first()
            if (u == null) {
                edit { it.copy(loading = false, error = "Not signed in") }
                return@launch
            }
            userId = u.id
            // With no cached school list, falls back to a one-entry list built from the user's own
            // school.
            val schools = common.cachedSchools(u.id) ?: listOf(TxSchool(u.schoolId, u.schoolName))
            // Prefers the user's own school when it is in the list, otherwise the first entry.
            val selected = (schools.firstOrNull { it.id == u.schoolId } ?: schools.first()).id
            // cached is a pair of (driver list, cache time); when present it is shown right away
            // with refreshing set instead of the full loading state.
            val cached = repo.cached(selected)
            edit {
                it.copy(
                    schools = schools,
                    schoolId = selected,
                    loading = cached == null, refreshing = cached != null,
                    fromCache = cached != null, cachedAt = cached?.second,
                    all = cached?.first ?: emptyList(),
                )
            }
            load()
        }
    }

    /** Applies [block] to the current state and re-derives the result atomically. */
    private fun edit(block: (DriversUiState) -> DriversUiState) {
        // MutableStateFlow.update retries on contention, so block may run more than once and must
        // only compute a new state.
        _state.update { block(it).derive() }
    }

    fun refresh() = load()

    private fun load() {
        // Only one load runs at a time; starting another cancels the previous one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                val sid = _state.value.schoolId
                // With no school selected (id 0 or below) nothing is fetched and the loading flags
                // stay as they are.
                if (sid <= 0) return@launch
                edit { it.copy(refreshing = true, error = null) }
                // Inside coroutineScope a failure in any of the three calls cancels the other two
                // and rethrows into the catch below.
                coroutineScope {
                    val drivers = async { repo.list(sid) }
                    val types = async { carTypes.list(sid) }
                    val depts = async { common.departments(sid) }
                    val all = drivers.await(); val cts = types.await(); val ds = depts.await()
                    edit {
                        // An empty department result keeps the previous department list rather
                        // than clearing it.
                        it.copy(loading = false, refreshing = false, all = all, carTypes = cts, departments = ds.ifEmpty { it.departments },
                            fromCache = false, cachedAt = null)
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so cancelling loadJob stops the coroutine instead of being reported as
                // a load error.
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "load failed: ${e.message}")
                edit {
                    // The error is shown only when there is nothing to display; with a cached or
                    // earlier list on screen a failed refresh just ends the spinner.
                    it.copy(loading = false, refreshing = false, error = if (it.all.isEmpty()) e.toUserMessage() else null)
                }
            }
        }
    }

    fun selectSchool(id: Int) {
        // Selecting the current school again does nothing.
        if (id == _state.value.schoolId) return
        loadJob?.cancel()
        edit {
            // Clears the lists and department filter so the previous school's rows never show
            // under the new school.
            it.copy(schoolId = id, loading = true, fromCache = false, cachedAt = null,
                all = emptyList(), carTypes = emptyList(), departments = emptyList(), departmentId = null)
        }
        viewModelScope.launch {
            val cached = repo.cached(id)
            // The schoolId check drops this cache hit if the admin switched school again while it
            // was being read.
            if (cached != null && _state.value.schoolId == id) {
                edit { it.copy(loading = false, refreshing = true, fromCache = true, cachedAt = cached.second, all = cached.first) }
            }
            // load reads schoolId from state, which now holds id.
            load()
        }
    }

    /**
     * Filter and sort setters only change inputs; derive() inside edit produces the visible list.
     */
    fun setSearch(q: String) = edit { it.copy(search = q) }
    fun setSort(s: DriverListSort) = edit { it.copy(sort = s) }
    fun toggleActiveOnly() = edit { it.copy(activeOnly = !it.activeOnly) }
    fun toggleWithBusOnly() = edit { it.copy(withBusOnly = !it.withBusOnly) }
    fun setDepartment(id: Int?) = edit { it.copy(departmentId = id) }
    /**
     * Called by the UI after handling an event so it is not handled twice.
     */
    fun consumeEvent() = edit { it.copy(event = null) }

    // ── Form

    fun newDriver() {
        // A null formOriginal marks the form as a new driver for formDirty and save.
        formOriginal = null
        edit { it.copy(form = DriverForm(open = true, schoolId = it.schoolId)) }
    }

    fun editDriver(d: DriverItem) {
        formOriginal = d
        // The form's school falls back to the selected school when the row has none above 0;
        // loadedPassword records the starting password so later edits can be detected, and
        // attachmentsLoading is preset so the spinner shows before loadAttachments begins.
        edit {
            it.copy(
                form = DriverForm(
                    open = true,
                    id = d.id,
                    schoolId = d.schoolId.takeIf { id -> id > 0 } ?: it.schoolId,
                    name = d.name,
                    phone1 = d.phone1 ?: "",
                    phone2 = d.phone2 ?: "",
                    address = d.address ?: "",
                    plateNumber = d.plateNumber ?: "",
                    busNumber = d.busNumber ?: "",
                    dateOfBirth = d.dateOfBirth,
                    carTypeId = d.carTypeId,
                    departmentId = d.departmentId,
                    imagePath = d.imagePath,
                    isActive = d.isActive,
                    userCode = d.userCode,
                    password = d.password ?: "",
                    loadedPassword = d.password ?: "",
                    attachmentsLoading = d.attachmentCount > 0,
                ),
            )
        }
        if (d.attachmentCount > 0) loadAttachments(d.id)
        // Re-fetch the row to fill in the login info, keeping any password
        // the admin has already typed.
        refreshFormCredentials(d.id)
    }

    /**
     * Fetches the driver by id and populates [DriverForm.userCode] and
     * [DriverForm.password] from the result. Only overwrites the password if
     * the admin hasn't edited the field since the form opened.
     */
    private fun refreshFormCredentials(driverId: Int) {
        viewModelScope.launch {
            val sid = _state.value.schoolId
            // A failed fetch is ignored and the form keeps the values copied from the list row.
            val detail = runCatching { repo.one(sid, driverId) }.getOrNull() ?: return@launch
            edit { s ->
                val f = s.form
                if (f.id != driverId) return@edit s  // form switched under us
                // Example: row password "" and detail "X1"; if the admin has not typed, both
                // password and loadedPassword become "X1", so formDirty stays false; if they typed
                // "abc", "abc" is kept and now counts as a change.
                val userEdited = f.password != f.loadedPassword
                s.copy(form = f.copy(
                    userCode = detail.userCode ?: f.userCode,
                    password = if (userEdited) f.password else detail.password ?: "",
                    loadedPassword = detail.password ?: "",
                ))
            }
        }
    }
    /**
     * Resetting formOriginal together with the form keeps formDirty and save from comparing
     * against a closed driver.
     */
    fun closeForm() { formOriginal = null; edit { it.copy(form = DriverForm()) } }

    fun formName(v: String) = edit { it.copy(form = it.form.copy(name = v, touched = true)) }
    /**
     * Keeps only digits and '+', so "+1 (555) 12" becomes "+155512".
     */
    fun formPhone1(v: String) = edit { it.copy(form = it.form.copy(phone1 = v.filter { c -> c.isDigit() || c == '+' }, touched = true)) }
    fun formPhone2(v: String) = edit { it.copy(form = it.form.copy(phone2 = v.filter { c -> c.isDigit() || c == '+' }, touched = true)) }
    fun formAddress(v: String) = edit { it.copy(form = it.form.copy(address = v, touched = true)) }
    fun formPlate(v: String) = edit { it.copy(form = it.form.copy(plateNumber = v, touched = true)) }
    fun formBusNumber(v: String) = edit { it.copy(form = it.form.copy(busNumber = v, touched = true)) }
    fun formDob(v: String?) = edit { it.copy(form = it.form.copy(dateOfBirth = v, touched = true)) }
    fun formCarType(v: Int?) = edit { it.copy(form = it.form.copy(carTypeId = v, touched = true)) }
    fun formDepartment(v: Int?) = edit { it.copy(form = it.form.copy(departmentId = v, touched = true)) }
    fun formActive(v: Boolean) = edit { it.copy(form = it.form.copy(isActive = v, touched = true)) }
    fun formPassword(v: String) = edit { it.copy(form = it.form.copy(password = v, touched = true)) }
    /**
     * Showing or hiding the password is view-only, so it does not mark the form touched.
     */
    fun toggleShowPassword() = edit { it.copy(form = it.form.copy(showPassword = !it.form.showPassword)) }
    fun formSchool(v: Int) = edit { it.copy(form = it.form.copy(schoolId = v, touched = true)) }
    /**
     * Attachment category and note feed addAttachment, not the saved driver, so they do not mark
     * the form touched.
     */
    fun formAttachCategory(v: String) = edit { it.copy(form = it.form.copy(attachCategory = v)) }
    fun formAttachNote(v: String) = edit { it.copy(form = it.form.copy(attachNote = v)) }

    /** Builds an 8-char password via SecureRandom and shows it. */
    fun generatePassword() {
        // 32 symbols over 8 positions give 32^8, about 1.1 trillion, possible passwords.
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".toCharArray() // unambiguous
        val rng = SecureRandom()
        val pw = (1..8).map { chars[rng.nextInt(chars.size)] }.joinToString("")
        // showPassword is switched on so the admin can read the generated value before saving.
        edit { it.copy(form = it.form.copy(password = pw, showPassword = true, touched = true)) }
    }

    /**
     * Tells whether closing the form would lose input.
     */
    fun formDirty(): Boolean {
        val f = _state.value.form
        // For a new driver, any filled content field counts; isActive and password alone do not.
        val o = formOriginal ?: return f.name.isNotBlank() || f.phone1.isNotBlank() ||
            f.phone2.isNotBlank() || f.address.isNotBlank() || f.plateNumber.isNotBlank() ||
            f.busNumber.isNotBlank() || f.carTypeId != null || f.departmentId != null ||
            f.dateOfBirth != null || f.imagePath != null
        // Null fields on the original are compared as "", so a driver with no phone and an empty
        // phone field is not dirty.
        return f.name != o.name || f.phone1 != (o.phone1 ?: "") || f.phone2 != (o.phone2 ?: "") ||
            f.address != (o.address ?: "") || f.plateNumber != (o.plateNumber ?: "") ||
            f.busNumber != (o.busNumber ?: "") || f.dateOfBirth != o.dateOfBirth ||
            f.carTypeId != o.carTypeId || f.departmentId != o.departmentId || f.imagePath != o.imagePath ||
            f.isActive != o.isActive ||
            // Password changed (typed or generated) since the form opened.
            (f.password != f.loadedPassword)
    }

    fun save() {
        val f = _state.value.form
        // An invalid form only sets touched so validation messages show; nothing is sent.
        if (!f.canSave) { edit { it.copy(form = it.form.copy(touched = true)) }; return }
        // The draft is built from a snapshot before launching, so typing during the request does
        // not change what is sent; trimmed blank fields go as null.
        val draft = DriverItem(
            id = f.id,
            name = f.name.trim(),
            carTypeId = f.carTypeId,
            departmentId = f.departmentId,
            phone1 = f.phone1.trim().ifBlank { null },
            phone2 = f.phone2.trim().ifBlank { null },
            address = f.address.trim().ifBlank { null },
            plateNumber = f.plateNumber.trim().ifBlank { null },
            busNumber = f.busNumber.trim().ifBlank { null },
            dateOfBirth = f.dateOfBirth,
            imagePath = f.imagePath,
            isActive = f.isActive,
            schoolId = f.schoolId,
            // Keep the existing UserId on edit; new drivers send null.
            userId = formOriginal?.userId,
            // Only send a Password when the admin actually changed it.
            password = f.password.trim().takeIf { it.isNotBlank() && it != f.loadedPassword.trim() },
        )
        viewModelScope.launch {
            edit { it.copy(form = it.form.copy(saving = true, error = null)) }
            try {
                // On success the form closes before the Saved event is posted, and on failure it
                // stays open with saving cleared and the error shown.
                repo.save(draft)
                closeForm()
                edit { it.copy(event = DrEvent.Saved(draft.name)) }
                // Reloads so the list reflects what the server stored.
                load()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "save failed: ${e.message}")
                edit { it.copy(form = it.form.copy(saving = false, error = e.toUserMessage())) }
            }
        }
    }

    fun setActive(d: DriverItem, active: Boolean) {
        // Ignored while a delete is running.
        if (_state.value.busy) return
        // The row flips at once; the catch below flips it back to !active if the server call
        // fails.
        edit { s -> s.copy(all = s.all.map { if (it.id == d.id) it.copy(isActive = active) else it }) }
        viewModelScope.launch {
            try {
                repo.setActive(d.id, active)
                edit { it.copy(event = DrEvent.ActiveChanged(d.name, active)) }
                load()
            } catch (e: CancellationException) { throw e }
            catch (e: Exception) {
                Log.w(TAG, "setActive failed: ${e.message}")
                edit { s ->
                    s.copy(
                        all = s.all.map { if (it.id == d.id) it.copy(isActive = !active) else it },
                        event = DrEvent.Failed(e.toUserMessage()),
                    )
                }
            }
        }
    }

    fun delete(d: DriverItem) {
        if (_state.value.busy) return
        viewModelScope.launch {
            // busy is set here and cleared in finally, so setActive and further deletes are
            // blocked for the whole request.
            edit { it.copy(busy = true) }
            try {
                repo.delete(d.id)
                // The row is removed locally at once, ahead of the reload.
                edit { s -> s.copy(all = s.all.filterNot { it.id == d.id }, event = DrEvent.Deleted(d.name)) }
                load()
            } catch (e: CancellationException) { throw e }
            catch (e: Exception) {
                Log.w(TAG, "delete failed: ${e.message}")
                edit { it.copy(event = DrEvent.Failed(e.toUserMessage())) }
            } finally {
                edit { it.copy(busy = false) }
            }
        }
    }

    // ── Photo upload (avatar).

    fun pickPhoto(bytes: ByteArray, fileName: String): Job = viewModelScope.launch {
        // The returned path is only stored in the form; it reaches the server as imagePath when
        // the driver is saved.
        edit { it.copy(form = it.form.copy(uploading = true, error = null)) }
        try {
            val path = repo.uploadPhoto(bytes, fileName)
            edit { it.copy(form = it.form.copy(imagePath = path, uploading = false, touched = true)) }
        } catch (e: Exception) {
            Log.w(TAG, "photo upload failed: ${e.message}")
            edit { it.copy(form = it.form.copy(uploading = false, error = e.toUserMessage())) }
        }
    }

    fun clearPhoto() = edit { it.copy(form = it.form.copy(imagePath = null, touched = true)) }

    // ── Attachments. Loaded when the form opens for a saved driver that has any.

    private fun loadAttachments(driverId: Int) {
        viewModelScope.launch {
            // A failed fetch becomes an empty list plus a form error, so the spinner still ends.
            edit { it.copy(form = it.form.copy(attachmentsLoading = true)) }
            var loadError: String? = null
            val rows = try {
                repo.attachments(driverId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "attachments load failed: ${e.message}")
                loadError = e.toUserMessage()
                emptyList()
            }
            // Drop the result on the floor if the admin already switched form.
            if (_state.value.form.id == driverId) {
                // A successful load keeps whatever error the form already showed.
                edit { it.copy(form = it.form.copy(attachments = rows, attachmentsLoading = false, error = loadError ?: it.form.error)) }
            }
        }
    }

    fun addAttachment(bytes: ByteArray, fileName: String, mimeType: String): Job = viewModelScope.launch {
        // id, school, category and note are read once here and used for both the upload and the
        // reload.
        val form = _state.value.form
        // Returns without touching state, so no spinner or error appears.
        if (form.isNew) return@launch  // can't attach to a driver that hasn't been saved yet
        edit { it.copy(form = it.form.copy(uploading = true, error = null)) }
        try {
            repo.addAttachment(
                form.id,
                form.schoolId,
                bytes,
                fileName,
                mimeType,
                form.attachCategory,
                form.attachNote.trim().ifBlank { null },
            )
            // Reload so the newly-saved file shows up immediately.
            val rows = repo.attachments(form.id)
            // Clears the note but keeps the category for the next file, and posts FileAdded.
            edit {
                it.copy(
                    form = it.form.copy(
                        attachments = rows,
                        uploading = false,
                        attachNote = "",
                    ),
                    event = DrEvent.FileAdded,
                )
            }
            // Reloads the driver list too, since its rows carry attachmentCount.
            load()
        } catch (e: Exception) {
            Log.w(TAG, "attachment failed: ${e.message}")
            edit { it.copy(form = it.form.copy(uploading = false, error = e.toUserMessage())) }
        }
    }

    fun deleteAttachment(a: DriverAttachmentItem): Job = viewModelScope.launch {
        try {
            // The attachment leaves the form list only after the server confirms; on failure it
            // stays and the error is shown.
            repo.deleteAttachment(a.id)
            edit {
                it.copy(
                    form = it.form.copy(attachments = it.form.attachments.filterNot { row -> row.id == a.id }),
                    event = DrEvent.FileRemoved,
                )
            }
            load()
        } catch (e: Exception) {
            Log.w(TAG, "attachment delete failed: ${e.message}")
            edit { it.copy(form = it.form.copy(error = e.toUserMessage())) }
        }
    }
}
