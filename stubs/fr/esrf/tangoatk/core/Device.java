/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. One device, whose state DeviceFactory polls.
 */
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.TangoDs.TangoConst;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Device {

  final DeviceProxy proxy;
  /** The state last polled, by name (ON, ALARM...). */
  public String state = "UNKNOWN";
  final List<ChangeListener> listeners = new ArrayList<>();

  Device(DeviceProxy proxy) {
    this.proxy = proxy;
  }

  public String getName() {
    return proxy.get_name();
  }

  /** Reads the state now; UNKNOWN when it cannot be read. */
  public String getState() {
    try {
      return TangoConst.Tango_DevStateName[proxy.state().value()];
    } catch (DevFailed e) {
      return "UNKNOWN";
    }
  }

  /** Reads the status now, or the error that prevents it. */
  public String getStatus() {
    try {
      return proxy.status();
    } catch (DevFailed e) {
      return e.errors[0].desc;
    }
  }

  public void addListener(ChangeListener l) {
    listeners.add(l);
  }

  void refresh() {
    String s = getState();
    SwingUtilities.invokeLater(() -> {
      state = s;
      for (ChangeListener l : listeners)
        l.stateChanged(new ChangeEvent(this));
    });
  }
}
