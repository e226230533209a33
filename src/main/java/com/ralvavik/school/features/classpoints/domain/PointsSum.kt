/*
 * Points total whose net defaults to zero, with optional plus and minus counts that default to
 * null.
 */
package com.ralvavik.school.features.classpoints.domain

data class PointsSum(val net: Int = 0, val plus: Int? = null, val minus: Int? = null)
