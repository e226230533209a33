package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.ui.graphics.Color
import com.ralvavik.school.features.drivertransactions.domain.CardStatus

/**
 * Light / dark palette for the GPS tracking screens.
 *
 * Every value below is a fixed ARGB literal; these screens use their own
 * palette, not the app's Material roles.
 */
data class GpsColors(
    val isDark: Boolean,
    // canvas & raised surfaces
    val Bg: Color,            // page background
    val Card: Color,          // raised card
    val Line: Color,          // hairlines
    val Btn: Color,           // unfilled controls
    val BtnLine: Color,
    val IconInk: Color,       // icon color on Btn
    val Track: Color,
    // ink
    val Text: Color,
    val Sub: Color,
    val Mute: Color,
    val Dim: Color,
    // status accents
    val Green: Color,
    val GreenDeep: Color,
    val Red: Color,
    val Amber: Color,
    val AmberInk: Color,
    val Teal: Color,
    val Purple: Color,
    val Blue: Color,
    // primary
    val Pri: Color,
    val PriDeep: Color,
    // segmented control and chart / gauge / skeleton / chip surfaces
    val SegBg: Color,
    val SegOn: Color,
    val SegOnText: Color,
    val ChartBg: Color,
    val GaugeA: Color,
    val GaugeB: Color,
    val GaugeLine: Color,
    val StatBg: Color,
    val SkA: Color,
    val SkB: Color,
    val ChipBg: Color,
    val ChipText: Color,
    val ChipLine: Color,
    val NowTick: Color,
    val NowBar: Color,
    // alpha varies by theme
    val PillAlpha: Float,
    val Waiting: Color,
    val Seen: Color,
    val Shadow: Color,
) {
    /** Accent color for a card status. */
    fun status(status: CardStatus): Color = when (status) {
        // These accents are fixed literals, so the color of a status is the same in dark and light
        // themes. The literals match Light's Green, Amber, Red and Blue, and Light's Seen for
        // USUARIO_CORTO, but they are copies rather than references. Editing those fields leaves
        // these accents unchanged. The `when` has no else branch, so adding a CardStatus value
        // will not compile until it is mapped here.
        CardStatus.EN_RUTA -> Color(0xFF12A150)
        CardStatus.EN_PARADA -> Color(0xFFE08A00)
        CardStatus.LLEGO -> Color(0xFFE5383B)
        CardStatus.RETRASADO -> Color(0xFF2563EB)
        // This is the only status whose accent follows the theme: Waiting is 0xFF6B7487 in Dark
        // and 0xFF8A93A6 in Light.
        CardStatus.ANTICIPADO -> Waiting
        CardStatus.USUARIO_CORTO -> Color(0xFF7C3AED)
    }

    /**
     * Dark and Light are the only two palettes; lightOn only gives Light another background. Pri
     * and PriDeep are identical in both, so the primary hue does not change with the theme.
     */
    companion object {
        // ═══ DARK ═══
        val Dark = GpsColors(
            isDark = true,
            Bg = Color(0xFF0B1020),
            Card = Color(0xFF121831),
            Line = Color(0xFF1F2742),
            Btn = Color(0xFF151C33),
            BtnLine = Color(0xFF232C4A),
            IconInk = Color(0xFFC9D2EA),
            Track = Color(0xFF1E2645),
            Text = Color(0xFFE7ECF7),
            Sub = Color(0xFF9FA9C4),
            Mute = Color(0xFF7D88A6),
            Dim = Color(0xFF5E6987),
            Green = Color(0xFF4ADE80),
            GreenDeep = Color(0xFF16A34A),
            Red = Color(0xFFFF6B6E),
            Amber = Color(0xFFFFB547),
            AmberInk = Color(0xFFFFB547),
            Teal = Color(0xFF2DD4BF),
            Purple = Color(0xFFB794FF),
            Blue = Color(0xFF7AA2FF),
            Pri = Color(0xFF3D5AFE),
            PriDeep = Color(0xFF2A3FC4),
            SegBg = Color(0xFF121831),
            SegOn = Color(0xFF222B4D),
            SegOnText = Color.White,
            ChartBg = Color(0xFF10162C),
            GaugeA = Color(0xFF1B2550),
            GaugeB = Color(0xFF0F1530),
            GaugeLine = Color(0xFF232C4A),
            StatBg = Color(0xFF0B1020),
            SkA = Color(0xFF141B33),
            SkB = Color(0xFF1E2850),
            ChipBg = Color(0xFF2A1630),
            ChipText = Color(0xFFFF8FA3),
            ChipLine = Color(0xFF4A2140),
            NowTick = Color.White.copy(alpha = 0.5f),
            NowBar = Color.White,
            PillAlpha = 0.15f,
            Waiting = Color(0xFF6B7487),
            Seen = Color(0xFFB794FF),
            Shadow = Color.Black.copy(alpha = 0.30f),
        )

        // ═══ LIGHT ═══
        val Light = GpsColors(
            isDark = false,
            Bg = Color(0xFFF4F6FB),
            Card = Color.White,
            Line = Color(0xFFE3E7EF),
            Btn = Color.White,
            BtnLine = Color(0xFFE3E7EF),
            IconInk = Color(0xFF141A26),
            Track = Color(0xFFE6EAF2),
            Text = Color(0xFF141A26),
            Sub = Color(0xFF6B7487),
            Mute = Color(0xFF6B7487),
            Dim = Color(0xFF8A93A6),
            Green = Color(0xFF12A150),
            GreenDeep = Color(0xFF0E7C3F),
            Red = Color(0xFFE5383B),
            Amber = Color(0xFFE08A00),
            AmberInk = Color(0xFF9E5F00),
            Teal = Color(0xFF0E9F9E),
            Purple = Color(0xFF8B3DFF),
            Blue = Color(0xFF2563EB),
            Pri = Color(0xFF3D5AFE),
            PriDeep = Color(0xFF2A3FC4),
            SegBg = Color(0xFFE9EDF5),
            SegOn = Color.White,
            SegOnText = Color(0xFF141A26),
            ChartBg = Color.White,
            GaugeA = Color(0xFFEEF2FF),
            GaugeB = Color(0xFFF7F8FD),
            GaugeLine = Color(0xFFDDE3F5),
            StatBg = Color.White,
            SkA = Color(0xFFE9EDF5),
            SkB = Color(0xFFF6F8FC),
            ChipBg = Color(0xFFFDE8E8),
            ChipText = Color(0xFFE5383B),
            ChipLine = Color(0xFFF6C6C7),
            NowTick = Color(0xFF141A26).copy(alpha = 0.45f),
            NowBar = Color(0xFF141A26),
            PillAlpha = 0.12f,
            Waiting = Color(0xFF8A93A6),
            Seen = Color(0xFF7C3AED),
            Shadow = Color(0xFF141A26).copy(alpha = 0.12f),
        )

        /** Light on another page background, given as the packed value Java holds for a Color. */
        fun lightOn(background: Long): GpsColors = Light.copy(Bg = Color(background.toULong()))

        /**
         * This is a ten-color series that ignores the theme. Each literal starts with 0xFF and so
         * exceeds Int range, which makes it a Long. That selects the Color(Long) overload, which
         * reads the value as ARGB with full opacity.
         */
        val PALETTE = listOf(
            0xFF7C5CFF, 0xFF0EA5A4, 0xFFE08A00, 0xFFE5383B,
            0xFF2563EB, 0xFF12A150, 0xFFC026D3, 0xFF0891B2, 0xFF65A30D, 0xFFDB2777,
        ).map { Color(it) }
    }
}
