/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. The user format a viewer calls for each value.
 */
package fr.esrf.tangoatk.widget.util;

public interface ATKFormat {

  String format(Number n);
}
