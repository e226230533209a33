package com.ralvavik.school.features.mysalary.presentation

import kotlin.jvm.functions.Function0

/** Callback that asks the view model to load the salary data again. */
class MySalaryReload(
    private val model: MySalaryViewModel,
) : Function0<Unit> {
    override fun invoke() {
        // Every call reloads with the flag false, whatever the caller.
        model.load(false)
    }
}
