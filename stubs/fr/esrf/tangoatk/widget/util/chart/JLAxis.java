/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. A chart axis: its range, look, and the text of its values.
 */
package fr.esrf.tangoatk.widget.util.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JLAxis {

  /** Annotation of values as times (ms since the epoch). */
  static final int TIME_ANNO = 1;
  static final int TICKS = 5;

  int annotation;
  boolean gridVisible;
  int gridStyle;
  public boolean autoScale = true;
  Color color = Color.black;
  Font font;
  double min = 0;
  double max = 100;
  String name = "";

  public void setAnnotation(int a) {
    annotation = a;
  }

  public void setGridVisible(boolean b) {
    gridVisible = b;
  }

  /** 0 solid, 1 dotted, 2 dashed. */
  public void setGridStyle(int s) {
    gridStyle = s;
  }

  public void setAxisColor(Color c) {
    color = c;
  }

  public void setAutoScale(boolean b) {
    autoScale = b;
  }

  public void setFont(Font f) {
    font = f;
  }

  public void setMinimum(double v) {
    min = v;
  }

  public void setMaximum(double v) {
    max = v;
  }

  public void setName(String n) {
    name = n;
  }

  /** The text of a value as the axis labels show it, to the given precision (0: up to 3 decimals). */
  public String formatValue(double value, double precision) {
    if (annotation == TIME_ANNO)
      return new SimpleDateFormat("HH:mm").format(new Date((long) value));
    DecimalFormat f = new DecimalFormat("0");
    f.setMaximumFractionDigits(precision > 0 ? Math.max(0, (int) Math.ceil(-Math.log10(precision))) : 3);
    return f.format(value);
  }

  public static String formatTimeValue(double value) {
    return new SimpleDateFormat("dd/MM/yy HH:mm:ss").format(new Date((long) value));
  }

  /** Where a value lies between the minimum (0) and the maximum (1). */
  public double ratio(double v) {
    return max == min ? 0.5 : (v - min) / (max - min);
  }

  /** Paints the axis along the bottom (horizontal) or the left side of the plot area r. */
  public void paint(Graphics g, Rectangle r, boolean horizontal) {
    // A printer's graphics may not be a Graphics2D, and then draws its grid solid.
    Stroke solid = g instanceof Graphics2D ? ((Graphics2D) g).getStroke() : null;
    if (font != null)
      g.setFont(font);
    for (int i = 0; i <= TICKS; i++) {
      double v = min + (max - min) * i / TICKS;
      String label = formatValue(v, (max - min) / TICKS);
      int w = g.getFontMetrics().stringWidth(label);
      int p = horizontal ? r.x + r.width * i / TICKS : r.y + r.height - r.height * i / TICKS;
      g.setColor(color);
      if (gridVisible && i > 0 && i < TICKS) {
        if (gridStyle > 0 && solid != null)
          ((Graphics2D) g).setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {gridStyle * 2, gridStyle * 2}, 0));
        if (horizontal)
          g.drawLine(p, r.y, p, r.y + r.height);
        else
          g.drawLine(r.x, p, r.x + r.width, p);
        if (solid != null)
          ((Graphics2D) g).setStroke(solid);
      }
      g.setColor(Color.white);
      if (horizontal)
        g.drawString(label, Math.min(Math.max(p - w / 2, 2), r.x + r.width - w), r.y + r.height + g.getFontMetrics().getAscent() + 3);
      else
        g.drawString(label, r.x - w - 4, p + g.getFontMetrics().getAscent() / 2);
    }
    g.setColor(color);
    if (horizontal) {
      g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
    } else {
      g.drawLine(r.x, r.y, r.x, r.y + r.height);
      g.setColor(Color.white);
      g.drawString(name, r.x + 4, r.y + g.getFontMetrics().getAscent());
    }
  }
}
