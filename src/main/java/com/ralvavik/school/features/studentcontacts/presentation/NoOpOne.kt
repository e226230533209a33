/*
 * Stateless callback object whose invoke does nothing and returns Unit.
 */
package com.ralvavik.school.features.studentcontacts.presentation

private object NoOpOne : () -> Unit { override fun invoke() = Unit }
