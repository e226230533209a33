/*
 * Kotlinx-serialization body with one Int field, option, encoded as a single-property object.
 */
package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

@Serializable
internal data class AnswerBody(val option: Int)
