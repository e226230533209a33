/*
 * Groups unrelated helpers: closing a stream quietly, comparing a column default value that may be
 * wrapped in parentheses, building a vector icon, and replacing a class group's cached students
 * through a DAO. _description starts null and holds the built icon once getDescription has run,
 * after which later calls return that same object. replaceForClassGroup is a suspend function and
 * must be called from a coroutine.
 */
package org.osmdroid.tileprovider.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.Dp

import com.ralvavik.school.features.sessionattendance.data.local.CachedStudent
import com.ralvavik.school.features.sessionattendance.data.local.CachedStudentDao

import java.io.Closeable
import java.io.IOException

object StreamUtils {
    @JvmField
    var _description: ImageVector? = null

    @JvmField
    var _starBorder: ImageVector? = null

    @JvmStatic
    fun closeStream(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Checks whether [current] equals [expectedStr], either directly or after stripping
     * one pair of outer parentheses from [current] and trimming the rest.
     */
    @JvmStatic
    fun defaultValueEquals(current: String, expectedStr: String?): Boolean {
        // current is non-null, so a null expectedStr fails this check and also fails the final
        // comparison.
        if (current.equals(expectedStr)) return true

        if (current.isEmpty()) return false

        // Worked case: for "( 5 )" against "5", the first '(' raises depth to 1, the final ')' at
        // index 5 equal to the length brings it back to 0, and the inner " 5 " trims to "5" and
        // matches. For "(a)(b)", depth reaches 0 at index 3, which is not 6, so the method returns
        // false.
        var depth = 0
        var index = 0
        for (char in current) {
            // This is the first entity read from the string and it needs to be an open parenthesis.
            if (index++ == 0 && char != '(') {
                return false
            }

            when (char) {
                '(' -> depth++
                ')' -> {
                    depth--

                    // We've reached the last closing parenthesis so it needs to be the last
                    // character of the string.
                    if (depth == 0 && index != current.length) {
                        return false
                    }
                }
            }
        }

        // Depth cannot go below zero, because the string must start with '(' and a return to zero
        // is allowed only at the last character; a leftover depth such as 1 for "((a)" means there
        // are unclosed parentheses.
        if (depth != 0) return false

        val lastIndex = current.length

        // Strip the outer parentheses and get a trimmed result.
        val result = current.substring(1..lastIndex - 2).trim()
        return result == expectedStr
    }

    /** Builds the rounded "description" icon once and caches it in [_description]. */
    @JvmStatic
    fun getDescription(): ImageVector {
        val vector = _description
        if (vector != null) {
            return vector
        }
        // Path coordinates below are in viewport units, and the 24 by 24 viewport matches the 24dp
        // default size.
        val builder = ImageVector.Builder(
            name = "Rounded.Description",
            defaultWidth = Dp(24.0f),
            defaultHeight = Dp(24.0f),
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = false
        )
        val color = SolidColor(Color.Black)
        val path = PathBuilder()
        path.moveTo(14.59f, 2.59f)
        path.curveToRelative(-0.38f, -0.38f, -0.89f, -0.59f, -1.42f, -0.59f)
        path.lineTo(6.0f, 2.0f)
        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
        path.verticalLineToRelative(16.0f)
        path.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 1.99f, 2.0f)
        path.lineTo(18.0f, 22.0f)
        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
        path.lineTo(20.0f, 8.83f)
        path.curveToRelative(0.0f, -0.53f, -0.21f, -1.04f, -0.59f, -1.41f)
        path.lineToRelative(-4.82f, -4.83f)
        path.close()
        path.moveTo(15.0f, 18.0f)
        path.lineTo(9.0f, 18.0f)
        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
        path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
        path.horizontalLineToRelative(6.0f)
        path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
        path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
        path.close()
        path.moveTo(15.0f, 14.0f)
        path.lineTo(9.0f, 14.0f)
        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
        path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
        path.horizontalLineToRelative(6.0f)
        path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
        path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
        path.close()
        path.moveTo(13.0f, 8.0f)
        path.lineTo(13.0f, 3.5f)
        path.lineTo(18.5f, 9.0f)
        path.lineTo(14.0f, 9.0f)
        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
        path.close()
        // All four closed subpaths go into one path filled in solid black with NonZero fill.
        builder.addPath(pathData = path.nodes, pathFillType = PathFillType.NonZero, fill = color)
        val built = builder.build()
        _description = built
        return built
    }

    @JvmStatic
    suspend fun replaceForClassGroup(
        dao: CachedStudentDao,
        classGroupId: Int,
        students: ArrayList<CachedStudent>
    ) {
        // The delete runs before the insert, so rows inserted here are not removed by it; if
        // insertAll throws, this method does not restore what the delete removed.
        dao.deleteByClassGroup(classGroupId)
        dao.insertAll(students)
    }
}
