package com.ralvavik.school.features.mybus.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.mybus.data.MyBusAnswer
import com.ralvavik.school.features.mybus.data.MyBusList
import com.ralvavik.school.features.mybus.data.MyBusRepository
import com.ralvavik.school.session.SessionManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the transport mentor's assigned buses and students.
 *
 * On first open, the per-user cached list (if any) is shown before fresh data is
 * fetched from [MyBusRepository]. With no cache yet, a failure surfaces via
 * [MyBusUiState.error]; with cache, the list stays.
 */
class MyBusStudentsViewModel(private val repo: MyBusRepository, private val session: SessionManager) : ViewModel() {

    private val _state = MutableStateFlow(MyBusUiState(true, false, null, false, null, ""))
    val state: StateFlow<MyBusUiState> = _state.asStateFlow()

    private var job: Job? = null

    init {
        load(true)
    }

    /** (Re)load; cancels any in-flight load. Reads the cache first when [firstOpen]. */
    fun load(firstOpen: Boolean) {
        // Cancelling the previous job stops an older fetch from overwriting state after a newer
        // load has started.
        job?.cancel()
        job = viewModelScope.launch {
            // With no signed-in user the id is 0; the cache read is skipped, but fetch still runs
            // with 0.
            val userId = session.user.first()?.id ?: 0
            if (firstOpen) {
                // The key includes the user id, so one account never reads another's cached list.
                val cached: MyBusList? = if (userId > 0) repo.cache.get("mybus:v1:$userId", MyBusList.serializer()) else null
                // The loader shows only when neither cache nor an earlier list exists; a cache
                // miss keeps the earlier list.
                _state.update { it.copy(loading = cached == null && it.list == null, list = cached ?: it.list) }
            }
            // With a list already shown this counts as a background refresh; any earlier error is
            // cleared.
            _state.update { it.copy(refreshing = it.list != null, error = null) }
            // On failure with a list shown, that list stays and offline is set; error is filled
            // only when there is no list.
            when (val r = repo.fetch(userId)) {
                is MyBusAnswer.Ok -> _state.update { it.copy(loading = false, refreshing = false, list = r.list, offline = false) }
                // Missing is not an error: the list becomes a default MyBusList.
                MyBusAnswer.Missing -> _state.update { it.copy(loading = false, refreshing = false, list = MyBusList(), offline = false) }
                is MyBusAnswer.Failed -> _state.update { it.copy(loading = false, refreshing = false, offline = it.list != null, error = if (it.list == null) (r.message ?: "") else null) }
            }
        }
    }
}
