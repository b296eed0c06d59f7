/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. A clicked chart point.
 */
package fr.esrf.tangoatk.widget.util.chart;

public class JLChartEvent {

  /** The SearchInfo of the point. */
  public Object searchResult;
  final double x;
  final double y;

  public JLChartEvent(SearchInfo s, double x, double y) {
    searchResult = s;
    this.x = x;
    this.y = y;
  }

  public double getXValue() {
    return x;
  }

  public double getYValue() {
    return y;
  }
}
