package com.ralvavik.school.features.subjects.presentation

// Maps an item index to the key of the item at that index.
private fun SubjectsListKey(
    key: (SubjectCard) -> Any,
    items: List<SubjectCard>
) =
    { index: Int -> key(items[index]) }
