/*
 * Wraps the view model's closeSearch call as a reusable no-argument callback.
 */
package com.ralvavik.school.features.chatgroup.presentation

internal class CloseSearchAction(private val viewModel: GroupRoomViewModel) : () -> Unit { override fun invoke() { viewModel.closeSearch() } }
