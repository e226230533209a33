package com.ralvavik.school.features.home.presentation

import org.junit.Assert.assertEquals
import org.junit.Test

/** The per-card notification badges of the home dashboard. */
class HomeRulesTest {
    @Test fun aCardCountsOnlyTheTypesOfItsFeature() {
        val counts = mapOf("excuse" to 2, "receipt" to 3, "dm" to 9)
        assertEquals(listOf("excuse"), FeatureBadges.typesFor("StudentExcuse"))
        assertEquals(2, FeatureBadges.countFor("studentexcuse", counts))
        assertEquals(3, FeatureBadges.countFor("Receipts", counts))
        // A tag with no notification types shows no badge and marks nothing read.
        assertEquals(emptyList<String>(), FeatureBadges.typesFor("Timetable"))
        assertEquals(0, FeatureBadges.countFor("Timetable", counts))
    }
}
