package com.ralvavik.school.features.feed.presentation

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.ralvavik.school.features.feed.data.repository.FeedReport
import com.ralvavik.school.features.feed.domain.model.FeedPost

/**
 * Charge le post signalé et déclenche son ouverture via [openPost].
 * Toast si le post n'a pas pu être chargé.
 */
private suspend fun openReportedPost(
    viewModel: ModerationViewModel,
    report: FeedReport,
    context: Context,
    postGoneText: String,
    loadingReported: MutableState<Boolean>,
    openPost: MutableState<FeedPost?>,
) {
    // The flag is true only while the suspend load runs.
    loadingReported.value = true
    val post = viewModel.loadReportedPost(report.targetId)
    loadingReported.value = false
    // Null means the post could not be loaded, so a short toast is shown instead.
    if (post != null) openPost.value = post else Toast.makeText(context, postGoneText, Toast.LENGTH_SHORT).show()
}
