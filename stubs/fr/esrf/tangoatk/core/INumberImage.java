/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. A number image model.
 */
package fr.esrf.tangoatk.core;

public interface INumberImage {

  void addImageListener(IImageListener l);
}
