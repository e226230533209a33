/*
 * Turns a key function that takes an item into one that takes an index: index i gives
 * key(items[i]).
 */
package com.ralvavik.school.features.studentexcuse.presentation

private class ExcuseItemKeyAt(
  private val key: Function1<Any?, Any>,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = key(items[index])
}
