/*
 * Checks that the panel's progress callback sets the bar from ProgressBarHelper's file counters: 1
 * downloaded of 4 gives 25.
 */
package fr.quavivo.bootstrap.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.quavivo.bootstrap.Bootstrap;
import fr.quavivo.bootstrap.updater.DownloadJob;
import fr.quavivo.bootstrap.utils.ProgressBarHelper;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BootstrapPanelTest
{
    @Test
    void progressMovesTheBarFromTheFileCounters() throws Exception
    {
        var panel = new BootstrapPanel(new Bootstrap());
        for (int i = 0; i < 4; i++)
            ProgressBarHelper.incrementTotalFilesNeedToDownload();
        ProgressBarHelper.incrementDownloadedFiles();

        panel.onDownloadProgress(new DownloadJob("launcher", "", panel), "1/4");
        // Running an empty task and waiting lets any bar update the panel queued on the event
        // thread be applied before the value is read.
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(25, panel.getRoundedProgressBar().getValue());
    }
}
