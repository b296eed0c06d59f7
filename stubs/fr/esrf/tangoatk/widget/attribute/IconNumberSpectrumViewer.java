/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. One cell per spectrum value in the given number of columns, filled
 * with the colour and showing the text that the value selects.
 */
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.tangoatk.core.Attribute;
import fr.esrf.tangoatk.core.INumberSpectrum;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class IconNumberSpectrumViewer extends JComponent implements ChangeListener {

  Color[] colors = new Color[0];
  String[][] texts = new String[0][];
  int columns = 1;
  int align = SwingConstants.CENTER;
  Attribute model;
  double[] values = new double[0];

  public void setColors(Color[] c) {
    colors = c;
  }

  public void setTexts(String[][] t) {
    texts = t;
  }

  public void setColumns(int n) {
    columns = n;
  }

  public void setHorizontalAlignment(int a) {
    align = a;
  }

  public void setModel(INumberSpectrum m) {
    model = (Attribute) m;
    model.addListener(this);
  }

  public void stateChanged(ChangeEvent e) {
    values = model.value == null ? new double[0] : (double[]) model.value;
    repaint();
  }

  protected void paintComponent(Graphics g) {
    int rows = (values.length + columns - 1) / columns;
    if (rows == 0)
      return;
    if (g instanceof Graphics2D)
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    int w = getWidth() / columns;
    int h = getHeight() / rows;
    g.setFont(getFont());
    FontMetrics fm = g.getFontMetrics();
    for (int i = 0; i < values.length; i++) {
      int v = (int) values[i];
      int x = (i % columns) * w;
      int y = (i / columns) * h;
      boolean known = v >= 0 && v < colors.length;
      g.setColor(known ? colors[v] : getBackground());
      g.fillRect(x, y, w, h);
      g.setColor(Color.black);
      g.drawRect(x, y, w - 1, h - 1);
      if (known && i < texts.length) {
        String t = texts[i][v];
        int tx = align == SwingConstants.CENTER ? x + (w - fm.stringWidth(t)) / 2 : x + 3;
        g.drawString(t, tx, y + (h + fm.getAscent() - fm.getDescent()) / 2);
      }
    }
  }
}
