/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. Hands out one Device per name and polls their states.
 */
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.DeviceProxyFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceFactory {

  static final DeviceFactory instance = new DeviceFactory();
  final Map<String, Device> devices = new LinkedHashMap<>();
  int interval = 1000;
  Thread refresher;

  public static DeviceFactory getInstance() {
    return instance;
  }

  public void setRefreshInterval(int ms) {
    interval = ms;
  }

  /** The device of that name; throws when the database does not define it. */
  public synchronized Device getDevice(String name) throws DevFailed {
    Device d = devices.get(name.toLowerCase());
    if (d == null) {
      d = new Device(DeviceProxyFactory.get(name));
      devices.put(name.toLowerCase(), d);
    }
    if (refresher == null) {
      refresher = new Thread(() -> {
        while (true) {
          ArrayList<Device> all;
          synchronized (this) {
            all = new ArrayList<>(devices.values());
          }
          for (Device dev : all)
            dev.refresh();
          try {
            Thread.sleep(interval);
          } catch (InterruptedException e) {
            return;
          }
        }
      }, "DeviceFactory refresher");
      refresher.setDaemon(true);
      refresher.start();
    }
    return d;
  }
}
