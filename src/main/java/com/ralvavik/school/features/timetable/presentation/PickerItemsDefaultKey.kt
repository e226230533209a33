/*
 * Key function that gives every item a null key.
 */
package com.ralvavik.school.features.timetable.presentation

object PickerItemsDefaultKey : Function1<Any?, Nothing?> {

  override fun invoke(item: Any?): Nothing? {
          return null
  }
}
