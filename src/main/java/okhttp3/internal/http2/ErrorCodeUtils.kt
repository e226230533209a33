/*
 * Collects stateless static helpers with no fields shared between calls. The map builders return
 * new mutable one-entry maps. The copy helpers wrap a fresh HashMap copy. The Compose helpers all
 * follow one order: end the current group, open a replace group keyed by an int, then read or
 * compare the slot of that new group. The null-parameter throwers build NullPointerExceptions that
 * name a caller frame found by walking the current thread's stack trace.
 */
package okhttp3.internal.http2

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width_3ABfNKs
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavBackStackEntry

import com.ralvavik.school.features.chatgroup.presentation.GroupRoomViewModel
import com.google.android.gms.internal.mlkit_code_scanner.zzac
import com.google.firebase.encoders.proto.AtProtobuf

import java.util.Collections

import kotlin.jvm.internal.Intrinsics

abstract class ErrorCodeUtils {
    companion object {
        @JvmStatic
        fun buildZzac(map: HashMap<Any, Any>, key: Int): zzac {
            Collections.unmodifiableMap(HashMap(map))
            return zzac(key)
        }

        @JvmStatic
        fun spacerText(modifier: Modifier.Companion, width: Float, composer: ComposerImpl, value: Int): String {
            Spacer(composer, width_3ABfNKs(modifier, width))
            return value.toString()
        }

        @JvmStatic
        fun newClassZzacMap(c: Class<*>, operation: zzac): HashMap<Class<*>, zzac> {
            val map = HashMap<Class<*>, zzac>()
            map.put(c, operation)
            return map
        }

        @JvmStatic
        fun newClassProtobufMap(c: Class<*>, operation: AtProtobuf.ProtobufImpl): HashMap<Class<*>, AtProtobuf.ProtobufImpl> {
            val map = HashMap<Class<*>, AtProtobuf.ProtobufImpl>()
            map.put(c, operation)
            return map
        }

        @JvmStatic
        fun minusInt(value: Int, ast: Set<Int>): Set<Int> {
            return ast - value
        }

        @JvmStatic
        fun unmodifiableCopy(map: HashMap<Any, Any>): Map<Any, Any> {
            return Collections.unmodifiableMap(HashMap(map))
        }

        /**
         * Reads [offsetIn] as an int and checks that [scope] and [transition] are not null,
         * reporting them under the names [state] and [route].
         */
        @JvmStatic
        fun checkNavArgs(offsetIn: Number, scope: AnimatedContentScopeImpl?, state: String, transition: NavBackStackEntry?, route: String) {
            offsetIn.toInt()
            Intrinsics.checkNotNullParameter(scope, state)
            Intrinsics.checkNotNullParameter(transition, route)
        }

        @JvmStatic
        fun makeUnmodifiableCopy(map: HashMap<Any, Any>) {
            Collections.unmodifiableMap(HashMap(map))
        }

        @JvmStatic
        fun changedState(composer: ComposerImpl, canonical: Boolean, profile: Int, state: MutableState<*>): Boolean {
            composer.end(canonical)
            composer.startReplaceGroup(profile)
            return composer.changed(state)
        }

        @JvmStatic
        fun changedController(composer: ComposerImpl, canonical: Boolean, profile: Int, state: androidx.navigation.NavHostController): Boolean {
            composer.end(canonical)
            composer.startReplaceGroup(profile)
            return composer.changedInstance(state)
        }

        @JvmStatic
        fun offsetFrom(scale: Float, step: Float, shift: Float, reflectionReceiver: Float, targetSdk: Float): Offset {
            return Offset(targetSdk, (scale * step + shift) * reflectionReceiver)
        }

        @JvmStatic
        fun throwNullParameter(value: Int) {
            if (value == 0) {
                val e = NullPointerException()
                Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
                throw e
            }
        }

        @JvmStatic
        fun throwNullParameterNamed(value: Int, parameterName: String) {
            if (value == 0) {
                val stackTrace = Thread.currentThread().stackTrace
                val intrinsicsClassName = Intrinsics::class.java.name
                var index = 0
                // Walks to the first Intrinsics frame, and the next loop skips every consecutive
                // Intrinsics frame, so element is the first frame after them. Without an Intrinsics
                // frame, element is the first frame outside Thread and this class.
                while (index < stackTrace.size && stackTrace[index].className != intrinsicsClassName) {
                    index++
                }
                if (index == stackTrace.size) {
                    index = 0
                    // Stopping at size - 1 keeps stackTrace[index] in range even if every frame is
                    // skipped, and startsWith also matches this class's Companion frames.
                    while (index < stackTrace.size - 1 &&
                        (stackTrace[index].className == Thread::class.java.name ||
                            stackTrace[index].className.startsWith(ErrorCodeUtils::class.java.name))
                    ) {
                        index++
                    }
                }
                while (index < stackTrace.size - 1 && stackTrace[index].className == intrinsicsClassName) {
                    index++
                }
                val element = stackTrace[index]
                // For a chosen frame Foo.bar and parameterName "id", the message ends with "method
                // Foo.bar, parameter id".
                val message = StringBuilder("Parameter specified as non-null is null: method ")
                    .append(element.className).append(".").append(element.methodName).append(", parameter ")
                    .append(parameterName).toString()
                val e = NullPointerException(message)
                Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
                throw e
            }
        }

        @JvmStatic
        fun rememberValue(value: Int, composer: ComposerImpl): Any? {
            composer.end(false)
            composer.startReplaceGroup(value)
            return composer.rememberedValue()
        }

        @JvmStatic
        fun changedViewModel(composer: ComposerImpl, profile: Int, state: GroupRoomViewModel): Boolean {
            composer.end(false)
            composer.startReplaceGroup(profile)
            return composer.changedInstance(state)
        }
    }
}
