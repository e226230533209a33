package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Start the composer once: surface the cached config and launch the initial loads. */
private fun startBroadcastComposer(model: BroadcastComposerViewModel) {
    // The flag is set before any load is launched, so repeat calls are no-ops.
    if (model.started) return
    model.started = true
    // The cached config, possibly null, is shown immediately; loadConfig runs only when nothing is
    // cached.
    model._state.value = model._state.value.copy(config = model.repo.config.value)
    if (model.repo.config.value == null) {
        model.viewModelScope.launch { model.loadConfig() }
    }
    model.viewModelScope.launch { model.loadAudienceScope() }
    model.viewModelScope.launch { model.runTicker() }
}
