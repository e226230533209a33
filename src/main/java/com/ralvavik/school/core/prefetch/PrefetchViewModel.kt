package com.ralvavik.school.core.prefetch

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.network.ConnectivityObserver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Hilt entry point for [TabPrefetcher]. On construction it kicks off the warm;
 * while the view model is alive it re-warms whenever connectivity returns from
 * offline. Everything runs in [viewModelScope].
 */
@HiltViewModel
class PrefetchViewModel @Inject constructor(
    private val prefetcher: TabPrefetcher,
    connectivity: ConnectivityObserver,
) : ViewModel() {

    // Unknown until the first emission; only a genuine OFFLINE -> ONLINE transition re-warms.
    private var lastOnline: Boolean? = null

    init {
        // The first warm runs once per view model, whatever the connectivity.
        prefetcher.warm(viewModelScope)
        // Repeated values are dropped, so true, true counts as one online state.
        connectivity.isOnline()
            .distinctUntilChanged()
            .onEach { online ->
                val cameBack = lastOnline == false && online
                // Starts at null, so the first emission never re-warms: null→true skips,
                // false→true warms.
                lastOnline = online
                if (cameBack) {
                    Log.d("TabPrefetcher", "network is back → warmNow")
                    prefetcher.warmNow(viewModelScope)
                }
            }
            .launchIn(viewModelScope)
    }

    /** Re-runs the warm - see [TabPrefetcher.warmNow]. */
    fun warmNow() = prefetcher.warmNow(viewModelScope)
}
