/*
 * Wraps a FriendsViewModel as a String callback, forwarding each query unchanged to setFindQuery.
 */
package com.ralvavik.school.features.chat.presentation

import com.ralvavik.school.features.friends.presentation.FriendsViewModel

private class FriendsFindQueryAction(
    private val viewModel: FriendsViewModel,
) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.setFindQuery(query)
    }
}
