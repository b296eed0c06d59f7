/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. Hears each refresh of a number image.
 */
package fr.esrf.tangoatk.core;

public interface IImageListener {

  void imageChange(NumberImageEvent e);

  void stateChange(AttributeStateEvent e);

  void errorChange(ErrorEvent e);
}
