/*
 * Gives tests direct access to Tango devices through DeviceProxy and to the Swing display.
 * Commands and attribute writes set device values. waitFor polls a condition until the display
 * catches up, and field reads private fields by reflection. shown, pixel, clickWhenShown and find
 * locate frames, colours and buttons. clickWhenShown returns an array that its own background
 * thread fills later, so a caller reads it only after the dialog it waits for has been handled.
 */
package MStatus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceData;
import fr.esrf.TangoApi.DeviceProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: writes to the stand-in devices of the Tango host, waits for the display, looks
 * into it.
 */
class Host {

  /**
   * Each call opens a fresh DeviceProxy by device name.
   */
  static DeviceProxy device(String name) throws Exception {
    return new DeviceProxy(name);
  }

  static void write(String dev, DeviceAttribute value) throws Exception {
    device(dev).write_attribute(value);
  }

  static void command(String dev, String cmd, String... args) throws Exception {
    DeviceData in = new DeviceData();
    // One argument goes as a single string and several as a string array. SetStateName takes the
    // first form and SetAlarm, with attribute, min and max, the second.
    if (args.length == 1)
      in.insert(args[0]);
    else
      in.insert(args);
    device(dev).command_inout(cmd, in);
  }

  static void waitFor(String what, BooleanSupplier ok) throws Exception {
    // Polls every 100 ms for at most 150 tries, about 15 seconds, then tests once more, so that a
    // condition that never holds fails with the message what.
    for (int i = 0; i < 150 && !ok.getAsBoolean(); i++)
      Thread.sleep(100);
    assertTrue(ok.getAsBoolean(), what);
  }

  static Object field(Object o, String name) {
    try {
      // getDeclaredField sees only fields declared on the object's own class, not inherited ones;
      // any reflection failure turns into a test failure.
      Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** The panel in the visible frame with the given title. */
  static Component shown(String title) {
    // The panel is taken as component 0 of the content pane, and the cast fails for a visible
    // frame of that title that is not a JFrame.
    for (Frame f : Frame.getFrames())
      if (f.isVisible() && f.getTitle().equals(title))
        return ((JFrame) f).getContentPane().getComponent(0);
    throw new AssertionError("no frame " + title);
  }

  /** The colour that a component paints at (x, y). */
  static int pixel(Component c, int x, int y) {
    // A component not yet laid out has zero width or height, and the image constructor then
    // throws.
    BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    c.paint(img.getGraphics());
    // Masking off the top byte lets results compare with plain 0xRRGGBB values such as 0x00ff00.
    return img.getRGB(x, y) & 0xffffff;
  }

  /**
   * Runs in the background: when a dialog with the given button shows, clicks the button. Gives
   * the dialog's title and, for a message box, its message.
   */
  static String[] clickWhenShown(String button) {
    // seen[0] holds the dialog title and seen[1] its message. seen[0] stays null until a matching
    // dialog is found, which also ends the loop; otherwise the loop gives up after 300 tries of
    // 100 ms, about 30 seconds.
    String[] seen = new String[2];
    Thread t = new Thread(() -> {
      for (int i = 0; i < 300 && seen[0] == null; i++) {
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing() && find(w, button) != null) {
            Component pane = ((JDialog) w).getContentPane().getComponent(0);
            // The message is read only when the first child of the content pane is a JOptionPane.
            // It is set before the title, because a non-null title is what the loop and callers
            // test.
            seen[1] = pane instanceof JOptionPane ? ((JOptionPane) pane).getMessage().toString() : null;
            seen[0] = ((JDialog) w).getTitle();
            // The click runs later on the event thread, where Swing components are handled; this
            // pass still ends and the loop then stops because seen[0] is set.
            SwingUtilities.invokeLater(() -> find(w, button).doClick());
          }
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          return;
        }
      }
    });
    t.setDaemon(true);
    t.start();
    return seen;
  }

  static AbstractButton find(Container c, String text) {
    for (Component k : c.getComponents()) {
      if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) && k.isShowing())
        return (AbstractButton) k;
      // The search goes depth first and returns only a showing button; for a match the nested
      // search runs twice, once to test and once to return.
      if (k instanceof Container && find((Container) k, text) != null)
        return find((Container) k, text);
    }
    return null;
  }
}
