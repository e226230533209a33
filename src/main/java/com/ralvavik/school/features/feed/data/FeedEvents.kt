package com.ralvavik.school.features.feed.data

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Bus d'événements léger du fil : demandes de rafraîchissement et de retour en haut.
 */
@Singleton
class FeedEvents @Inject constructor() {
    private val _refresh = MutableSharedFlow<Unit>(extraBufferCapacity = 4)
    val refresh: SharedFlow<Unit> = _refresh

    private val _scrollToTop = MutableSharedFlow<Unit>(extraBufferCapacity = 4)
    val scrollToTop: SharedFlow<Unit> = _scrollToTop

    /**
     * tryEmit never suspends: with no collector the request is lost, and beyond four pending ones
     * it is dropped.
     */
    fun requestRefresh() { _refresh.tryEmit(Unit) }
    fun requestScrollToTop() { _scrollToTop.tryEmit(Unit) }
}
