/*
 * Constant colours that the Swing controls read directly; RoundedProgressBar, for one, paints its
 * whole track in PROGRESS_TRACK and then its filled share in PROGRESS_FILL over it.
 */
package fr.quavivo.bootstrap.ui.theme;

import java.awt.Color;

/**
 * The window's colours: a dark background with light text.
 */
public class ThemeColors
{
    public static final Color BACKGROUND_PRIMARY = new Color(24, 24, 32);
    public static final Color TEXT_PRIMARY = new Color(235, 235, 240);
    public static final Color HOVER_CLOSE = new Color(232, 72, 72);
    public static final Color HOVER_MINIMIZE = new Color(150, 150, 165);
    public static final Color PROGRESS_TRACK = new Color(48, 48, 60);
    public static final Color PROGRESS_FILL = new Color(90, 160, 255);
}
