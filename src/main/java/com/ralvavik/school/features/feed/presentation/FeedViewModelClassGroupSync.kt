package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.core.poll.LoadMode
import com.ralvavik.school.features.auth.domain.model.User

internal class FeedViewModelClassGroupSync(private val viewModel: FeedViewModel, private val user: User) {
    suspend operator fun invoke() {
        // Read this user's own class link.
        val cls = viewModel.fetchClassGroupId(user.id)
        // An unchanged link returns early, so there is no cache write and no reload.
        if (cls == viewModel.myClassGroupId) return
        // Memory and cache both hold the new id before the reload starts.
        viewModel.myClassGroupId = cls
        viewModel.repo.putCachedClassGroupId(user.id, cls)
        // Silent reload once the class link has changed.
        viewModel.load(LoadMode.SILENT)
    }
}
