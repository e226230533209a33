package com.ralvavik.school.features.timetable.presentation

class WeekDaysKeyLambda(
    private val key: Function<*>,
    private val items: List<Any?>,
    private val kind: Int,
) : Function1<Int, Any?> {
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(index: Int): Any? {
    val slot: Any? = items.get(index)
    // Kinds 2, 16, 18 and any kind outside 0..28 get the index and the item. Other kinds get only
    // the item.
    if (kind == 2 || kind == 16 || kind == 18 || kind !in 0..28) {
      // these key lambdas take the index as well as the item
      return (key as Function2<Any?, Any?, Any?>).invoke(index, slot)
    } else {
      return (key as Function1<Any?, Any?>).invoke(slot)
    }
  }
}
