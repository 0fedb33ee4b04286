/*
 * An undecorated, fixed 540x710 window centred on screen that exits the JVM when closed;
 * WindowMover gets both mouse and motion events, so the window can be dragged without a title bar.
 */
package fr.quavivo.bootstrap.ui;

import fr.quavivo.bootstrap.utils.Constants;
import fr.quavivo.bootstrap.utils.UiUtil;
import fr.quavivo.bootstrap.utils.WindowMover;

import javax.swing.JFrame;

public class BootstrapFrame extends JFrame
{
    public BootstrapFrame()
    {
        this.setTitle(Constants.APP_NAME);
        this.setSize(540, 710);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setLocationRelativeTo(null);
        this.setResizable(false);
        this.setUndecorated(true);
        this.setIconImage(UiUtil.getImage("/image/32x32.png"));

        var windowMover = new WindowMover(this);
        this.addMouseListener(windowMover);
        this.addMouseMotionListener(windowMover);
    }
}
