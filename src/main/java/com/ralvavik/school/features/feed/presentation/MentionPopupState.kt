/*
 * The popup counts as active whenever a token is set, whatever the loading flag or users hold.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.MentionUser

/** State of the mention autocomplete popup. */
data class MentionPopupState(
    val token: MentionToken? = null,
    val loading: Boolean = false,
    val users: List<MentionUser> = emptyList(),
) {
    val active get() = token != null
}
