/*
 * Implements one single-argument function whose behaviour is chosen by the `$r8$classId` integer
 * given at construction, with `this$0` holding the object that branch works on. invoke casts
 * `this$0` and its argument to the types the chosen branch expects, so a mismatched pair throws
 * ClassCastException at the cast. The branches cover many jobs: completing a future from an error,
 * recording snapshot reads, copying properties onto a graphics layer scope, closing input
 * connections, restoring navigation state from a Bundle and formatting collection elements as
 * text. Most branches return Unit. A few return a computed value, such as a resolved typeface, a
 * nav controller, a string or true.
 */
package androidx.work

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import androidx.activity.compose.`BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`
import androidx.collection.`IntListKt$$ExternalSyntheticOutline0`
import androidx.collection.MutableObjectIntMap
import androidx.compose.foundation.lazy.layout.`LazyLayoutSemanticsModifierNode$applySemantics$2`
import androidx.compose.foundation.text.input.internal.RecordingInputConnection
import androidx.compose.material3.`SnackbarKt$Snackbar$3`
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.SimpleGraphicsLayerModifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.vector.GroupComponent
import androidx.compose.ui.graphics.vector.VNode
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import androidx.compose.ui.layout.HorizontalAlignmentLine
import androidx.compose.ui.node.AlignmentLinesOwner
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.LookaheadAlignmentLines
import androidx.compose.ui.node.UiApplier
import androidx.compose.ui.platform.DisposableSaveableStateRegistry
import androidx.compose.ui.platform.GlobalSnapshotManager
import androidx.compose.ui.platform.GraphicsLayerOwnerLayer
import androidx.compose.ui.platform.InputMethodSession
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.input.NullableInputConnectionWrapperApi24
import androidx.compose.ui.unit.Density
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.Final
import androidx.datastore.core.okio.OkioStorageConnection
import androidx.fragment.app.`Fragment$2`
import androidx.navigation.NavBackStackEntryState
import java.util.concurrent.CancellationException
import kotlin.collections.AbstractCollection
import kotlin.collections.AbstractMap
import kotlin.collections.ArrayDeque
import kotlin.jvm.internal.Lambda
import kotlin.ranges.IntRange
import kotlinx.coroutines.channels.BufferedChannel
import okhttp3.`MultipartBody$Part$Companion`

// Several single-argument lambdas merged into one class; `$r8$classId` selects the body.
class `JobListenableFuture$1`(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `this$0`: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // The id is fixed per instance, so every call on one instance runs the same branch. Ids 0
        // to 23 are matched explicitly, and any other id falls through to the substring branch.
        return when (`$r8$classId`) {
            0 -> {
                val error = p1 as Throwable?
                val future = `this$0` as JobListenableFuture<*>
                // With a null throwable the underlying future must already be done; otherwise an
                // IllegalArgumentException is thrown.
                if (error == null) {
                    if (!future.underlying.isDone) {
                        throw IllegalArgumentException("Failed requirement.")
                    }
                } else if (error is CancellationException) {
                    // A cancellation is passed on by cancelling the underlying future, with
                    // interruption allowed.
                    future.underlying.cancel(true)
                } else {
                    val underlying = future.underlying
                    // Other failures are unwrapped one level: the cause is set when present, else
                    // the error itself. For example, a wrapper around an IOException sets the
                    // IOException.
                    val cause = error.cause
                    underlying.setException(cause ?: error)
                }
                Unit
            }

            1 -> {
                val observer = `this$0` as SnapshotStateObserver
                // All map fields are read and written under the lock on observedScopeMaps.
                // currentMap and its currentScope must be non-null here, or the !! throws
                // NullPointerException.
                synchronized(observer.observedScopeMaps) {
                    val currentMap = observer.currentMap!!
                    val currentScope = currentMap.currentScope!!
                    val currentToken = currentMap.currentToken
                    var currentScopeReads = currentMap.currentScopeReads
                    // The per-scope read map is created on the first read in a scope and stored
                    // both as currentScopeReads and in scopeToValues, so later reads in the same
                    // scope reuse it.
                    if (currentScopeReads == null) {
                        currentScopeReads = MutableObjectIntMap<Any>()
                        currentMap.currentScopeReads = currentScopeReads
                        currentMap.scopeToValues.set(currentScope, currentScopeReads)
                    }
                    currentMap.recordRead(p1, currentToken, currentScope, currentScopeReads)
                }
                Unit
            }

            2 -> {
                val scope = p1 as ReusableGraphicsLayerScope
                val element = `this$0` as ShadowGraphicsLayerElement
                val elevation = element.elevation
                // Elevation is scaled by the scope density, so elevation 4 at density 2.5 gives a
                // shadow elevation of 10.
                scope.setShadowElevation(scope.getDensity() * elevation)
                scope.setShape(element.shape)
                scope.setClip(element.clip)
                scope.setAmbientShadowColor_8_81llA(element.ambientColor)
                scope.setSpotShadowColor_8_81llA(element.spotColor)
                Unit
            }

            3 -> {
                val scope = p1 as ReusableGraphicsLayerScope
                val modifier = `this$0` as SimpleGraphicsLayerModifier
                // Every property of the modifier is copied onto the scope on each call, and the
                // render effect is always reset to null.
                scope.setScaleX(modifier.scaleX)
                scope.setScaleY(modifier.scaleY)
                scope.setAlpha(modifier.alpha)
                scope.setTranslationX(modifier.translationX)
                scope.setTranslationY(modifier.translationY)
                scope.setShadowElevation(modifier.shadowElevation)
                scope.setRotationZ(modifier.rotationZ)
                val cameraDistance = modifier.cameraDistance
                // Camera distance and compositing strategy are assigned directly rather than
                // through setters. The mutatedFields bit is therefore set by hand, and only when
                // the value actually changes.
                if (scope.cameraDistance != cameraDistance) {
                    scope.mutatedFields = scope.mutatedFields or 0x800
                    scope.cameraDistance = cameraDistance
                }
                scope.setTransformOrigin___ExYCQ(modifier.transformOrigin)
                scope.setShape(modifier.shape)
                scope.setClip(modifier.clip)
                scope.setRenderEffect(null)
                scope.setAmbientShadowColor_8_81llA(modifier.ambientShadowColor)
                scope.setSpotShadowColor_8_81llA(modifier.spotShadowColor)
                // Compositing strategy is forced to 0 whatever the modifier holds.
                if (scope.compositingStrategy != 0) {
                    scope.mutatedFields = scope.mutatedFields or 0x8000
                    scope.compositingStrategy = 0
                }
                Unit
            }

            4 -> {
                val scope = p1 as DrawScope
                val layer = `this$0` as GraphicsLayer
                val outlinePath = layer.outlinePath
                // The path clip is used only when all three hold: usePathForClip, clip and a
                // non-null outline path. Otherwise the draw block runs unclipped.
                if (layer.usePathForClip && layer.clip && outlinePath != null) {
                    val drawBlock = layer.drawBlock
                    val drawContext = scope.getDrawContext()
                    val size = drawContext.getSize_NH_jbRc()
                    // The canvas is saved before clipping, and the finally step runs even if
                    // clipping or the draw block throws.
                    drawContext.getCanvas().save()
                    try {
                        ((drawContext.root as `Fragment$2`).`this$0` as UiApplier).getCanvas()
                            .clipPath_mtrdD_E(outlinePath)
                        (drawBlock as Function1<Any?, Any?>).invoke(scope)
                    } finally {
                        `IntListKt$$ExternalSyntheticOutline0`.m(drawContext, size)
                    }
                } else {
                    (layer.drawBlock as Function1<Any?, Any?>).invoke(scope)
                }
                Unit
            }

            5 -> {
                val node = p1 as VNode
                val component = `this$0` as GroupComponent
                // Tint is marked before the listener hears of the node, and the listener is
                // invoked only when one is set.
                component.markTintForVNode(node)
                val invalidateListener = component.invalidateListener
                if (invalidateListener != null) {
                    (invalidateListener as Function1<Any?, Any?>).invoke(node)
                }
                Unit
            }

            6 -> {
                val cause = p1 as Throwable?
                val coroutine =
                    `this$0` as SuspendingPointerInputModifierNodeImpl.PointerEventHandlerCoroutine<*>
                // Any pending awaiter is cancelled with the given cause, which may be null, and is
                // then cleared so it is not cancelled twice.
                val pointerAwaiter = coroutine.pointerAwaiter
                pointerAwaiter?.cancel(cause)
                coroutine.pointerAwaiter = null
                Unit
            }

            7 -> {
                val owner = p1 as AlignmentLinesOwner
                // Only placed owners contribute. A dirty owner lays out its children first, so its
                // alignment line map is current before it is read.
                if (owner.isPlaced()) {
                    if (owner.getAlignmentLines().dirty) {
                        owner.layoutChildren()
                    }
                    val lines = `this$0` as LookaheadAlignmentLines
                    // The owner's own lines are added at the position of its inner coordinator.
                    for (entry in owner.getAlignmentLines().alignmentLineMap.entries) {
                        LookaheadAlignmentLines.`_access$addAlignmentLine`(
                            lines,
                            entry.key as HorizontalAlignmentLine,
                            (entry.value as Number).toInt(),
                            owner.getInnerCoordinator()
                        )
                    }
                    // Walks outward through wrappedBy coordinators until it reaches the inner
                    // coordinator of the lines' own owner, adding each line found on each
                    // coordinator in between at that coordinator's position. A null wrappedBy
                    // before that point throws NullPointerException.
                    var wrappedBy = owner.getInnerCoordinator().wrappedBy!!
                    while (wrappedBy != (lines.alignmentLinesOwner as AlignmentLinesOwner).getInnerCoordinator()) {
                        for (line in lines.getAlignmentLinesMap(wrappedBy).keys as Set<HorizontalAlignmentLine>) {
                            LookaheadAlignmentLines.`_access$addAlignmentLine`(
                                lines,
                                line,
                                lines.getPositionFor(wrappedBy, line),
                                wrappedBy
                            )
                        }
                        wrappedBy = wrappedBy.wrappedBy!!
                    }
                }
                Unit
            }

            // Returns a new object built with id 8 around the registry instead of Unit.
            8 -> `BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`(
                8,
                `this$0` as DisposableSaveableStateRegistry
            )

            9 -> {
                // compareAndSet lets only a call that finds sent false push Unit into the channel;
                // while sent stays true, later calls send nothing.
                val wasNotSent = GlobalSnapshotManager.sent.compareAndSet(false, true)
                val unit = Unit
                if (wasNotSent) {
                    (`this$0` as BufferedChannel<Any?>).trySend_JP2dKIU(unit)
                }
                unit
            }

            10 -> {
                val scope = p1 as DrawScope
                val canvas = scope.getDrawContext().getCanvas()
                // The owner's draw block is optional. When it is set, it receives the canvas and
                // the draw context's stack cast to GraphicsLayer.
                val drawBlock = (`this$0` as GraphicsLayerOwnerLayer).drawBlock
                if (drawBlock != null) {
                    drawBlock.invoke(canvas, scope.getDrawContext().stack as GraphicsLayer)
                }
                Unit
            }

            11 -> {
                val wrapper = p1 as NullableInputConnectionWrapperApi24
                val delegate: RecordingInputConnection? = wrapper.delegate
                // The wrapper's delegate is closed and cleared before the wrapper is removed from
                // the session.
                if (delegate != null) {
                    wrapper.closeDelegate(delegate)
                    wrapper.delegate = null
                }
                val session = `this$0` as InputMethodSession
                val connections = session.connections
                val size = connections.size
                // index stays -1 when the list is empty or holds no element equal to the wrapper,
                // and in that case nothing is removed.
                var index = -1
                if (size > 0) {
                    val content = connections.content
                    var i = 0
                    do {
                        val element: Any? = content[i]
                        if (element == wrapper) {
                            index = i
                            break
                        }
                    } while (++i < size)
                }
                val remaining = session.connections
                if (index >= 0) {
                    remaining.removeAt(index)
                }
                // onAllConnectionsClosed fires whenever the list is empty after this step, even if
                // the wrapper was never in it.
                if (remaining.isEmpty()) {
                    session.onAllConnectionsClosed.invoke()
                }
                Unit
            }

            12 -> {
                val canvas = p1 as Canvas
                (`this$0` as `SnackbarKt$Snackbar$3`).invoke(canvas, null)
                Unit
            }

            13 -> {
                // The signal is cancelled only for a non-null argument; null is ignored.
                if (p1 != null) {
                    (`this$0` as CancellationSignal).cancel()
                }
                Unit
            }

            14 -> {
                SemanticsPropertiesKt.setRole_kuIjeqM(p1 as SemanticsConfiguration, (`this$0` as Role).value)
                Unit
            }

            15 -> {
                (p1 as MutableList<Any?>).add(
                    (`this$0` as `LazyLayoutSemanticsModifierNode$applySemantics$2`).invoke() as Float
                )
                // Always reports true after appending the float produced by the captured function
                // to the list.
                true
            }

            16 -> {
                val request = p1 as TypefaceRequest
                val fontWeight = request.fontWeight
                val fontSynthesis = request.fontSynthesis
                val resourceLoaderCacheKey = request.resourceLoaderCacheKey
                val fontStyle = request.fontStyle
                // Builds a copy of the request with a null family but the same weight, style,
                // synthesis and cache key, then returns the resolved value for that copy.
                val familyFreeRequest = TypefaceRequest(
                    null,
                    fontWeight,
                    fontStyle,
                    fontSynthesis,
                    resourceLoaderCacheKey
                )
                (`this$0` as FontFamilyResolverImpl).resolve(familyFreeRequest).getValue()
            }

            17 -> {
                val density = p1 as Density
                (`this$0` as LayoutNode).setDensity(density)
                Unit
            }

            18 -> {
                val cause = p1 as Throwable?
                val store = `this$0` as DataStoreImpl<Any?>
                // A non-null cause is stored as a Final state in the in-memory cache.
                if (cause != null) {
                    store.inMemoryCache.tryUpdate(Final<Any?>(cause))
                }
                // The storage connection is closed only if its lazy delegate was already
                // initialized, so closing never creates one.
                if (store.storageConnectionDelegate.isInitialized()) {
                    (store.storageConnectionDelegate.value as OkioStorageConnection<*>).close()
                }
                Unit
            }

            19 -> {
                val bundle = p1 as Bundle?
                val controller = `MultipartBody$Part$Companion`.`_access$createNavController`(`this$0` as Context)
                // A null bundle returns the freshly created controller with nothing restored.
                if (bundle != null) {
                    bundle.classLoader = controller.context.classLoader
                    controller.navigatorStateToRestore =
                        bundle.getBundle("android-support-nav:controller:navigatorState")
                    controller.backStackToRestore =
                        bundle.getParcelableArray("android-support-nav:controller:backStack")
                    val backStackStates = controller.backStackStates
                    // backStackStates is cleared before it is refilled, so entries from an earlier
                    // restore do not survive.
                    backStackStates.clear()
                    val destIds = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
                    val backStackIds = bundle.getStringArrayList("android-support-nav:controller:backStackIds")
                    // Destination ids and back stack ids are paired by position. destIds [5, 7]
                    // with ids ["a", "b"] put 5 to "a" and 7 to "b".
                    if (destIds != null && backStackIds != null) {
                        var index = 0
                        for (destId in destIds) {
                            controller.backStackMap.put(destId, backStackIds[index])
                            index++
                        }
                    }
                    val savedStateIds = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
                    if (savedStateIds != null) {
                        // Each saved id names its own parcelable array under a key ending in that
                        // id. Ids with no stored array are skipped, and each found array is copied
                        // in order into a new deque.
                        for (id in savedStateIds) {
                            val parcelableArray = bundle.getParcelableArray(
                                "android-support-nav:controller:backStackStates:$id"
                            )
                            if (parcelableArray != null) {
                                val deque = ArrayDeque<NavBackStackEntryState>(parcelableArray.size)
                                for (parcelable in parcelableArray) {
                                    deque.addLast(parcelable as NavBackStackEntryState)
                                }
                                backStackStates.put(id, deque)
                            }
                        }
                    }
                    controller.deepLinkHandled =
                        bundle.getBoolean("android-support-nav:controller:deepLinkHandled")
                }
                controller
            }

            20 -> {
                // Calls get on the list with the index, which throws for an index outside the
                // list, and then returns null.
                val index = (p1 as Number).toInt()
                (`this$0` as List<*>).get(index)
                null
            }

            // Prints a placeholder when the element is the collection itself, so a collection that
            // contains itself does not recurse.
            21 -> if (p1 === (`this$0` as AbstractCollection<*>)) "(this Collection)" else p1.toString()

            22 -> {
                // Formats one entry as key=value, with either side replaced by "(this Map)" when
                // it is the map itself; key 1 and value 2 give "1=2".
                val entry = p1 as Map.Entry<*, *>
                val map = `this$0` as AbstractMap<*, *>
                val builder = StringBuilder()
                val key = entry.key
                val withKey = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                withKey.append(if (value !== map) value.toString() else "(this Map)").toString()
            }

            23 -> {
                val index = (p1 as Number).toInt()
                (`this$0` as MatchGroupCollection).get(index)
            }

            else -> {
                // The range is inclusive at both ends, so 1..3 of "abcdef" gives "bcd".
                val range = p1 as IntRange
                (`this$0` as CharSequence).substring(range)
            }
        }
    }
}
