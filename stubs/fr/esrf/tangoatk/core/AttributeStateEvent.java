/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. The quality of the value read.
 */
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.AttrQuality;

public class AttributeStateEvent {

  public final AttrQuality quality;

  public AttributeStateEvent(AttrQuality quality) {
    this.quality = quality;
  }
}
