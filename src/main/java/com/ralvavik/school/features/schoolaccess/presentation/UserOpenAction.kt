/*
 * Packages opening one access user as a no-argument function: invoking it calls vm.open with that
 * user.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import com.ralvavik.school.features.schoolaccess.data.AccessUser

private class UserOpenAction(
    @JvmField val vm: SchoolAccessViewModel,
    @JvmField val user: AccessUser,
) : () -> Unit {
    override fun invoke() {
        vm.open(user)
    }
}
