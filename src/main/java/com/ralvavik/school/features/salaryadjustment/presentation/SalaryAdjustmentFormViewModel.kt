package com.ralvavik.school.features.salaryadjustment.presentation

/**
 * Kept short, since Android before API 26 rejects log tags over 23 characters.
 */
private const val TAG = "SalaryAdjFormVM"
