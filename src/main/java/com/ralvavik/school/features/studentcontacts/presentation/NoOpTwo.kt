/*
 * Singleton no-op callback whose invoke just returns Unit without side effects.
 */
package com.ralvavik.school.features.studentcontacts.presentation

private object NoOpTwo : () -> Unit { override fun invoke() = Unit }
