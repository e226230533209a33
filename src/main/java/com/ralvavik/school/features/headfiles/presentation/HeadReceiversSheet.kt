/*
 * Holds the receivers sheet state: a loading flag, the receivers and a failure flag.
 */
package com.ralvavik.school.features.headfiles.presentation

data class HeadReceiversSheet(
	val loading: Boolean,
	val list: List<com.ralvavik.school.core.rbac.domain.RoleTargeting.TaskReceiver>,
	val failed: Boolean,
)
