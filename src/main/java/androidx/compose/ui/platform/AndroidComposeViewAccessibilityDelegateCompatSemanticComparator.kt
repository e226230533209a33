/*
 * Compares two values by first using the wrapped comparator. With classId 0, a nonzero wrapped
 * result stands, and a tie is settled by LayoutNode.ZComparator on the two nodes' layout nodes.
 * Any other id compares the names of two ClassChatMembers with the wrapped comparator.
 */
package androidx.compose.ui.platform

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsNode
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import java.util.Comparator

/** Comparators chained after [thenBy]; [classId] selects what is compared. */
class `AndroidComposeViewAccessibilityDelegateCompat$semanticComparator$$inlined$thenBy$1`(
  __thenBy: Comparator<Any?>,
  @JvmField val classId: Int,
) : Comparator<Any?> {

  @JvmField
  val thenBy: Comparator<Any?>

  init {
    this.thenBy = __thenBy
  }

  override fun compare(a: Any?, b: Any?): Int {
    return when (classId) {
      0 -> {
          // The SemanticsNode casts only run when the first comparison returns zero.
          var value = thenBy.compare(a, b)
          // Ties are broken by layout z-order.
          if (value == 0) {
              value = LayoutNode.ZComparator.compare(
                  (a as SemanticsNode).layoutNode,
                  (b as SemanticsNode).layoutNode
              )
          }
          value
      }
      else -> thenBy.compare((a as ClassChatMember).name, (b as ClassChatMember).name)
    }
  }
}
