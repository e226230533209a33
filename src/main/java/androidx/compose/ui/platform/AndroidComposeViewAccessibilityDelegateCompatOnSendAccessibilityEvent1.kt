/*
 * Runs one of two callbacks chosen by classId. Id 0 passes an AccessibilityEvent to the view's
 * parent through requestSendAccessibilityEvent and returns that result. Any other id treats the
 * argument as a ScrollObservationScope, observes snapshot reads for it and returns Unit.
 */
package androidx.compose.ui.platform

import android.view.accessibility.AccessibilityEvent
import kotlin.jvm.internal.Lambda
import kotlin.text.`Regex$findAll$1`

/** One-argument lambdas of [AndroidComposeViewAccessibilityDelegateCompat]; [classId] selects the body. */
class `AndroidComposeViewAccessibilityDelegateCompat$onSendAccessibilityEvent$1`(
  @JvmField val compat: AndroidComposeViewAccessibilityDelegateCompat,
  @JvmField val classId: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

  override fun invoke(it: Any?): Any? = when (classId) {
      0 -> compat.view.parent.requestSendAccessibilityEvent(compat.view, it as AccessibilityEvent)
      else -> {
          val scope = it as ScrollObservationScope
          // A scope that is no longer in its own allScopes list is skipped, so no reads are
          // observed for it.
          if (scope.allScopes.contains(scope)) {
              compat.view.snapshotObserver.`observeReads$ui_release`(
                  scope,
                  compat.scheduleScrollEventIfNeededLambda,
                  `Regex$findAll$1`(scope, 21, compat)
              )
          }
          Unit
      }
  }
}
