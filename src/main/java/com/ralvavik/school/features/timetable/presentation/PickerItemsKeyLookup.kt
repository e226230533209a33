/*
 * Turns a list index into the key function's result for the item there.
 */
package com.ralvavik.school.features.timetable.presentation

class PickerItemsKeyLookup(
    private val key: (PickItem) -> Any,
    private val items: List<PickItem>,
) : Function1<Int, Any> {

  override fun invoke(index: Int): Any {
          return key(items[index])
  }
}
