/*
 * Backs the car types screen by holding one CarTypesUiState in a StateFlow and routing every
 * change through update, which reruns derive so the visible list and totals always match the raw
 * list. start reads the signed-in user, picks a school scope and paints any cached snapshot before
 * load fetches live car types and schools together. After each successful load, fillUsage
 * separately counts drivers per car type. Form methods edit a CarTypeForm, and save and delete
 * call the repository and then reload. Results from a load or count are dropped if the selected
 * school changed while they ran.
 */
package com.ralvavik.school.features.cartypes.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.cartypes.data.CarTypeItem
import com.ralvavik.school.features.cartypes.data.CarTypeRepository
import com.ralvavik.school.features.drivers.data.DriverRepository
import com.ralvavik.school.features.transportcommon.data.TransportCommonRepository
import com.ralvavik.school.features.transportcommon.data.TxSchool
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

private const val TAG = "CarTypesVM"

/** Scope sentinel: 0 = all schools. */
const val ALL_SCHOOLS = 0

/**
 * Filters and sorts [CarTypesUiState.all] into [CarTypesUiState.visible] and
 * recomputes the seat total and in-use count over the unfiltered list.
 */
private fun CarTypesUiState.derive(): CarTypesUiState {
    // A car type matches when its name or description contains the trimmed query, ignoring case,
    // or its capacity equals the query exactly; for example "12" matches capacity 12 but not 120
    // by capacity alone.
    val q = search.trim()
    val filtered = all.filter { c ->
        (!activeOnly || c.isActive) && (q.isEmpty() ||
            c.typeName.contains(q, true) ||
            (c.description ?: "").contains(q, true) ||
            c.capacity.toString() == q)
    }
    val visible = when (sort) {
        CarTypeSort.Name       -> filtered.sortedBy { it.typeName }
        // Ties on capacity are ordered by name, so two 8-seat types appear alphabetically.
        CarTypeSort.SeatsHigh  -> filtered.sortedWith(compareByDescending<CarTypeItem> { it.capacity }.thenBy { it.typeName })
        CarTypeSort.SeatsLow   -> filtered.sortedWith(compareBy<CarTypeItem> { it.capacity }.thenBy { it.typeName })
    }
    // The seat total and in-use count use the unfiltered list, so search and the active-only
    // toggle never change them.
    return copy(
        visible = visible,
        totalSeats = all.sumOf { it.capacity },
        inUseCount = all.count { it.inUse > 0 },
    )
}

@HiltViewModel
class CarTypesViewModel @Inject constructor(
    private val repo: CarTypeRepository,
    private val drivers: DriverRepository,
    private val common: TransportCommonRepository,
    private val session: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(CarTypesUiState())
    val state: StateFlow<CarTypesUiState> = _state.asStateFlow()

    /**
     * Set once start reads the session user; it stays 0 until then and is what load passes when
     * fetching schools.
     */
    private var userId: Int = 0
    /**
     * The item the form was opened for, or null for a new type; formDirty compares the form
     * against it.
     */
    private var editingOriginal: CarTypeItem? = null
    /**
     * Kept so each load can cancel the previous one and only one fetch writes results.
     */
    private var loadJob: Job? = null

    init { start() }

    // Every state change goes through derive() so computed fields stay in sync.
    private fun update(block: CarTypesUiState.() -> CarTypesUiState) {
        _state.update { it.block().derive() }
    }

    private fun start() = viewModelScope.launch {
        // Suspends until the session flow emits its first user.
        val me = session.user.first()
        if (me == null) { update { copy(error = "Not signed in", schoolChanging = false) }; return@launch }
        userId = me.id

        // Without a cached school list, the user's own school becomes the only choice.
        val schools = common.cachedSchools(me.id) ?: listOf(TxSchool(me.schoolId, me.schoolName))
        // The user's own school is preferred when it is in the list; otherwise the first school is
        // used.
        val scopeId = (schools.firstOrNull { it.id == me.schoolId } ?: schools.first()).id
        // Show this school's cached snapshot first, if there is one.
        val snap = repo.cached(scopeId)
        // With a snapshot the cached list shows at once while loading; without one, schoolChanging
        // stays true until the live load paints.
        update {
            copy(
                schools = schools,
                schoolId = scopeId,
                all = snap?.first ?: emptyList(),
                loading = snap != null,
                schoolChanging = snap == null,
                fromCache = snap != null,
                cachedAt = snap?.second,
            )
        }
        load()
    }

    /** Reloads the car types and schools for the current school. */
    fun refresh() = load()

    /** Re-fetches this school's car types and the school list. */
    private fun load() {
        // Cancelling the earlier job stops a slower, older fetch from overwriting a newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The scope is captured before fetching so the result can be checked against the
            // selection afterwards.
            val sid = _state.value.schoolId
            update { copy(loading = true, error = null) }
            try {
                // The car types and the schools are fetched concurrently; usage is filled in afterwards.
                val (types, schools) = coroutineScope {
                    val namesJob = async {
                        // In all-schools scope, each school is fetched in parallel and a failing
                        // school contributes an empty list, so with three schools and one failure
                        // the other two schools' types still show, each tagged with its school
                        // name.
                        if (sid == ALL_SCHOOLS) {
                            _state.value.schools
                                .map { s -> async { runCatching { repo.list(s.id) }.getOrDefault(emptyList()).map { it.copy(schoolName = s.name) } } }
                                .awaitAll().flatten()
                        } else repo.list(sid)
                    }
                    val schoolsJob = async { common.schools(userId) }
                    // If either fetch throws, coroutineScope cancels the other and the exception
                    // reaches the catch below.
                    namesJob.await() to schoolsJob.await()
                }
                // The user may have switched to a different school while this loaded —
                // drop the now-stale result instead of overwriting the fresh scope.
                if (_state.value.schoolId != sid) return@launch
                // An empty school list from the server keeps the previous list instead of clearing
                // the school picker.
                update {
                    copy(
                        loading = false, schoolChanging = false, all = types,
                        // A live refresh clears the cache marker.
                        fromCache = false, cachedAt = null,
                        error = null,
                        schools = schools.ifEmpty { this.schools },
                    )
                }
                // Runs as its own coroutine, so the list is shown before driver counts arrive.
                fillUsage(sid)
            } catch (ce: CancellationException) {
                // Rethrowing lets a cancelled load end quietly instead of showing an error.
                throw ce
            } catch (e: Exception) {
                Log.w("CarTypesVM", "load failed: ${e.message}")
                // The error message appears only when there is nothing to show; a failure over an
                // existing list leaves that list on screen without a message.
                update {
                    copy(
                        loading = false, schoolChanging = false,
                        error = if (all.isEmpty()) e.toUserMessage() else null,
                    )
                }
            }
        }
    }

    /**
     * Counts how many drivers use each car type. When the live driver fetch fails,
     * the cached drivers are counted instead.
     */
    private fun fillUsage(sid: Int) = viewModelScope.launch {
        // In all-schools scope, drivers from every known school are counted.
        val schoolIds = if (sid == ALL_SCHOOLS) _state.value.schools.map { it.id } else listOf(sid)
        val counts = HashMap<Int, Int>()
        for (s in schoolIds) {
            // If the live driver list fails, that school's cached drivers are counted instead.
            val drvs = runCatching { drivers.list(s) }.getOrElse { drivers.cachedOnly(s) }
            // Drivers without a car type are skipped; three drivers on type 5 give counts[5] = 3.
            drvs.forEach { d -> d.carTypeId?.let { counts[it] = (counts[it] ?: 0) + 1 } }
        }
        if (counts.isEmpty()) return@launch          // never wipe a list with zero counts
        // Counts for a school that is no longer selected are dropped.
        if (_state.value.schoolId != sid) return@launch
        // Types that no driver uses get inUse 0.
        update { copy(all = all.map { it.copy(inUse = counts[it.id] ?: 0) }) }
    }

    fun selectSchool(id: Int) {
        // Picking the current school again does nothing, so its list is not cleared.
        if (id == _state.value.schoolId) return
        // Clear the list and mark the school as changing until the new scope's snapshot (or live load) paints.
        update { copy(schoolId = id, all = emptyList(), fromCache = false, cachedAt = null, schoolChanging = true) }
        viewModelScope.launch {
            // The all-schools scope has no cached snapshot here, so it goes straight to a live
            // load.
            if (id == ALL_SCHOOLS) { load(); return@launch }
            val snap = repo.cached(id)
            // The selection is checked again after the cache read, because the user may have
            // switched schools while it ran.
            if (snap != null && _state.value.schoolId == id) {
                update { copy(all = snap.first, cachedAt = snap.second, fromCache = true, loading = true, schoolChanging = false) }
            }
            load()
        }
    }

    fun setSearch(q: String) = update { copy(search = q) }
    fun setSort(s: CarTypeSort) = update { copy(sort = s) }
    fun toggleActiveOnly() = update { copy(activeOnly = !activeOnly) }
    fun consumeEvent() = update { copy(event = null) }

    // ---- form ----
    fun newType() {
        editingOriginal = null
        // A new type defaults to the selected school, or in all-schools scope to the first school,
        // or 0 when there are none.
        val defaultSchool = _state.value.schoolId.takeIf { it != ALL_SCHOOLS } ?: _state.value.schools.firstOrNull()?.id ?: 0
        update { copy(form = CarTypeForm(open = true, schoolId = defaultSchool)) }
    }

    fun editType(item: CarTypeItem) {
        editingOriginal = item
        update {
            copy(
                form = CarTypeForm(
                    open = true,
                    id = item.id, schoolId = item.schoolId, typeName = item.typeName,
                    capacity = item.capacity.toString(), description = item.description ?: "",
                    isActive = item.isActive,
                ),
            )
        }
    }

    fun closeForm() { editingOriginal = null; update { copy(form = CarTypeForm()) } }

    // Whether the form differs from the item being edited.
    fun formDirty(): Boolean = _state.value.form.dirtyAgainst(editingOriginal)
    fun formName(v: String) = update { copy(form = form.copy(typeName = v, touched = true)) }
    /**
     * Non-digits are removed as typed, so "1a2" becomes "12".
     */
    fun formCapacity(v: String) = update { copy(form = form.copy(capacity = v.filter { it.isDigit() }, touched = true)) }
    fun formDescription(v: String) = update { copy(form = form.copy(description = v, touched = true)) }
    fun formActive(v: Boolean) = update { copy(form = form.copy(isActive = v, touched = true)) }
    fun formSchool(v: Int) = update { copy(form = form.copy(schoolId = v, touched = true)) }

    fun save() {
        val f = _state.value.form
        // An invalid form is only marked touched so its validation shows, and nothing is sent.
        if (!f.canSave) { update { copy(form = form.copy(touched = true)) }; return }
        // Id 0 means the type is new and is created; any other id updates it. A missing capacity
        // becomes 0.
        val target = CarTypeItem(
            id = f.id, typeName = f.typeName.trim(), capacity = f.capacityValue ?: 0,
            description = f.description.trim().ifBlank { null }, isActive = f.isActive, schoolId = f.schoolId,
        )
        viewModelScope.launch {
            update { copy(form = form.copy(saving = true, error = null)) }
            try {
                if (target.id == 0) repo.create(target) else repo.update(target)
                // closeForm also resets editingOriginal before the success event and reload.
                closeForm()
                update { copy(event = CtEvent.Saved(target.typeName)) }
                load()
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                Log.w("CarTypesVM", "save failed: ${e.message}")
                update { copy(form = form.copy(saving = false, error = e.toUserMessage())) }
            }
        }
    }

    fun delete(item: CarTypeItem) {
        // While a delete is running, further delete requests are ignored.
        if (_state.value.busy) return
        viewModelScope.launch {
            update { copy(busy = true) }
            try {
                repo.delete(item.id)
                // The item is removed locally first so it disappears before the reload returns.
                update { copy(all = all.filterNot { it.id == item.id }, event = CtEvent.Deleted(item.typeName)) }
                load()
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                Log.w("CarTypesVM", "delete failed: ${e.message}")
                update { copy(event = CtEvent.Failed(e.toUserMessage())) }
            } finally {
                update { copy(busy = false) }
            }
        }
    }
}
