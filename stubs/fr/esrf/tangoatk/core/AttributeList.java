/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. A list of attributes read by one background thread.
 */
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.AttrDataFormat;
import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.AttributeInfo;
import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.TangoApi.DeviceProxyFactory;
import fr.esrf.TangoDs.TangoConst;

import java.util.ArrayList;
import java.util.List;

public class AttributeList {

  final List<Attribute> attributes = new ArrayList<>();
  int interval = 1000;

  /**
   * Asks the device for the config of "dev/family/member/attr" and returns its model: a number or
   * string scalar, a number spectrum or image. Throws when the device or attribute does not exist.
   */
  public Attribute add(String fullName) throws DevFailed {
    int i = fullName.lastIndexOf('/');
    DeviceProxy proxy = DeviceProxyFactory.get(fullName.substring(0, i));
    AttributeInfo info = proxy.get_attribute_config(fullName.substring(i + 1));
    Attribute a;
    if (info.data_format == AttrDataFormat.SCALAR)
      a = info.data_type == TangoConst.Tango_DEV_STRING ? new Attribute.StringScalar() : new Attribute.NumberScalar();
    else
      a = info.data_format == AttrDataFormat.SPECTRUM ? new Attribute.NumberSpectrum() : new Attribute.NumberImage();
    a.proxy = proxy;
    a.info = info;
    attributes.add(a);
    return a;
  }

  public void setRefreshInterval(int ms) {
    interval = ms;
  }

  /** Starts the thread that reads every attribute of the list each interval. */
  public void startRefresher() {
    Thread t = new Thread(() -> {
      while (true) {
        for (Attribute a : attributes)
          a.refresh();
        try {
          Thread.sleep(interval);
        } catch (InterruptedException e) {
          return;
        }
      }
    }, "AttributeList refresher");
    t.setDaemon(true);
    t.start();
  }
}
