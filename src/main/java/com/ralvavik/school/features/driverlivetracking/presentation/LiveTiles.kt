/*
 * Serves 256-pixel .png tiles from zoom 1 up to the given maximum, building each URL from the
 * template.
 */
package com.ralvavik.school.features.driverlivetracking.presentation

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.util.MapTileIndex

/**
 * An osmdroid tile source whose tile URLs come from a `{z}`/`{x}`/`{y}` [template].
 */
class LiveTiles(maxZoom: Int, name: String, private val template: String) :
    OnlineTileSourceBase(name, 1, maxZoom, 256, ".png", arrayOf("https://tile.openstreetmap.org/")) {
    /**
     * Defaults the maximum zoom to 19.
     */
    constructor(name: String, template: String) : this(19, name, template)

    /**
     * The packed tile index is decoded into zoom, x and y, then substituted into the template. For
     * example, "…/{z}/{x}/{y}.png" with zoom 3, x 4 and y 2 gives "…/3/4/2.png".
     */
    override fun getTileURLString(pMapTileIndex: Long): String =
        template.replace("{z}", MapTileIndex.getZoom(pMapTileIndex).toString())
            .replace("{x}", MapTileIndex.getX(pMapTileIndex).toString())
            .replace("{y}", MapTileIndex.getY(pMapTileIndex).toString())
}
