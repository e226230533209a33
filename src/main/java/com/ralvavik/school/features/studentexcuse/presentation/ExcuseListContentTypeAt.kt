/*
 * Turns a content-type function that takes an item into one that takes an index by first looking
 * up items[index].
 */
package com.ralvavik.school.features.studentexcuse.presentation

private class ExcuseListContentTypeAt(
  private val contentType: Function1<Any?, Any>,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
