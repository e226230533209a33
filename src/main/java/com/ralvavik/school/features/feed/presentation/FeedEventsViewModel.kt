/*
 * Exposes the injected FeedEvents object to screens through a ViewModel, with no logic of its own.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.lifecycle.ViewModel
import com.ralvavik.school.features.feed.data.FeedEvents
import javax.inject.Inject

class FeedEventsViewModel @Inject constructor(val events: FeedEvents) : ViewModel()
