package com.ralvavik.school.features.buslocation.presentation

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.util.MapTileIndex

/**
 * A raster tile source driven by a URL template whose {z}/{x}/{y} placeholders are filled with
 * the tile's zoom, column and row.
 */
internal class TemplatedTileSource(name: String, private val template: String) :
    OnlineTileSourceBase(name, 1, 19, 256, ".png", arrayOf("https://tile.openstreetmap.org/")) {

    /**
     * Ignores the superclass base URL. Every {z}, {x}, {y} occurrence is replaced; zoom 3, column
     * 5, row 2 turns "{z}/{x}/{y}" into "3/5/2".
     */
    override fun getTileURLString(pMapTileIndex: Long): String =
        template
            .replace("{z}", MapTileIndex.getZoom(pMapTileIndex).toString())
            .replace("{x}", MapTileIndex.getX(pMapTileIndex).toString())
            .replace("{y}", MapTileIndex.getY(pMapTileIndex).toString())
}
