/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. A plotted curve: its points, colour, fill, and the unit it shows.
 */
package fr.esrf.tangoatk.widget.util.chart;

import java.awt.Color;

public class JLDataView {

  public double[] x = new double[0];
  public double[] y = new double[0];
  public String name = "";
  public String unit = "";
  public Color color = Color.red;
  public Color fillColor = Color.red;
  public boolean fill;

  public void setColor(Color c) {
    color = c;
  }

  public void setFill(boolean b) {
    fill = b;
  }

  public void setFillColor(Color c) {
    fillColor = c;
  }

  public String getUnit() {
    return unit;
  }
}
