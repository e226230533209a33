/*
 * Exposes CalendarNetworkEntryPoint unchanged and declares no members of its own.
 */
package com.ralvavik.school.ui.academiccalendar;

public interface HiltWrapper_CalendarNetworkEntryPoint extends CalendarNetworkEntryPoint {
}
