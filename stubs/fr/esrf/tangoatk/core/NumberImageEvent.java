/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. The image read, row by row.
 */
package fr.esrf.tangoatk.core;

public class NumberImageEvent {

  final double[][] value;

  public NumberImageEvent(double[][] value) {
    this.value = value;
  }

  public double[][] getValue() {
    return value;
  }
}
