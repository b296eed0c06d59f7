/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. Gives the lines a chart shows for a clicked point.
 */
package fr.esrf.tangoatk.widget.util.chart;

public interface IJLChartListener {

  String[] clickOnChart(JLChartEvent e);
}
