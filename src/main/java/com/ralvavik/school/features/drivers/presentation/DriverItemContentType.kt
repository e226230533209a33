package com.ralvavik.school.features.drivers.presentation

/** Item content type: every row shares the "driverRow" type. */
class DriverItemContentType(
    private val items: List<*>,
) : (Int) -> Any {
    /**
     * One shared type for every index lets any row's layout be reused for another.
     */
    override fun invoke(index: Int): Any {
        items[index] as List<*>
        return "driverRow"
    }
}
