/*
 * Starts the bootstrap in two phases on the calling thread: preInit builds the FileManager and
 * Updater and tells the updater whether Java must be fetched, then init shows the window, queues
 * the launcher download and hands the rest to a background thread. That thread runs the updater,
 * then starts the launcher process and closes the window only if the process is still alive two
 * seconds later. Failures thrown by either phase are logged and shown in a dialog with the full
 * stack trace. The frame and panel are kept so the UI can reach them through the getters.
 */
package fr.quavivo.bootstrap;

import fr.quavivo.bootstrap.file.FileManager;
import fr.quavivo.bootstrap.run.JarRunnable;
import fr.quavivo.bootstrap.ui.BootstrapFrame;
import fr.quavivo.bootstrap.ui.BootstrapPanel;
import fr.quavivo.bootstrap.updater.DownloadJob;
import fr.quavivo.bootstrap.updater.DownloadManager;
import fr.quavivo.bootstrap.updater.Updater;
import fr.quavivo.bootstrap.utils.Constants;
import fr.quavivo.bootstrap.utils.JavaChecker;
import fr.quavivo.bootstrap.utils.logger.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Bootstrap
{
    /**
     * Static, so it can be used before any Bootstrap instance exists and from the anonymous
     * updater thread.
     */
    public static final Logger LOGGER = Logger.getLogger("Bootstrap");
    private FileManager fileManager;
    private Updater updater;

    private BootstrapFrame frame;
    private BootstrapPanel panel;

    public void start()
    {
        LOGGER.info("Starting ", Logger.colored(Constants.APP_NAME, "\u001b[96m"), " v", Logger.colored(Constants.APP_VERSION, "\u001b[96m"));

        try
        {
            // preInit must run first, because init reads fileManager and updater, which stay null
            // until preInit sets them.
            this.preInit();
            this.init();
        }
        catch (Throwable e)
        {
            // Catching Throwable also reports Errors, not only exceptions; failures inside the
            // updater thread never reach here and are handled in that thread instead.
            var errorMessage = "An error occurred during Bootstrap initialization.\n" +
                    "Details: " + e + "\n" +
                    "Please contact technical support with the following information:\n\n" +
                    "Stack Trace:\n" + this.getStackTraceAsString(e);
            JOptionPane.showMessageDialog(null, errorMessage, "Erreur", JOptionPane.ERROR_MESSAGE);
            LOGGER.error("An error occurred while starting the application: ", e);
        }
    }

    private void preInit()
    {
        this.fileManager = new FileManager();
        this.fileManager.init();

        var javaChecker = new JavaChecker(this.fileManager);

        this.updater = new Updater(this.fileManager);
        // A failed Java check (check() returning false) becomes setNeedJavaUpdate(true).
        this.updater.setNeedJavaUpdate(!javaChecker.check());
    }

    private void init()
    {
        // The window is shown before any download is queued, so status messages from the updater
        // have somewhere to appear.
        this.frame = new BootstrapFrame();
        this.panel = new BootstrapPanel(this);
        this.frame.setContentPane(this.panel);
        this.frame.setVisible(true);

        this.panel.setStatus("Initialisation...");

        // The panel is passed in as the job's listener, since it implements DownloadListener and
        // shows each job's start, progress and finish.
        var launcherJob = new DownloadJob("launcher", "", this.panel);
        // getLauncherFolder throws a RuntimeException if Util.checkFolder rejects the folder,
        // which then surfaces through start's catch block.
        var launcherManager = new DownloadManager(Constants.LAUNCHER_URL, launcherJob, this.fileManager.getLauncherFolder());
        this.updater.addJobToDownload(launcherManager);

        var updaterThread = new Thread("Updater Thread")
        {
            @Override
            public void run()
            {
                try
                {
                    // Status updates from the updater are wrapped in invokeLater so the Swing
                    // label is only touched on the event dispatch thread; JarRunnable is only
                    // built after start returns.
                    Bootstrap.this.updater.start((step) -> SwingUtilities.invokeLater(() -> Bootstrap.this.panel.setStatus("Downloading Java... (" + step + ")")));

                    var launcherProcess = new JarRunnable(Bootstrap.this.fileManager).run();

                    if (launcherProcess == null)
                    {
                        Bootstrap.LOGGER.error("An error occurred while starting the launcher");
                        JOptionPane.showMessageDialog(null, "An error occurred while starting the launcher", "Error", JOptionPane.ERROR_MESSAGE);
                    }
                    else
                    {
                        // A launcher that exits within these two seconds is treated as a failed
                        // start.
                        Thread.sleep(2000);
                        if (launcherProcess.isAlive())
                        {
                            Bootstrap.LOGGER.info("Launcher started successfully");
                            SwingUtilities.invokeLater(() -> Bootstrap.this.frame.dispose());

                        }
                        else
                        {
                            Bootstrap.LOGGER.error("An error occurred while starting the launcher");
                            JOptionPane.showMessageDialog(null, "An error occurred while starting the launcher", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    this.interrupt();
                }
                catch (Exception e)
                {
                    // Covers IOException from starting the process and InterruptedException from
                    // the sleep, showing only the message.
                    Bootstrap.LOGGER.error("An error occurred while updating / stating the launcher", e);
                    JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        updaterThread.start();
    }

    /**
     * Prints the stack trace into an in-memory writer so it can be put into the error dialog text.
     */
    private String getStackTraceAsString(Throwable e)
    {
        var sw = new StringWriter();
        var pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    public BootstrapFrame getFrame() { return this.frame; }
    public BootstrapPanel getPanel() { return this.panel; }
}
