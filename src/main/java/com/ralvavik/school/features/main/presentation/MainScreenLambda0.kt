/*
 * Holds the captured arguments for one of two composable calls and makes that call when Compose
 * invokes it with a composer. Each constructor fixes classId: the one taking view models sets 0
 * and feeds MainScreen, and the one taking a list and CommentsUiState sets 1 and feeds
 * CommentsList. Both constructors write into the same thirteen untyped slots, so a slot's real
 * type depends on which constructor ran. invoke casts each slot back to the type its branch
 * expects. The composer arrives as the first invoke argument, and the second is not read.
 */
package com.ralvavik.school.features.main.presentation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.ralvavik.school.core.prefetch.PrefetchViewModel
import com.ralvavik.school.features.feed.presentation.CommentsList
import com.ralvavik.school.features.feed.presentation.CommentsUiState
import com.ralvavik.school.features.permissions.PermissionsViewModel
import com.ralvavik.school.network.ConnectivityViewModel
import okhttp3.CacheControl

/**
 * Composable lambda shared by two call sites: [classId] 0 renders the main screen,
 * any other value renders the comments list, each from the captured values.
 */
@Suppress("UNCHECKED_CAST")
class MainScreenLambda0 : Function2<Any?, Any?, Any?> {
    /**
     * 0 selects the MainScreen branch in invoke and any other value selects CommentsList; the only
     * other value the constructors set is 1.
     */
    val classId: Int
    /**
     * Slots are shared by both branches, so first is a List for comments but a Function0 for the
     * main screen; a cast in invoke would throw ClassCastException if classId and the stored
     * values disagreed.
     */
    val first: Any?
    val second: Any?
    val third: Function1<*, *>
    val fourth: Function2<*, *, *>
    /**
     * Typed as Function<*> because it holds a Function1 in the comments form but a Function2 in
     * the main-screen form.
     */
    val fifth: Function<*>
    val sixth: Any?
    val seventh: Any?
    val eighth: Function1<*, *>
    val ninth: Function1<*, *>
    val tenth: Function1<*, *>
    /**
     * eleventh to thirteenth hold the three view models in the main-screen form but plain
     * one-argument callbacks in the comments form.
     */
    val eleventh: Any?
    val twelfth: Any?
    val thirteenth: Any?

    constructor(
        first: List<*>,
        second: CommentsUiState,
        sixth: LazyListState,
        seventh: Map<*, *>,
        fourth: Function2<*, *, *>,
        third: Function1<*, *>,
        eighth: Function1<*, *>,
        ninth: Function1<*, *>,
        tenth: Function1<*, *>,
        fifth: Function1<*, *>,
        eleventh: Function1<*, *>,
        twelfth: Function1<*, *>,
        thirteenth: Function1<*, *>,
        changed: Int
    ) {
        // Setting 1 sends invoke to the else branch. Each argument is stored under its own name,
        // so this parameter order (first, second, sixth, seventh, fourth, third, ...) is the order
        // in which CommentsList receives them.
        this.classId = 1
        this.first = first
        this.second = second
        this.sixth = sixth
        this.seventh = seventh
        this.fourth = fourth
        this.third = third
        this.eighth = eighth
        this.ninth = ninth
        this.tenth = tenth
        this.fifth = fifth
        this.eleventh = eleventh
        this.twelfth = twelfth
        this.thirteenth = thirteenth
    }

    /**
     * Main-screen form: each argument goes to the same-named slot, and classId 0 sends invoke to
     * the MainScreen branch.
     */
    constructor(
        first: Function0<*>,
        second: Function0<*>,
        third: Function1<*, *>,
        fourth: Function2<*, *, *>,
        fifth: Function2<*, *, *>,
        sixth: Function0<*>,
        seventh: Function0<*>,
        eighth: Function1<*, *>,
        ninth: Function1<*, *>,
        tenth: Function1<*, *>,
        eleventh: PermissionsViewModel,
        twelfth: ConnectivityViewModel,
        thirteenth: PrefetchViewModel,
        changed: Int
    ) {
        this.classId = 0
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
        this.eighth = eighth
        this.ninth = ninth
        this.tenth = tenth
        this.eleventh = eleventh
        this.twelfth = twelfth
        this.thirteenth = thirteenth
    }

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        // Both branches need the composer, so it is cast once before the switch; a first argument
        // that is not a ComposerImpl throws here.
        val composer = p1 as ComposerImpl
        when (classId) {
            0 -> {
                // The changed-flags value is recomputed on every call from the constant 1, not
                // taken from the second invoke argument.
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                val connectivityViewModel = twelfth as ConnectivityViewModel
                val prefetchViewModel = thirteenth as PrefetchViewModel
                // Slots are passed in stored order, first through thirteenth, followed by the
                // composer and the flags.
                CacheControl.Companion.MainScreen(
                    first as Function0<Unit>,
                    second as Function0<Unit>,
                    third as Function1<Any?, Unit>,
                    fourth as Function2<Any?, Any?, Unit>,
                    fifth as Function2<Any?, Any?, Unit>,
                    sixth as Function0<Unit>,
                    seventh as Function0<Unit>,
                    eighth as Function1<Any?, Unit>,
                    ninth as Function1<Any?, Unit>,
                    tenth as Function1<Any?, Unit>,
                    eleventh as PermissionsViewModel,
                    connectivityViewModel,
                    prefetchViewModel,
                    composer,
                    flags
                )
                // The Function2 result is Unit; callers get no value from rendering.
                return Unit
            }
            else -> {
                val flags = AnchoredGroupPath.updateChangedFlags(1)
                // The last two slots are cast to one-argument callbacks only in this branch,
                // because the main-screen form stores view models there.
                val onTwelfth = twelfth as Function1<Any?, Unit>
                val onThirteenth = thirteenth as Function1<Any?, Unit>
                // Argument order mirrors the comments constructor's parameter order rather than
                // slot numbering, so fourth comes before third and fifth follows tenth.
                CommentsList(
                    first as List<*>,
                    second as CommentsUiState,
                    sixth as LazyListState,
                    seventh as Map<*, *>,
                    fourth as Function2<Any?, Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    eighth as Function1<Any?, Unit>,
                    ninth as Function1<Any?, Unit>,
                    tenth as Function1<Any?, Unit>,
                    fifth as Function1<Any?, Unit>,
                    eleventh as Function1<Any?, Unit>,
                    onTwelfth,
                    onThirteenth,
                    composer,
                    flags
                )
                return Unit
            }
        }
    }
}
