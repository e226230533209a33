/*
 * Callback object that forwards each search query unchanged to the view model.
 */
package com.ralvavik.school.features.drivers.presentation

internal class SetSearchHandler(

    private val vm: DriversViewModel,

) : (String) -> Unit {

    override fun invoke(
        query: String,
    ) {

        vm.setSearch(query)
    }
}
