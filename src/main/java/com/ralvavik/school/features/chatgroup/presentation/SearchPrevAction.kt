/*
 * Forwards a no-argument call to the view model's searchPrev.
 */
package com.ralvavik.school.features.chatgroup.presentation

internal class SearchPrevAction(private val viewModel: GroupRoomViewModel) : () -> Unit { override fun invoke() { viewModel.searchPrev() } }
