/*
 * Fills a lazy list: given the LazyListIntervalContent receiver, it registers one item per element
 * of the captured list. Each item's key comes from PostUploaderLambda2 over the same list, and its
 * content comes from ProfileScreenKtSegButton2, wrapped as a composable lambda together with the
 * inbox state, model and mutable state.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.ralvavik.school.features.feed.data.PostUploaderLambda2
import com.ralvavik.school.features.profile.presentation.ProfileScreenKtSegButton2

import kotlin.Unit
import kotlin.jvm.functions.Function1

class EvalInboxScreenLambda7(
    private val list: List<*>,
    private val uiState: EvalInboxUiState,
    private val model: EvalInboxViewModel,
    private val mutableState: MutableState<*>
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        val content = p1 as LazyListIntervalContent
        // The item count is the size of the captured list, so it matches the list that the key and
        // content lambdas index into.
        val size = list.size
        val key = PostUploaderLambda2(21, list)
        val segButton = ProfileScreenKtSegButton2(list, uiState, model, mutableState, 5)
        LazyListIntervalContent.`items$default`(
            content,
            size,
            key,
            ComposableLambdaImpl(segButton, true, 1991280979),
            4
        )
        return kotlin.Unit
    }
}
