/*
 * Do-nothing callback: invoking it has no effect and returns Unit.
 */
package com.ralvavik.school.features.studentcontacts.presentation

private object NoOpThree : () -> Unit { override fun invoke() = Unit }
