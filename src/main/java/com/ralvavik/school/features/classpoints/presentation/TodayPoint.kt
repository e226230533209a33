/*
 * One point entry: id, skill and points, with optional icon, teacher, subject and time.
 */
package com.ralvavik.school.features.classpoints.presentation

data class TodayPoint(val id: Long, val skill: String, val icon: String?, val points: Int,
                      val teacher: String?, val subject: String?, val time: String?)
