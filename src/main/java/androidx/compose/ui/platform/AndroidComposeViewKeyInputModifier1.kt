/*
 * Runs three one-argument callbacks of an AndroidComposeView, chosen by classId. Id 0 turns a
 * key-down KeyEvent into a focus direction and asks the focus owner to move focus. If that fails
 * for next or previous, it hands focus to the next focusable Android view outside this one.
 * Failing that, it clears focus and searches again without a rect. Id 1 runs an action on the
 * view's handler thread, posting it when called from another looper. Other ids create an
 * AndroidPlatformTextInputSession for the given coroutine scope.
 */
package androidx.compose.ui.platform

import android.os.Looper
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.focus.requestInteropFocus
import androidx.compose.ui.focus.toAndroidFocusDirection_3ESFkO8
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.getKey_ZmokQxo
import androidx.compose.ui.input.key.getType_ZmokQxo
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Lambda

/** One-argument lambdas of [AndroidComposeView] sharing one class; [classId] selects the body. */
class `AndroidComposeView$keyInputModifier$1`(
  @JvmField val view: AndroidComposeView,
  @JvmField val classId: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

  override fun invoke(__arg1: Any?): Any? = when (classId) {
      0 -> {
          val keyEvent = (__arg1 as KeyEvent).nativeKeyEvent
          var focusDirection: FocusDirection? = null
          val key = getKey_ZmokQxo(keyEvent)
          // Direction values: 1 next, 2 previous, 3 left, 4 right, 5 up, 6 down, 7 enter, 8 exit.
          if (key == Key.Tab) {
              focusDirection = FocusDirection(if (keyEvent.isShiftPressed) 2 else 1)
          } else if (key == Key.DirectionRight) {
              focusDirection = FocusDirection(4)
          } else if (key == Key.DirectionLeft) {
              focusDirection = FocusDirection(3)
          } else if (key == Key.DirectionUp || key == Key.PageUp) {
              focusDirection = FocusDirection(5)
          } else if (key == Key.DirectionDown || key == Key.PageDown) {
              focusDirection = FocusDirection(6)
          } else if (key == Key.DirectionCenter ||
              key == Key.Enter ||
              key == Key.NumPadEnter
          ) {
              focusDirection = FocusDirection(7)
          } else if (key == Key.Back ||
              key == Key.Escape
          ) {
              // Any key not listed leaves focusDirection null, so the event falls through to the
              // false result at the end.
              focusDirection = FocusDirection(8)
          }
          // Type 2 is a key-down event.
          if (focusDirection != null &&
              getType_ZmokQxo(keyEvent) == 2
          ) {
              // The rect of the current focus may be null. It goes into the first search and is
              // converted later for the Android fallback.
              val rect = view.onFetchFocusRect()
              val value = focusDirection.value
              // A null search result counts as moved, so the key is reported as handled.
              val moved = (view.focusOwner as FocusOwnerImpl).focusSearch_ULY8qGw(
                  value, rect, `AndroidComposeView$keyInputModifier$1$1`(focusDirection, 1)) ?: true

              if (moved) {
                  true
              } else {
                  // Only next and previous fall back to Android views. A failed left, right, up,
                  // down, enter or exit search returns false.
                  if (value == 1 || value == 2) {
                      val direction = toAndroidFocusDirection_3ESFkO8(value)
                          ?: throw IllegalStateException("Invalid focus direction")
                      val androidDirection = direction.toInt()
                      // Both conversions must succeed. A null direction or a null focus rect, for
                      // example Tab with no focused rect, throws IllegalStateException.
                      val androidRect = (if (rect != null) toAndroidRect(rect) else null)
                          ?: throw IllegalStateException("Invalid rect")
                      // Look for the next focusable view outside this compose view.
                      var nextFocusedView: View?
                      var currentView: View? = this.view
                      // FocusFinder starts from this compose view. A candidate nested inside it
                      // makes the search restart from that candidate, so only a view outside this
                      // subtree is kept. A null result, or this view itself, ends the loop with no
                      // target.
                      search@ do {
                          nextFocusedView = FocusFinder.getInstance().findNextFocus(
                              this.view.rootView as ViewGroup, currentView,
                              androidDirection
                          )
                          if (nextFocusedView == null || nextFocusedView == this.view) {
                              nextFocusedView = null
                              break
                          }
                          // Climbing to the root without meeting this view means the candidate
                          // lies outside it, so the loop stops and keeps it.
                          var parent = nextFocusedView.parent
                          while (parent != null) {
                              if (parent === this.view) {
                                  // Nested inside this view: keep searching from it.
                                  currentView = nextFocusedView
                                  continue@search
                              }
                              parent = parent.parent
                          }
                          break
                      } while (true)
                      if (nextFocusedView == null ||
                          !requestInteropFocus(nextFocusedView, androidDirection, androidRect)
                      ) {
                          // No outside view took focus, so focus inside is cleared for this
                          // direction.
                          val shouldMoveFocus = (this.view.focusOwner as FocusOwnerImpl).clearFocus_I7lrPNg(
                              value,
                              false,
                              false
                          )
                          // A false result means focus stays put, and the key is still consumed.
                          // Otherwise the owner searches again with a null rect and the id 0
                          // callback, and a null result again counts as handled.
                          if (!shouldMoveFocus) {
                              true
                          } else {
                              (this.view.focusOwner as FocusOwnerImpl).focusSearch_ULY8qGw(
                                  value,
                                  null,
                                  `AndroidComposeView$keyInputModifier$1$1`(focusDirection, 0)
                              ) ?: true
                          }
                      } else {
                          // The outside view accepted interop focus, so the key is consumed.
                          true
                      }
                  } else {
                      false
                  }
              }
          } else {
              // Key-up events, and keys that map to no direction, are reported as not handled.
              false
          }
      }
      1 -> {
          // The action runs at once when the view handler's looper is the current thread's looper,
          // and is posted otherwise. With no handler, the post does nothing unless the calling
          // thread also has no looper, in which case the action runs directly.
          val action = __arg1 as () -> Any?
          if (view.handler?.looper != Looper.myLooper()) {
              view.handler?.post { action() }
          } else {
              action()
          }
          Unit
      }
      else -> AndroidPlatformTextInputSession(view, view.textInputService, __arg1 as CoroutineScope)
  }
}
