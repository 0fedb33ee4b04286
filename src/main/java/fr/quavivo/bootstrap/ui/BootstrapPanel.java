/*
 * Draws the bootstrap window's content and shows download progress. A null layout places every
 * widget at fixed pixel positions on the 540-pixel-wide frame, centring the title, image, bar and
 * status text around x = 270. Its close and minimize labels act as window controls, with minimize
 * reaching the frame through the Bootstrap passed in. As a DownloadListener it is called from
 * download code and pushes each update onto the Swing event thread, setting the status text and,
 * on progress only, the bar value from ProgressBarHelper's file counters.
 */
package fr.quavivo.bootstrap.ui;

import fr.quavivo.bootstrap.Bootstrap;
import fr.quavivo.bootstrap.ui.controls.RoundedProgressBar;
import fr.quavivo.bootstrap.ui.theme.ThemeColors;
import fr.quavivo.bootstrap.updater.DownloadJob;
import fr.quavivo.bootstrap.updater.DownloadListener;
import fr.quavivo.bootstrap.utils.Constants;
import fr.quavivo.bootstrap.utils.ProgressBarHelper;
import fr.quavivo.bootstrap.utils.UiUtil;
import fr.quavivo.bootstrap.utils.Util;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BootstrapPanel extends JPanel implements DownloadListener
{
    private final RoundedProgressBar roundedProgressBar = new RoundedProgressBar();
    private final JLabel statusUpdate = new JLabel();

    public BootstrapPanel(Bootstrap bootstrap)
    {
        // With no layout manager, each child must get explicit bounds or it keeps a zero size and
        // is not drawn.
        super(null);
        this.setBackground(ThemeColors.BACKGROUND_PRIMARY);

        var roboto = this.loadCustomFont();

        this.setupTitle(roboto);
        this.setupWindowControls(bootstrap, roboto);
        this.setupMainImage();
        this.setupProgressBar();
        this.setupStatusLabel(roboto);
    }

//region UI
    private Font loadCustomFont()
    {
        // try-with-resources closes the font stream; a format or read failure falls back to a
        // 12-point Segoe UI font.
        try (var in = Bootstrap.class.getResourceAsStream("/font/roboto.ttf"))
        {
            return Font.createFont(Font.TRUETYPE_FONT, in);
        }
        catch (FontFormatException | IOException e)
        {
            System.err.println("Failed to load custom font, using default");
            return new Font("Segoe UI", Font.PLAIN, 12);
        }
    }

    private void setupTitle(Font roboto)
    {
        var title = new JLabel(Constants.APP_NAME);
        title.setForeground(ThemeColors.TEXT_PRIMARY);
        UiUtil.setCustomFont(title, roboto, 42f);
        // Centring: x = 270 - width / 2, so a 200-pixel-wide title starts at x = 170; the bounds
        // are wider than the text so it is not clipped.
        title.setBounds(270 - UiUtil.getLabelWidth(title) / 2, 10, 540, 40);
        this.add(title);
    }

    private void setupWindowControls(Bootstrap bootstrap, Font roboto)
    {
        // Close button
        var close = new JLabel("×");
        UiUtil.setCustomFont(close, roboto, 30f);
        // Close sits at x = 510 and minimize at x = 480, both in the top-right corner of the
        // 540-pixel frame.
        close.setBounds(510, 5, 20, 40);
        close.setForeground(ThemeColors.TEXT_PRIMARY);
        close.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        close.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Exits the whole JVM at once, including any download still running on the updater
                // thread.
                System.exit(0);
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
                close.setForeground(ThemeColors.HOVER_CLOSE);
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                close.setForeground(ThemeColors.TEXT_PRIMARY);
            }
        });
        this.add(close);

        // Minimize button
        var hide = new JLabel("−");
        UiUtil.setCustomFont(hide, roboto, 46f);
        hide.setBounds(480, 5, 40, 40);
        hide.setForeground(ThemeColors.TEXT_PRIMARY);
        hide.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        hide.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // The frame is looked up at click time through Bootstrap.
                bootstrap.getFrame().setState(JFrame.ICONIFIED);
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
                hide.setForeground(ThemeColors.HOVER_MINIMIZE);
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                hide.setForeground(ThemeColors.TEXT_PRIMARY);
            }
        });

        this.add(hide);
    }

    private void setupMainImage()
    {
        // The 128x128 resource is scaled to 256x256 and placed at (142, 227) so its centre is
        // (270, 355), the middle of the 540x710 frame; if the icon cannot be loaded, no label is
        // added.
        var imageIcon = UiUtil.getImageIcon("/image/128x128.png", 256, 256);
        if (imageIcon != null)
        {
            var imageLabel = new JLabel();
            imageLabel.setBounds(142, 227, 256, 256);
            imageLabel.setIcon(imageIcon);
            this.add(imageLabel);
        }
    }

    private void setupProgressBar()
    {
        // The bar spans x = 30 to 510, centred on 270, and uses a 0–100 range to match the
        // percentage set in onDownloadProgress.
        this.roundedProgressBar.setBounds(30, 550, 480, 20);
        this.roundedProgressBar.setMinimum(0);
        this.roundedProgressBar.setMaximum(100);
        this.add(this.roundedProgressBar);
    }

    private void setupStatusLabel(Font roboto)
    {
        this.statusUpdate.setForeground(ThemeColors.TEXT_PRIMARY);
        UiUtil.setCustomFont(this.statusUpdate, roboto, 20f);
        // These starting bounds are replaced by setStatus, which recentres the label from its text
        // width.
        this.statusUpdate.setBounds(110, 570, 350, 40);
        this.add(this.statusUpdate);
    }

    /**
     * The width is measured after setText, so each message is recentred, e.g. a 300-pixel text
     * goes to x = 120. This touches Swing directly; the listener callbacks below wrap it in
     * invokeLater.
     */
    public void setStatus(String status)
    {
        this.statusUpdate.setText(status);
        this.statusUpdate.setBounds(270 - UiUtil.getLabelWidth(this.statusUpdate) / 2, 570, 540, 40);
    }
    public RoundedProgressBar getRoundedProgressBar() { return this.roundedProgressBar; }
//endregion

    @Override
    public void onDownloadJobFinished(DownloadJob job)
    {
        // Listener callbacks come from download code, so every UI change is posted to the event
        // dispatch thread.
        SwingUtilities.invokeLater(() -> setStatus("Completed " + job.getPrefix() + " " + job.getName()));
    }

    @Override
    public void onDownloadJobStarted(DownloadJob job)
    {
        SwingUtilities.invokeLater(() -> setStatus("Downloading " + job.getPrefix() + " " + job.getName() + "..."));
    }

    @Override
    public void onDownloadProgress(DownloadJob job, String info)
    {
        SwingUtilities.invokeLater(() ->
        {
            setStatus("Downloading " + job.getPrefix() + " " + job.getName() + " (" + info + ")");
            // The bar value is Util.crossMult over the ProgressBarHelper downloaded and total file
            // counts, each cast to int, and 100; only progress events move the bar.
            this.roundedProgressBar.setValue(Util.crossMult((int) ProgressBarHelper.getDownloadedFiles(), (int) ProgressBarHelper.getTotalFilesNeedToDownload(), 100));
        });
    }
}
