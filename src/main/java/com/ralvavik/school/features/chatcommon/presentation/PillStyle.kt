package com.ralvavik.school.features.chatcommon.presentation

/**
 * Whether a per-row action pill is tappable and how it's colored. [FILLED]/[OUTLINE]
 * are the usual tappable styles; [DISABLED] renders a pill inert and dimmed for an action
 * that's unavailable.
 */
enum class PillStyle { FILLED, OUTLINE, DISABLED }
