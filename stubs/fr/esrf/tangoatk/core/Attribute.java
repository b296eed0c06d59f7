/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. One attribute of a device, read through JTango by its AttributeList; the
 * kinds below are the models the viewers take (a viewer listens through addListener).
 */
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.AttrQuality;
import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.AttributeInfo;
import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.TangoDs.TangoConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Attribute {

  DeviceProxy proxy;
  /** The attribute's config: name, label, unit, format, alarms. */
  public AttributeInfo info;
  /** The last value read (Double, String, double[] or double[][] by kind), null when none. */
  public Object value;
  public AttrQuality quality = AttrQuality.ATTR_INVALID;
  /** The last read error, null after a good read. */
  public DevFailed error;
  final List<ChangeListener> listeners = new ArrayList<>();

  public void addListener(ChangeListener l) {
    listeners.add(l);
  }

  /** Reads the attribute; the listeners hear of the result on the event thread. */
  void refresh() {
    Object v = null;
    AttrQuality q = AttrQuality.ATTR_INVALID;
    DevFailed err = null;
    try {
      DeviceAttribute da = proxy.read_attribute(info.name);
      q = da.getQuality();
      if (q != AttrQuality.ATTR_INVALID)
        v = extract(da);
    } catch (DevFailed e) {
      err = e;
    }
    Object value = v;
    AttrQuality quality = q;
    DevFailed error = err;
    SwingUtilities.invokeLater(() -> {
      this.value = value;
      this.quality = quality;
      this.error = error;
      for (ChangeListener l : listeners)
        l.stateChanged(new ChangeEvent(this));
    });
  }

  /** The values read, without the set point that follows them in a writable attribute. */
  Object extract(DeviceAttribute da) throws DevFailed {
    if (da.getType() == TangoConst.Tango_DEV_LONG)
      return Arrays.stream(da.extractLongArray()).limit(da.getNbRead()).asDoubleStream().toArray();
    return Arrays.copyOf(da.extractDoubleArray(), da.getNbRead());
  }

  static class NumberScalar extends Attribute implements INumberScalar {
    Object extract(DeviceAttribute da) throws DevFailed {
      return ((double[]) super.extract(da))[0];
    }
  }

  static class StringScalar extends Attribute implements IStringScalar {
    Object extract(DeviceAttribute da) throws DevFailed {
      return da.extractString();
    }
  }

  static class NumberSpectrum extends Attribute implements INumberSpectrum {
  }

  /** An image, row by row. */
  static class NumberImage extends Attribute implements INumberImage {
    Object extract(DeviceAttribute da) throws DevFailed {
      double[] all = (double[]) super.extract(da);
      double[][] rows = new double[da.getDimY()][da.getDimX()];
      for (int i = 0; i < rows.length; i++)
        System.arraycopy(all, i * rows[i].length, rows[i], 0, rows[i].length);
      return rows;
    }

    public void addImageListener(IImageListener l) {
      addListener(e -> {
        l.stateChange(new AttributeStateEvent(quality));
        if (error != null)
          l.errorChange(new ErrorEvent(error));
        else if (value != null)
          l.imageChange(new NumberImageEvent((double[][]) value));
      });
    }
  }
}
