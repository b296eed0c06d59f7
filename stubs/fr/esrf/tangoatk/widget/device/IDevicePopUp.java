/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. The popup a state viewer opens on a click.
 */
package fr.esrf.tangoatk.widget.device;

import fr.esrf.tangoatk.core.Device;

public interface IDevicePopUp {

  void setModel(Device d);

  void setVisible(boolean b);
}
