package com.ralvavik.school.features.feed.presentation

// Default per-item lookup: every voter row gets a null content type.
internal object PollVotersItemKeyDefault : (Any?) -> Nothing?  {
    /**
     * Item is ignored; return type Nothing? allows only null.
     */
    override fun invoke(item: Any?) = null
}
