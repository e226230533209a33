/*
 * Passes each query string it receives to the view model's setSearchQuery.
 */
package com.ralvavik.school.features.chatgroup.presentation

internal class SearchQueryAction(private val viewModel: GroupRoomViewModel) : (String) -> Unit { override fun invoke(query: String) { viewModel.setSearchQuery(query) } }
