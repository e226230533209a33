/*
 * Click callback that passes the bound picker item's id to onPick.
 */
package com.ralvavik.school.features.timetable.presentation

internal class PickerItemClick(
    private val onPick: (Int) -> Unit,
    private val item: PickItem,
) : Function0<Unit> {

  override fun invoke() {
      onPick(item.id)
  }
}
