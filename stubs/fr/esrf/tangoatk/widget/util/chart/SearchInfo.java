/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. The axis and curve a clicked point belongs to.
 */
package fr.esrf.tangoatk.widget.util.chart;

public class SearchInfo {

  public JLAxis axis;
  public JLDataView dataView;

  public SearchInfo(JLAxis axis, JLDataView dataView) {
    this.axis = axis;
    this.dataView = dataView;
  }
}
