/*
 * A key function that ignores its argument and always returns null.
 */
package com.ralvavik.school.features.studentexcuse.presentation

private object ExcuseItemKeyDefault : Function1<Any?, Nothing?> {
  override fun invoke(item: Any?): Nothing? = null
}
