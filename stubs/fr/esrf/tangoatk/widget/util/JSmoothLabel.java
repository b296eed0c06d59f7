/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. A label whose antialiased text is drawn at its alignment, shifted by
 * the value offsets.
 */
package fr.esrf.tangoatk.widget.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class JSmoothLabel extends JComponent {

  public static final int LEFT_ALIGNMENT = SwingConstants.LEFT;
  public static final int CENTER_ALIGNMENT = SwingConstants.CENTER;
  /** Sizing behaviour of a label in a grid: it takes the size the layout gives it. */
  public static final int MATRIX_BEHAVIOR = 1;

  protected String text = "";
  int align = CENTER_ALIGNMENT;
  int offsetX, offsetY, sizing;

  public JSmoothLabel() {
    setOpaque(true);
  }

  public void setText(String t) {
    text = t;
    repaint();
  }

  public String getText() {
    return text;
  }

  public void setHorizontalAlignment(int a) {
    align = a;
    repaint();
  }

  public void setValueOffsets(int x, int y) {
    offsetX = x;
    offsetY = y;
    repaint();
  }

  public void setSizingBehavior(int b) {
    sizing = b;
    revalidate();
  }

  public Dimension getPreferredSize() {
    if (sizing == MATRIX_BEHAVIOR || getFont() == null)
      return new Dimension(0, 0);
    FontMetrics fm = getFontMetrics(getFont());
    Insets in = getInsets();
    return new Dimension(fm.stringWidth(text) + in.left + in.right + 4, fm.getHeight() + in.top + in.bottom);
  }

  /** The background painted behind the text. */
  protected Color background() {
    return getBackground();
  }

  /** Where the text starts, for a text that many pixels wide. The baseline lies at half the
   * height plus half the font's height, before the offsets. */
  protected int textX(int width) {
    return align == LEFT_ALIGNMENT ? getInsets().left + 2 : (getWidth() - width) / 2;
  }

  protected void paintComponent(Graphics g) {
    if (isOpaque()) {
      g.setColor(background());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    if (getFont() == null)
      return;
    // A printer's graphics may not be a Graphics2D.
    if (g instanceof Graphics2D)
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g.setFont(getFont());
    g.setColor(getForeground());
    FontMetrics fm = g.getFontMetrics();
    g.drawString(text, textX(fm.stringWidth(text)) + offsetX, (getHeight() + fm.getAscent() + fm.getDescent()) / 2 + offsetY);
  }
}
