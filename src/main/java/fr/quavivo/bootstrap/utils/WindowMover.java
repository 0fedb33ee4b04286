/*
 * Lets a frame be dragged with the mouse: a press records the cursor's offset inside the
 * component, then each drag moves the frame so that offset stays under the pointer.
 */
package fr.quavivo.bootstrap.utils;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

public class WindowMover extends MouseAdapter {

    private final JFrame frame;
    private Point location;

    public WindowMover(JFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        location = e.getPoint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Point newLocation = MouseInfo.getPointerInfo().getLocation();

        // Needs mousePressed to run first, since location is null until then.
        frame.setLocation(new Point(newLocation.x - location.x, newLocation.y - location.y));
    }
}
