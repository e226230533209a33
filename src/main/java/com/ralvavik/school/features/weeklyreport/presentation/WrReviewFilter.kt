/*
 * Four filter choices: ALL, plus one per report state counted in WrReviewDto.
 */
package com.ralvavik.school.features.weeklyreport.presentation

public enum class WrReviewFilter { ALL, MISSING, PARTLY, COMPLETE }
