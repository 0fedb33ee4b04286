package fr.quavivo.bootstrap.utils;

import fr.quavivo.bootstrap.utils.logger.Logger;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class UiUtil {

    public static final Logger LOGGER = Logger.getLogger("UiUtil");

    /**
     * Get image from resources.
     *
     * @param path The path to the image.
     * @return The image.
     */
    public static BufferedImage getImage(String path) {
        BufferedImage image = null;

        try (InputStream in = UiUtil.class.getResourceAsStream(path)) {
            // A missing resource gives a null stream, which ImageIO.read rejects with
            // IllegalArgumentException; only IOException is caught here and turned into a null
            // return.
            image = ImageIO.read(in);
        } catch (IOException e) {
            LOGGER.error("Error while loading image: ", e);
        }

        return image;
    }

    /**
     * Get image icon from resources.
     *
     * @param path The path to the image.
     * @return The image icon.
     */
    public static ImageIcon getImageIcon(String path) {
        // The path resolves relative to this class's package unless it starts with '/'.
        URL url = UiUtil.class.getResource(path);

        if (url == null) {
            // The exception only carries the message to the logger and is never thrown; callers
            // receive null.
            LOGGER.error("Error while loading image: ", new NullPointerException("Image not found at path: " + path));
            return null;
        }

        return new ImageIcon(url);
    }

    /**
     * Get image icon from resources with specific size.
     *
     * @param path   The path to the image.
     * @param width  The width of the image.
     * @param height The height of the image.
     * @return The image icon.
     */
    public static ImageIcon getImageIcon(String path, int width, int height) {
        URL url = UiUtil.class.getResource(path);

        if (url == null) {
            LOGGER.error("Error while loading image: ", new NullPointerException("Image not found at path: " + path));
            return null;
        }

        // Wrapping the scaled image in a new ImageIcon waits for it to load, so its size is known
        // on return.
        return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
    }

    /**
     * Create icon from other icon to scale it
     *
     * @param originalIcon The original icon
     * @param width        New width of the icon
     * @param height       New height of the icon
     * @return The new scaled icon
     */
    public static Icon createScaledIcon(Icon originalIcon, int width, int height) {
        if (originalIcon == null) {
            return null;
        }

        // Icon exposes no image, so it is painted onto an ARGB buffer at its own size, which keeps
        // transparency. A zero or negative icon size makes BufferedImage throw.
        BufferedImage bufferedImage = new BufferedImage(originalIcon.getIconWidth(), originalIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = bufferedImage.createGraphics();

        originalIcon.paintIcon(null, g2d, 0, 0);
        g2d.dispose();

        Image scaledImage = bufferedImage.getScaledInstance(width, height, Image.SCALE_SMOOTH);
        return new ImageIcon(scaledImage);
    }

    /**
     * Get the width of a label
     *
     * @param label The label to get the width
     * @return The width of the label
     */
    public static int getLabelWidth(JLabel label) {
        return label.getFontMetrics(label.getFont()).stringWidth(label.getText());
    }

    /**
     * Set a custom font to a label
     *
     * @param label The label to set the font
     * @param font  The font to set
     * @param size  The size of the font
     */
    public static void setCustomFont(JLabel label, Font font, float size) {
        // A null font keeps the label's current family and style and changes only the size.
        label.setFont(font != null ? font.deriveFont(size) : label.getFont().deriveFont(size));
    }
}
