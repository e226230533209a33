/*
 * Forwards a no-argument call to the view model's searchNext.
 */
package com.ralvavik.school.features.chatgroup.presentation

internal class SearchNextAction(private val viewModel: GroupRoomViewModel) : () -> Unit { override fun invoke() { viewModel.searchNext() } }
