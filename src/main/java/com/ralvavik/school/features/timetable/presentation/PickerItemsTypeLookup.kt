/*
 * Turns a list index into the content-type function's result for the item there.
 */
package com.ralvavik.school.features.timetable.presentation

class PickerItemsTypeLookup(
    private val contentType: (PickItem) -> Any?,
    private val items: List<PickItem>,
) : Function1<Int, Any?> {

  override fun invoke(index: Int): Any? {
          return contentType(items[index])
  }
}
