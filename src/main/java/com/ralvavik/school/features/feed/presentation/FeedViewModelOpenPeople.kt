/*
 * Fetches the people for one post through the supplied loader and shows them in the view model's
 * state as a people sheet with the given title.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedPerson
import com.ralvavik.school.network.ApiResult

import kotlin.collections.emptyList

internal class FeedViewModelOpenPeople(
  private val viewModel: FeedViewModel,
  private val title: String,
  private val postId: Int,
  private val loader: suspend (Int) -> ApiResult<out List<FeedPerson>>,
) {
  suspend operator fun invoke() {
    // Any non-success result falls back to an empty list, so the sheet still opens, just with no
    // people.
    val people =
      when (val r = loader(postId)) {
        is ApiResult.Success -> r.data
        else -> emptyList()
      }
    // copy replaces only peopleSheet and leaves every other state field as it was.
    viewModel._state.value =
      viewModel._state.value.copy(
        peopleSheet =
          PeopleSheet(
            title,
            false,
            people,
          ),
      )
  }
}
