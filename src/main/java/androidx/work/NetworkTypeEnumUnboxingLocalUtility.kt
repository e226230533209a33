/*
 * Holds stateless static helpers that chain StringBuilder appends, repeat calls into logging, SQL,
 * composer or protobuf size functions, and turn integer codes into names. Each helper runs its
 * fixed sequence of calls in argument order and returns the result, if there is one. The two
 * stringValueOf functions map codes 1 to 6 to upper-case names, and _isFinished tests codes
 * against that same numbering.
 */
package androidx.work

import android.os.Bundle
import androidx.compose.runtime.ComposerImpl
import androidx.datastore.preferences.protobuf.CodedOutputStream
import androidx.media3.common.util.Log
import androidx.media3.common.util.Util
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import com.ralvavik.school.DaggerSchoolApp_HiltComponents_SingletonC.SingletonCImpl
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import kotlin.jvm.internal.Intrinsics
import retrofit2.Retrofit

// Shared helpers for unboxed enum ordinals and outlined string/check sequences.
abstract class `NetworkType$EnumUnboxingLocalUtility` {
    companion object {
        @JvmStatic
        fun _isFinished(state: Int): Boolean {
            // Codes 3, 4 and 6 are the ones stringValueOf$2 names SUCCEEDED, FAILED and CANCELLED;
            // 1, 2 and 5 give false.
            return state == 3 || state == 4 || state == 6
        }

        @JvmStatic
        fun m(number: Long, prefix: String): String {
            // The number is appended after the prefix, so 42 with "id=" gives "id=42".
            val builder: StringBuilder = StringBuilder(prefix)
            val result: String = builder.append(number).toString()
            return result
        }

        @JvmStatic
        fun m(first: String, second: String, tag: String) {
            Log.w(tag, StringBuilder(first).append(second).toString())
        }

        @JvmStatic
        fun m(suffix: Char, first: String, second: String): String {
            // The order is first, second, then suffix, so ('!', "a", "b") gives "ab!".
            val builder: StringBuilder = StringBuilder(first)
            val result: String = builder.append(second).append(suffix).toString()
            return result
        }

        @JvmStatic
        fun m(database: FrameworkSQLiteDatabase, first: String, second: String, third: String, fourth: String) {
            // Statements run one at a time in argument order; if one throws, the ones before it
            // have already been executed.
            database.execSQL(first)
            database.execSQL(second)
            database.execSQL(third)
            database.execSQL(fourth)
        }

        @JvmStatic
        fun m(value: Int, first: Int, second: Int, third: Int): Int {
            // Adds the varint size of value to three byte counts. For example, value 300 takes 2
            // bytes, so (300, 1, 1, 1) gives 5.
            return CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third
        }

        @JvmStatic
        fun m(composer: ComposerImpl, first: Boolean, second: Boolean, third: Boolean) {
            // Ends three groups in argument order, each with its own flag.
            composer.end(first)
            composer.end(second)
            composer.end(third)
        }

        @JvmStatic
        fun m(first: String, second: String): String {
            return StringBuilder(first).append(second).toString()
        }

        @JvmStatic
        fun m_3(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder {
            // Unlike the five-argument m that returns a String, this returns the builder so more
            // can be appended.
            return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
        }

        @JvmStatic
        fun m(first: String, second: String, third: String, fourth: String, fifth: String): String {
            return StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()
        }

        @JvmStatic
        fun `stringValueOf$1`(type: Int): String {
            // Codes outside 1 to 6 give the text "null", not a null reference.
            return when (type) {
                1 -> "NOT_REQUIRED"
                2 -> "CONNECTED"
                3 -> "UNMETERED"
                4 -> "NOT_ROAMING"
                5 -> "METERED"
                6 -> "TEMPORARILY_UNMETERED"
                else -> "null"
            }
        }

        @JvmStatic
        fun m(first: String, second: String, third: String, fourth: String): String {
            return StringBuilder(first).append(second).append(third).append(fourth).toString()
        }

        @JvmStatic
        fun m_2(first: String, second: String): StringBuilder {
            return StringBuilder().append(first).append(second)
        }

        @JvmStatic
        fun m(fieldNumber: Int, first: Int, second: Int): Int {
            // Tag size depends only on the field number. Fields 1 to 15 take 1 byte, so field 1
            // with 3 and 4 gives 8.
            val tagSize: Int = CodedOutputStream.computeTagSize(fieldNumber)
            return tagSize + first + second
        }

        @JvmStatic
        fun m_4(value: Int, prefix: String, tag: String) {
            Log.w(tag, StringBuilder(prefix).append(value).toString())
        }

        @JvmStatic
        fun m(component: SingletonCImpl, id: Int): Provider<Any> {
            // DoubleCheck wraps the switching provider for the id, so the instance is created once
            // and then reused.
            return DoubleCheck.provider(SingletonCImpl.SwitchingProvider<Any>(component, id))
        }

        @JvmStatic
        fun m(builder: StringBuilder, first: String, second: String, third: String): String {
            return builder.append(first).append(second).append(third).toString()
        }

        @JvmStatic
        fun m(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
            Util.intToStringMaxRadix(first)
            Util.intToStringMaxRadix(second)
            Util.intToStringMaxRadix(third)
            Util.intToStringMaxRadix(fourth)
            Util.intToStringMaxRadix(fifth)
        }

        @JvmStatic
        fun m(value: Int, suffix: String): String {
            return StringBuilder().append(value).append(suffix).toString()
        }

        @JvmStatic
        fun m(bundle: Bundle?, bundleName: String, checkedValue: String?, checkedName: String, key: String): Any? {
            // Both parameter checks run before the lookup, so a null bundle or a null checked
            // value throws, naming the offending parameter, before get is called.
            Intrinsics.checkNotNullParameter(bundle, bundleName)
            Intrinsics.checkNotNullParameter(checkedValue, checkedName)
            return bundle!!.get(key)
        }

        @JvmStatic
        fun <T : Any?> m(retrofit: Retrofit?, retrofitName: String, service: Class<T>, expression: String): Any? {
            // Checks the Retrofit instance, creates the service implementation for the interface,
            // and checks that the created value is non-null under the given expression text.
            Intrinsics.checkNotNullParameter(retrofit, retrofitName)
            val created: Any? = retrofit!!.create(service)
            Intrinsics.checkNotNullExpressionValue(created, expression)
            return created
        }

        @JvmStatic
        fun `m$1`(first: String, second: String): String {
            return first + second
        }

        @JvmStatic
        fun m(base: Int, multiplier: Int, map: MutableMap<*, *>): Int {
            // The map's hash is added to base before multiplying: hash 10, base 1 and multiplier
            // 31 give 341.
            return (map.hashCode() + base) * multiplier
        }

        @JvmStatic
        fun `stringValueOf$2`(state: Int): String {
            return when (state) {
                1 -> "ENQUEUED"
                2 -> "RUNNING"
                3 -> "SUCCEEDED"
                4 -> "FAILED"
                5 -> "BLOCKED"
                6 -> "CANCELLED"
                else -> "null"
            }
        }

        @JvmStatic
        fun m(value: Int, first: String, second: String): String {
            // The value goes last, so (7, "a", "b") gives "ab7".
            val builder: StringBuilder = StringBuilder(first).append(second)
            val result: String = builder.append(value).toString()
            return result
        }

        @JvmStatic
        fun m(firstValue: Int, map: HashMap<String, Int>, firstKey: String, secondValue: Int, secondKey: String) {
            // The first pair is put before the second, so if both keys are equal the second value
            // wins.
            map.put(firstKey, firstValue)
            map.put(secondKey, secondValue)
        }
    }
}
