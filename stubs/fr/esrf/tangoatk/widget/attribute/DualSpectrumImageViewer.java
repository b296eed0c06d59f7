/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. A chart of a two-row image: row 0 the X values (times), row 1 the
 * Y values, drawn within the axes' ranges; a click near a point shows the listener's lines for it.
 */
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.tangoatk.core.Attribute;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IImageListener;
import fr.esrf.tangoatk.core.INumberImage;
import fr.esrf.tangoatk.core.NumberImageEvent;
import fr.esrf.tangoatk.widget.util.chart.IJLChartListener;
import fr.esrf.tangoatk.widget.util.chart.JLAxis;
import fr.esrf.tangoatk.widget.util.chart.JLChartEvent;
import fr.esrf.tangoatk.widget.util.chart.JLDataView;
import fr.esrf.tangoatk.widget.util.chart.SearchInfo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JComponent;

public class DualSpectrumImageViewer extends JComponent implements IImageListener {

  final JLAxis xAxis = new JLAxis();
  final JLAxis y1Axis = new JLAxis();
  final JLDataView yView = new JLDataView();
  boolean paintAxisFirst = true;
  boolean labelVisible = true;
  IJLChartListener chartListener;
  String[] clickLines;
  Point clickAt;

  public DualSpectrumImageViewer() {
    setOpaque(true);
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        click(e.getPoint());
      }
    });
  }

  public JLAxis getXAxis() {
    return xAxis;
  }

  public JLAxis getY1Axis() {
    return y1Axis;
  }

  public JLDataView getYView() {
    return yView;
  }

  public void setPaintAxisFirst(boolean b) {
    paintAxisFirst = b;
  }

  public void setLabelVisible(boolean b) {
    labelVisible = b;
  }

  public void setJLChartListener(IJLChartListener l) {
    chartListener = l;
  }

  public void setModel(INumberImage m) {
    yView.name = ((Attribute) m).info.label;
    yView.unit = ((Attribute) m).info.unit;
    m.addImageListener(this);
  }

  public void imageChange(NumberImageEvent e) {
    double[][] v = e.getValue();
    if (v.length > 1) {
      yView.x = v[0];
      yView.y = v[1];
    }
    repaint();
  }

  public void stateChange(AttributeStateEvent e) {
  }

  public void errorChange(ErrorEvent e) {
    yView.x = yView.y = new double[0];
    repaint();
  }

  Rectangle plotArea() {
    Insets in = getInsets();
    return new Rectangle(in.left + 50, in.top + 8, getWidth() - in.left - in.right - 62, getHeight() - in.top - in.bottom - 30);
  }

  Point toPixel(Rectangle r, int i) {
    return new Point(r.x + (int) (r.width * xAxis.ratio(yView.x[i])), r.y + r.height - (int) (r.height * y1Axis.ratio(yView.y[i])));
  }

  /** Shows the listener's lines for the point nearest the click, if one lies within 10 pixels. */
  void click(Point p) {
    clickLines = null;
    Rectangle r = plotArea();
    for (int i = 0; i < yView.x.length && chartListener != null; i++) {
      Point q = toPixel(r, i);
      if (q.distance(p) <= 10 && (clickLines == null || q.distance(p) < clickAt.distance(p))) {
        clickAt = q;
        clickLines = chartListener.clickOnChart(new JLChartEvent(new SearchInfo(y1Axis, yView), yView.x[i], yView.y[i]));
      }
    }
    repaint();
  }

  protected void paintComponent(Graphics g) {
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    Rectangle r = plotArea();
    for (JLAxis a : new JLAxis[] {xAxis, y1Axis}) {
      double[] v = a == xAxis ? yView.x : yView.y;
      if (a.autoScale && v.length > 0) {
        a.setMinimum(Arrays.stream(v).min().getAsDouble());
        a.setMaximum(Arrays.stream(v).max().getAsDouble());
      }
    }
    if (paintAxisFirst)
      paintAxes(g, r);
    Polygon curve = new Polygon();
    for (int i = 0; i < yView.x.length; i++) {
      Point q = toPixel(r, i);
      curve.addPoint(q.x, q.y);
    }
    Graphics clip = g.create(r.x, r.y - 1, r.width + 1, r.height + 2);
    clip.translate(-r.x, -r.y + 1);
    if (yView.fill && curve.npoints > 0) {
      Polygon area = new Polygon(curve.xpoints, curve.ypoints, curve.npoints);
      area.addPoint(curve.xpoints[curve.npoints - 1], r.y + r.height);
      area.addPoint(curve.xpoints[0], r.y + r.height);
      clip.setColor(yView.fillColor);
      clip.fillPolygon(area);
    }
    clip.setColor(yView.color);
    clip.drawPolyline(curve.xpoints, curve.ypoints, curve.npoints);
    clip.dispose();
    if (!paintAxisFirst)
      paintAxes(g, r);
    if (labelVisible) {
      g.setColor(yView.color);
      g.drawString(yView.name, r.x + r.width - g.getFontMetrics().stringWidth(yView.name), r.y + 12);
    }
    if (clickLines != null) {
      int h = g.getFontMetrics().getHeight();
      int w = 0;
      for (String s : clickLines)
        w = Math.max(w, g.getFontMetrics().stringWidth(s));
      int x = Math.min(clickAt.x + 5, getWidth() - w - 10);
      int y = Math.min(clickAt.y + 5, getHeight() - h * clickLines.length - 10);
      g.setColor(Color.white);
      g.fillRect(x, y, w + 8, h * clickLines.length + 6);
      g.setColor(Color.black);
      g.drawRect(x, y, w + 8, h * clickLines.length + 6);
      for (int i = 0; i < clickLines.length; i++)
        g.drawString(clickLines[i], x + 4, y + 3 + h * i + g.getFontMetrics().getAscent());
    }
  }

  void paintAxes(Graphics g, Rectangle r) {
    xAxis.paint(g, r, true);
    y1Axis.paint(g, r, false);
  }
}
