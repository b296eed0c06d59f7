/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. A label whose text, when wider than the field, scrolls sideways.
 */
package fr.esrf.tangoatk.widget.util;

import java.awt.Insets;

import javax.swing.Timer;

public class JAutoScrolledText extends JSmoothLabel {

  Timer scroller;
  int scrolled;

  /** Moves a text wider than the field one pixel each ms milliseconds; 0 stops. */
  public void setAutoScroll(int ms) {
    if (scroller != null)
      scroller.stop();
    scroller = null;
    if (ms > 0) {
      scroller = new Timer(ms, e -> {
        scrolled++;
        repaint();
      });
      scroller.start();
    }
  }

  protected int textX(int width) {
    Insets in = getInsets();
    int room = getWidth() - in.left - in.right;
    if (scroller == null || width <= room)
      return super.textX(width);
    // Enters on the right, leaves on the left, then starts again.
    return in.left + room - scrolled % (width + room);
  }
}
