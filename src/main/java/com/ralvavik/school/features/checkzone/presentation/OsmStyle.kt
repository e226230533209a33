/*
 * Three style values, declared in this order, with no attached data.
 */
package com.ralvavik.school.features.checkzone.presentation

enum class OsmStyle { STREET, TOPO, HYBRID }
