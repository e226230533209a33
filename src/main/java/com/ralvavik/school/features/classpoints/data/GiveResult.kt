/*
 * Result holder whose point id list and today map use star projections, so reading them yields
 * Any?.
 */
package com.ralvavik.school.features.classpoints.data

data class GiveResult(val pointIds: List<*>, val today: LinkedHashMap<*, *>)
