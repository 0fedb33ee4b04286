package fr.quavivo.bootstrap.ui.controls;

import fr.quavivo.bootstrap.ui.theme.ThemeColors;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JProgressBar;

/**
 * Progress bar painted as a rounded track with a rounded fill for its value.
 */
public class RoundedProgressBar extends JProgressBar
{
    public RoundedProgressBar()
    {
        // The corners outside the track show the panel behind.
        this.setOpaque(false);
        this.setBorderPainted(false);
    }

    @Override
    protected void paintComponent(Graphics graphics)
    {
        var g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        var arc = this.getHeight();

        g.setColor(ThemeColors.PROGRESS_TRACK);
        g.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), arc, arc);

        g.setColor(ThemeColors.PROGRESS_FILL);
        g.fillRoundRect(0, 0, (int) (this.getWidth() * this.getPercentComplete()), this.getHeight(), arc, arc);
        g.dispose();
    }
}
