/*
 * Drives a member picker that loads the user's schools, then departments and classes, and builds
 * collapsible sections of people from them, with a single search section in place of those
 * sections while a query is set. start must run first: it resolves the current user and picks
 * either one school or ALL_SCHOOLS, and every later load and rebuild reads that choice from the
 * shared state. Sections load people cache-first when opened. The selection in selectedIds is what
 * addSelected hands, id by id, to the caller's add function.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatgroup.data.DirClass
import com.ralvavik.school.features.chatgroup.data.DirectoryKind
import com.ralvavik.school.features.chatgroup.data.DirectoryPerson
import com.ralvavik.school.features.chatgroup.data.SchoolDirectoryRepository
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository
import com.ralvavik.school.features.transportcommon.data.TransportCommonRepository
import com.ralvavik.school.features.transportcommon.data.TxDepartment
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Backs the add-members sheet: browses the school directory by department and kind,
 * searches people and adds the selected ones.
 */
class AddMemberViewModel @Inject constructor(
    private val dirRepo: SchoolDirectoryRepository,
    private val commonRepo: TransportCommonRepository,
    private val userRepo: FriendshipRepository,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * Fallback school for departments with no recorded school in all-schools mode; set once by
     * start.
     */
    private var homeSchoolId = 0

    private val _state = MutableStateFlow(AddMemberUiState())
    val state: StateFlow<AddMemberUiState> = _state.asStateFlow()

    /**
     * Also serves as the started flag: it stays 0 until start has resolved a user, so later start
     * calls only refresh alreadyIn.
     */
    private var myUserId = 0
    /**
     * The pending debounced search; setSearch cancels it so only the latest query can write
     * sections.
     */
    private var searchJob: Job? = null

    /** schoolId -> its classes. */
    private val classesBySchool = mutableMapOf<Int, List<DirClass>>()

    /** departmentId -> its schoolId, used while all schools are shown. */
    private val deptSchool = mutableMapOf<Int, Int>()

    fun start(alreadyIn: Set<Int>) {
        _state.value = _state.value.copy(alreadyIn = alreadyIn, addedCount = null)
        // Already started: skip reloading the directory.
        if (myUserId != 0) return
        viewModelScope.launch {
            // With no current user, myUserId stays 0, so a later start call retries.
            val user = session.currentUser() ?: return@launch
            myUserId = user.id
            homeSchoolId = user.schoolId
            _state.value = _state.value.copy(schoolId = user.schoolId)
            loadSchools(user.id, user.schoolId)
            // More than one school opens on ALL_SCHOOLS (for example 3 schools gives -1); a single
            // school opens on the home school.
            val start = if (_state.value.schools.size > 1) ALL_SCHOOLS else user.schoolId
            _state.value = _state.value.copy(schoolId = start)
            loadSkeleton(start)
        }
    }

    private suspend fun loadSchools(userId: Int, home: Int) {
        // Failures and an empty cache are ignored, so they never clear a list already shown.
        runCatching { commonRepo.cachedSchools(userId) }.getOrNull()?.takeIf { it.isNotEmpty() }?.let {
            _state.value = _state.value.copy(schools = it)
        }
        val fresh = runCatching { commonRepo.schools(userId) }.getOrNull().orEmpty()
        if (fresh.isNotEmpty()) {
            // Keeps ALL_SCHOOLS, keeps the current id if the fresh list still has it, otherwise
            // falls back to the home school.
            _state.value = _state.value.copy(
                schools = fresh,
                schoolId = if (_state.value.schoolId == ALL_SCHOOLS) ALL_SCHOOLS
                           else if (fresh.any { it.id == _state.value.schoolId }) _state.value.schoolId
                           else home,
            )
        }
    }

    /** The school id whose classes/directory a department (or student) belongs to. */
    private fun schoolOf(depId: Int?): Int =
        if (_state.value.schoolId != ALL_SCHOOLS) _state.value.schoolId
        else deptSchool[depId] ?: homeSchoolId

    /**
     * Returns the launched Job; loading failures end up as empty lists rather than exceptions.
     */
    private fun loadSkeleton(schoolId: Int) = viewModelScope.launch {
        if (schoolId == ALL_SCHOOLS) loadAllSchools()
        else {
            _state.value = _state.value.copy(skeletonLoading = true, error = null)
            val depts = runCatching { commonRepo.departments(schoolId) }.getOrNull().orEmpty()
            classesBySchool[schoolId] = runCatching { dirRepo.classes(schoolId) }.getOrNull().orEmpty()
            // The user switched school while this was loading, so the result is dropped; the
            // cached classes are kept.
            if (_state.value.schoolId != schoolId) return@launch
            _state.value = _state.value.copy(
                departments = depts,
                skeletonLoading = false,
                error = if (depts.isEmpty()) "Couldn't load the school" else null,
            )
            rebuild()
        }
    }

    /**
     * "All schools": loads every school's departments in parallel and remembers
     * which school each department belongs to.
     */
    private suspend fun loadAllSchools() {
        _state.value = _state.value.copy(skeletonLoading = true, error = null)
        val collected = mutableListOf<TxDepartment>()
        coroutineScope {
            // One async per school, so all schools load in parallel; each task stores its classes
            // and returns its departments paired with its id.
            val tasks = _state.value.schools.map { school ->
                async {
                    classesBySchool[school.id] = runCatching { dirRepo.classes(school.id) }.getOrNull().orEmpty()
                    school.id to runCatching { commonRepo.departments(school.id) }.getOrNull().orEmpty()
                }
            }
            // Results are read in school-list order, so a department id seen in two schools maps
            // to the later school.
            tasks.map { it.await() }.forEach { (schoolId, depts) ->
                depts.forEach { dept ->
                    deptSchool[dept.id] = schoolId
                    collected += dept
                }
            }
        }
        // Discards the result if the user left "All schools" during the load.
        if (_state.value.schoolId != ALL_SCHOOLS) return
        _state.value = _state.value.copy(
            skeletonLoading = false,
            departments = collected.distinctBy { it.id },
            error = if (collected.isEmpty()) "Couldn't load the school" else null,
        )
        rebuild()
    }

    fun setSchool(id: Int) {
        // Reselecting the current school changes nothing.
        if (id == _state.value.schoolId) return
        // Department and sections belong to the old school, so they are cleared before the new one
        // loads.
        _state.value = _state.value.copy(
            schoolId = id, departments = emptyList(), departmentId = null,
            sections = emptyList(), openSections = emptySet(), error = null,
        )
        loadSkeleton(id)
    }

    fun setDepartment(id: Int?) {
        if (id == _state.value.departmentId) return
        // Sections with the same key are reused by rebuild, so people already loaded survive a
        // kind or department switch.
        _state.value = _state.value.copy(departmentId = id, openSections = emptySet())
        rebuild()
    }

    fun setKind(k: DirectoryKind) {
        if (k == _state.value.kind) return
        _state.value = _state.value.copy(kind = k, openSections = emptySet())
        rebuild()
    }

    /** Builds the section list for the selected kind. */
    private fun rebuild() {
        val st = _state.value
        // Existing sections by key, reused so loaded people and loading flags are not lost.
        val keep = st.sections.associateBy { it.key }
        val sections = when {
            // Nothing is shown until a department is chosen.
            st.departmentId == null -> emptyList()
            st.kind == DirectoryKind.STUDENT -> {
                val dept = st.departments.find { it.id == st.departmentId }
                val deptName = dept?.name
                (classesBySchool[schoolOf(st.departmentId)].orEmpty())
                    .filter { it.departmentId == st.departmentId }
                    .sortedWith(compareBy({ it.label.substringBefore('-').toIntOrNull() ?: Int.MAX_VALUE }, { it.label }))
                    .map {
                        // The "c:" prefix for classes and "d:" for departments keeps the two key
                        // kinds distinct.
                        val k = "c:${it.id}"
                        keep[k] ?: DirectorySection(k, it.id, it.label, withSchool(deptName, st.schools.find { s -> s.id == schoolOf(st.departmentId) }?.name))
                    }
            }
            else -> {
                val dept = st.departments.find { it.id == st.departmentId }
                val k = "d:${st.departmentId}"
                val existing = keep[k]
                // Non-student kinds get a single section for the whole department, labelled "—" if
                // the department is unknown.
                listOf(existing ?: DirectorySection(k, st.departmentId, dept?.name ?: "—", st.schools.find { it.id == schoolOf(st.departmentId) }?.name))
            }
        }
        _state.value = st.copy(sections = sections)
    }

    fun toggleSection(key: String) {
        val st = _state.value
        // Closing keeps loaded people; only opening triggers a load.
        if (key in st.openSections) _state.value = st.copy(openSections = st.openSections - key)
        else { _state.value = st.copy(openSections = st.openSections + key); load(key) }
    }

    /** Cache-first, then a background refresh. */
    private fun load(key: String) {
        val section = _state.value.sections.firstOrNull { it.key == key } ?: return
        // Prevents a second fetch for a section already loaded or in flight.
        if (section.loaded || section.loading) return
        patch(key) { it.copy(loading = true) }
        viewModelScope.launch {
            val schoolId = schoolOf(_state.value.departmentId)
            val isStudent = _state.value.kind == DirectoryKind.STUDENT
            runCatching {
                if (isStudent) dirRepo.cachedClassMembers(section.id) else dirRepo.cachedStaff(schoolId, section.id)
            }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { patch(key) { s -> s.copy(people = it, loaded = true) } }

            val fresh = runCatching {
                if (isStudent) dirRepo.classMembers(schoolId, section.id) else dirRepo.staff(schoolId, section.id)
            }.getOrNull()
            // On failure the cached people stay; loaded is true if either source succeeded, and
            // loading always ends.
            patch(key) { s -> s.copy(people = fresh ?: s.people, loaded = fresh != null || s.loaded, loading = false) }
        }
    }

    private fun patch(key: String, f: (DirectorySection) -> DirectorySection) {
        // Does nothing if the key is gone, e.g. when sections were rebuilt while a load was
        // running.
        _state.value = _state.value.copy(sections = _state.value.sections.map { if (it.key == key) f(it) else it })
    }

    fun setSearch(q: String) {
        _state.value = _state.value.copy(search = q)
        searchJob?.cancel()
        // A blank query rebuilds the directory sections; because the search section replaced them,
        // they come back without the people loaded before the search.
        if (q.isBlank()) { _state.value = _state.value.copy(searching = false); rebuild(); return }
        searchJob = viewModelScope.launch {
            // A 250 ms debounce: typing again cancels this job during the wait, and only the last
            // query is sent.
            delay(250)
            _state.value = _state.value.copy(searching = true)
            val res = userRepo.searchPeopleEverywhere(myUserId, schoolOf(_state.value.departmentId), q.trim())
            // Any non-success result shows an empty list.
            val people = (res as? ApiResult.Success)?.data.orEmpty()
            _state.value = _state.value.copy(
                searching = false,
                sections = listOf(DirectorySection("search", 0, q.trim(), null, people, true)),
                openSections = setOf("search"),
            )
        }
    }

    /**
     * Selects every shown person who isn't already a member, loading the shown
     * sections first.
     */
    fun selectAllShown() = viewModelScope.launch {
        // Prevents overlapping bulk runs.
        if (_state.value.bulkBusy) return@launch
        _state.value = _state.value.copy(bulkBusy = true)
        val schoolId = schoolOf(_state.value.departmentId)
        val isStudent = _state.value.kind == DirectoryKind.STUDENT
        coroutineScope {
            // Only unloaded sections are fetched, all in parallel; a failed fetch leaves its
            // section as it was, and any people it already holds are still counted.
            _state.value.sections.filter { !it.loaded }.map { section ->
                async {
                    runCatching {
                        if (isStudent) dirRepo.classMembers(schoolId, section.id) else dirRepo.staff(schoolId, section.id)
                    }.getOrNull()?.let { people -> patch(section.key) { it.copy(people = people, loaded = true, loading = false) } }
                }
            }.awaitAll()
        }
        _state.value = _state.value.copy(bulkBusy = false)
        // E.g. shown ids {1, 2, 3} with alreadyIn {2} adds {1, 3} to the selection.
        val shownIds = _state.value.sections.flatMap { it.people.map { p -> p.userId } }.filter { it !in _state.value.alreadyIn }.toSet()
        _state.value = _state.value.copy(selectedIds = _state.value.selectedIds + shownIds)
    }

    fun clearSelection() { _state.value = _state.value.copy(selectedIds = emptySet()) }

    private fun selectable(people: List<DirectoryPerson>) = people.filter { it.userId !in _state.value.alreadyIn }

    fun toggleSectionMembers(section: DirectorySection) = viewModelScope.launch {
        val ids = selectable(section.people).map { it.userId }
        val current = _state.value.selectedIds
        // An empty section counts as not fully selected, and adding its empty id list changes
        // nothing.
        val allSelected = ids.isNotEmpty() && ids.all { it in current }
        _state.value = _state.value.copy(selectedIds = if (allSelected) current - ids.toSet() else current + ids)
    }

    fun togglePerson(p: DirectoryPerson) {
        // Existing members can never be selected.
        if (p.userId in _state.value.alreadyIn) return
        val st = _state.value
        _state.value = st.copy(selectedIds = if (p.userId in st.selectedIds) st.selectedIds - p.userId else st.selectedIds + p.userId)
    }

    fun addSelected(add: suspend (Int) -> Boolean) = viewModelScope.launch {
        val picked = _state.value.selectedIds.toList()
        if (picked.isEmpty()) return@launch
        _state.value = _state.value.copy(adding = true, error = null)
        // add is called once per id, one after another in selection order; ids whose add returns
        // true count as added.
        val added = picked.filter { add(it) }.toSet()
        // E.g. 5 picked and 3 added gives "Added 3 of 5"; the 2 failures stay selected and the
        // added ones become members.
        _state.value = _state.value.copy(
            adding = false, addedCount = added.size,
            alreadyIn = _state.value.alreadyIn + added, selectedIds = _state.value.selectedIds - added,
            error = if (added.size < picked.size) "Added ${added.size} of ${picked.size}" else null,
        )
    }

    fun clearAdded() { _state.value = _state.value.copy(addedCount = null) }

    companion object {
        /**
         * Sentinel schoolId meaning every school at once; real school ids are looked up in the
         * schools list.
         */
        const val ALL_SCHOOLS = -1
    }
}
