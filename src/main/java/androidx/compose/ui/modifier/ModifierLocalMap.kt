/*
 * Declares an abstract lookup keyed by ProvidableModifierLocal, and in its companion a formatter
 * that fills `%s` placeholders without letting an Exception from an argument's toString escape.
 * The formatter turns every argument into a string in place, walks the template once, and appends
 * any unused arguments in brackets.
 */
package androidx.compose.ui.modifier

import java.util.logging.Level
import java.util.logging.Logger

abstract class ModifierLocalMap {
    internal abstract fun contains(key: ProvidableModifierLocal<*>): Boolean

    internal abstract fun get(key: ProvidableModifierLocal<*>): Any?

    companion object {
        /**
         * Substitutes each `%s` in [template] with the next argument. Arguments whose
         * `toString()` throws are logged and rendered as `<Class@hash threw Exception>`;
         * arguments left over are appended in square brackets.
         */
        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            // Converted values are written back into the argument array.
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            // First pass: every slot becomes a String, so the second pass only appends strings and
            // no toString runs twice.
            for (index in values.indices) {
                val arg = values[index]
                values[index] = if (arg == null) {
                    "null"
                } else {
                    // Only Exception is caught; an Error thrown by toString still propagates out
                    // of lenientFormat.
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        // Uses the identity hash rather than hashCode(), so a broken hashCode
                        // cannot throw a second time here.
                        val objectToString =
                            arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .logp(
                                Level.WARNING,
                                "com.google.common.base.Strings",
                                "lenientToString",
                                "Exception during lenientFormat for $objectToString",
                                e,
                            )
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
            }
            // Capacity guess of the template plus 16 characters per argument; the builder grows if
            // that is too small.
            val builder = StringBuilder(template.length + 16 * values.size)
            var templateStart = 0
            var argIndex = 0
            // Stops when arguments run out, leaving extra `%s` literal, or when no `%s` remains.
            // Example: template "a%sb%s" with args [1] gives "a1b%s".
            while (argIndex < values.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(values[argIndex++])
                templateStart = placeholderStart + 2
            }
            builder.append(template, templateStart, template.length)
            // Leftover arguments: template "x=%s" with args [1, 2, 3] gives "x=1 [2, 3]".
            if (argIndex < values.size) {
                builder.append(" [")
                builder.append(values[argIndex++])
                while (argIndex < values.size) {
                    builder.append(", ")
                    builder.append(values[argIndex++])
                }
                builder.append(']')
            }
            return builder.toString()
        }
    }
}
