package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.classpoints.domain.CpConfirmRulesLambda
import com.ralvavik.school.features.feed.presentation.FeedViewModelLambda

/**
 * Each function keeps the conversations that pass a predicate built from the pin set, and stops at
 * the first kept one that fails a second predicate. The two functions differ only in the numbers
 * passed to those predicates.
 */
internal object ObservePinnedFilter {
    fun first(list: List<DirectConversationEntity>, pins: Set<CpPK>): List<DirectConversationEntity> {
        val pinned = FeedViewModelLambda(2, pins)
        val plain = CpConfirmRulesLambda(28)
        // takeWhile runs on the filtered sequence, so if filtering leaves a, b, c and b fails,
        // only a is returned even if c would pass.
        return list.asSequence().filter(pinned).takeWhile(plain).toList()
    }

    fun second(list: List<DirectConversationEntity>, pins: Set<CpPK>): List<DirectConversationEntity> {
        val pinned = FeedViewModelLambda(1, pins)
        val plain = CpConfirmRulesLambda(27)
        return list.asSequence().filter(pinned).takeWhile(plain).toList()
    }
}
