package com.ralvavik.school.features.feed.presentation

/** Feed destinations, with their backend key and display label. */
enum class FeedScope(val backend: String, val label: String) {
    /**
     * availableScopesFor never returns this; it only offers CLASS or SCHOOL.
     */
    FAMILY("family_post", "Family"),
    CLASS("class_story", "Class"),
    SCHOOL("school_story", "School"),
}
