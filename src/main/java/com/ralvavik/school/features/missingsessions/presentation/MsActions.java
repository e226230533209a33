/*
 * Declares MsActions, an interface with no methods or constants.
 */
package com.ralvavik.school.features.missingsessions.presentation;

public interface MsActions {
}
