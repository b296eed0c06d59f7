/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. A model kind that AttributeList.add returns.
 */
package fr.esrf.tangoatk.core;

public interface INumberScalar {
}
