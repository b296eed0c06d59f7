/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. The error of a read.
 */
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevFailed;

public class ErrorEvent {

  public final DevFailed error;

  public ErrorEvent(DevFailed error) {
    this.error = error;
  }
}
