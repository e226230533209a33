package androidx.compose.ui.platform

import kotlin.jvm.internal.Lambda

/** One-argument lambdas sharing one class; [classId] selects the body. */
class `AndroidComposeView$focusSearch$1`(
  arity: Int,
  @JvmField val classId: Int,
) : Lambda<Any?>(arity), (Any?) -> Any? {

  /**
   * Shared instances. The second constructor argument is the classId that picks the body in
   * invoke.
   */
  companion object {
    @JvmField
    val ON_CONFIGURATION_CHANGE: `AndroidComposeView$focusSearch$1` = `AndroidComposeView$focusSearch$1`(1, 1)

    @JvmField
    val INSTANCE: `AndroidComposeView$focusSearch$1` = `AndroidComposeView$focusSearch$1`(1, 0)

    @JvmField
    val ON_ROTARY_SCROLL: `AndroidComposeView$focusSearch$1` = `AndroidComposeView$focusSearch$1`(1, 2)

    @JvmField
    val CAN_BE_SAVED: `AndroidComposeView$focusSearch$1` = `AndroidComposeView$focusSearch$1`(1, 3)
  }

  /**
   * Any classId other than 0, 1 and 2 falls through to canBeSavedToBundle.
   */
  override fun invoke(__arg1: Any?): Any? = when (classId) {
      // Every focus target is accepted.
      0 -> true
      // Configuration changes are ignored.
      1 -> Unit
      // Rotary scroll events are not consumed.
      2 -> false
      else -> canBeSavedToBundle(__arg1)
  }
}
