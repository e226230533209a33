/*
 * Wraps a StateFlow so that each collection sends its values through a
 * ConstraintsSizeResolverSizeMapNotNullCollector before they reach the caller's collector. Its own
 * `classId` picks the collector case: 0 goes to 0, 1 to 2, 2 to 16, and any other id to 28.
 * Because the source is a StateFlow, collect does not complete normally.
 */
package coil.compose

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/** @suppress */
class ConstraintsSizeResolverSizeMapNotNullFlow(
    val source: StateFlow<Any?>,
    val classId: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (classId) {
            0 -> {
                source.collect(
                        ConstraintsSizeResolverSizeMapNotNullCollector(collector, 0)
                )
            }
            1 -> {
                source.collect(
                        ConstraintsSizeResolverSizeMapNotNullCollector(collector, 2)
                )
            }
            2 -> {
                source.collect(
                        ConstraintsSizeResolverSizeMapNotNullCollector(collector, 16)
                )
            }
            else -> {
                // No explicit collector case handles 28, so its final branch applies and treats
                // each value as a support conversation state.
                source.collect(
                        ConstraintsSizeResolverSizeMapNotNullCollector(collector, 28)
                )
            }
        }
    }
}
