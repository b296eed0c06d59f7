/*
 * Stand-in device server, not part of the program: it serves sys/machstat/tango and the alarm-panel
 * devices that MStatus reads, built on JTango's server API. On start it writes the Tango database
 * contents of stubs/machstat.properties (free properties, devices, label properties), then serves.
 */
import fr.esrf.Tango.AttrDataFormat;
import fr.esrf.Tango.AttrWriteType;
import fr.esrf.Tango.DevFailed;
import fr.esrf.Tango.DevState;
import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.TangoApi.Database;
import fr.esrf.TangoApi.DbDatum;
import fr.esrf.TangoApi.DbDevInfo;
import fr.esrf.TangoDs.TangoConst;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.tango.server.ServerManager;
import org.tango.server.StateMachineBehavior;
import org.tango.server.annotation.Attribute;
import org.tango.server.annotation.Command;
import org.tango.server.annotation.Device;
import org.tango.server.annotation.DeviceManagement;
import org.tango.server.annotation.DynamicManagement;
import org.tango.server.annotation.Init;
import org.tango.server.annotation.State;
import org.tango.server.annotation.Status;
import org.tango.server.attribute.AttributeConfiguration;
import org.tango.server.attribute.AttributePropertiesImpl;
import org.tango.server.attribute.AttributeValue;
import org.tango.server.attribute.IAttributeBehavior;
import org.tango.server.device.DeviceManager;
import org.tango.server.dynamic.DynamicManager;
import org.tango.utils.DevFailedUtils;

public class MachStatServer {

  static final String SERVER = "MachStatServer/1";
  static final Properties data = new Properties();

  public static void main(String[] args) throws Exception {
    data.load(new FileReader(args.length > 0 ? args[0] : "stubs/machstat.properties"));
    Database db = ApiUtil.get_db_obj();
    db.add_device(new DbDevInfo("sys/machstat/tango", "MachStat", SERVER));
    for (String key : data.stringPropertyNames()) {
      String[] path = key.split("/");
      String[] list = data.getProperty(key).split(",");
      if (path[0].equals("MSTATUS_APPLI"))
        db.put_property("MSTATUS_APPLI", new DbDatum[] {new DbDatum(path[1], list)});
      else if (path.length == 3)
        db.add_device(new DbDevInfo(key, "AlarmDevice", SERVER));
      else if (path.length == 4)
        db.put_device_property(key.substring(0, key.lastIndexOf('/')), new DbDatum[] {new DbDatum(path[3], list[0])});
    }
    ServerManager.getInstance().addClass("MachStat", MachStat.class);
    ServerManager.getInstance().addClass("AlarmDevice", AlarmDevice.class);
    ServerManager.getInstance().start(new String[] {"1"}, "MachStatServer");
  }

  static double[] numbers(String[] list) {
    return Arrays.stream(list).mapToDouble(Double::parseDouble).toArray();
  }

  /** sys/machstat/tango: the machine parameters, their history and their alarm limits. */
  @Device
  public static class MachStat {

    @State
    private DevState state;
    @DynamicManagement
    private DynamicManager dynamic;
    @DeviceManagement
    private DeviceManager manager;
    final List<double[]> history = new ArrayList<>();

    @Init
    public void init() throws DevFailed {
      for (String key : data.stringPropertyNames()) {
        String[] list = data.getProperty(key).split(",");
        String name = key.substring(key.indexOf('.') + 1);
        if (key.startsWith("double.")) {
          Value v = new Value(name, Double.parseDouble(list[0]), AttrDataFormat.SCALAR, AttrWriteType.READ_WRITE);
          AttributePropertiesImpl p = v.config.getAttributeProperties();
          p.setLabel(list[1]);
          p.setUnit(list[2]);
          p.setFormat(list[3]);
          if (list.length > 5) {
            p.setMinAlarm(list[4]);
            p.setMaxAlarm(list[5]);
          }
          dynamic.addAttribute(v);
        } else if (key.startsWith("string.")) {
          dynamic.addAttribute(new Value(name, data.getProperty(key), AttrDataFormat.SCALAR, AttrWriteType.READ_WRITE));
        } else if (key.startsWith("spectrum.")) {
          dynamic.addAttribute(new Value(name, numbers(list), AttrDataFormat.SPECTRUM, AttrWriteType.READ_WRITE));
        } else if (key.startsWith("history.")) {
          long now = System.currentTimeMillis();
          double[] currents = numbers(list);
          for (int i = 0; i < currents.length; i++)
            history.add(new double[] {now - 600000L * (currents.length - 1 - i), currents[i]});
          Value v = new Value(name, null, AttrDataFormat.IMAGE, AttrWriteType.READ) {
            public AttributeValue getValue() throws DevFailed {
              double[][] image = new double[2][history.size()];
              for (int i = 0; i < history.size(); i++) {
                image[0][i] = history.get(i)[0];
                image[1][i] = history.get(i)[1];
              }
              return new AttributeValue(image);
            }
          };
          v.config.getAttributeProperties().setLabel("Current history");
          v.config.getAttributeProperties().setUnit(data.getProperty("double.sig_current").split(",")[2]);
          dynamic.addAttribute(v);
        }
      }
      state = DevState.ON;
    }

    /** Sets an attribute's min and max alarm: [attribute, min, max]. */
    @Command(name = "SetAlarm")
    public void setAlarm(String[] in) throws DevFailed {
      if (dynamic.getAttribute(in[0]) == null)
        throw DevFailedUtils.newDevFailed("SetAlarm", "No attribute " + in[0] + " on this device");
      try {
        Double.parseDouble(in[1]);
        Double.parseDouble(in[2]);
      } catch (NumberFormatException e) {
        throw DevFailedUtils.newDevFailed("SetAlarm", "Alarm limit is not a number: " + e.getMessage());
      }
      AttributePropertiesImpl p = manager.getAttributeProperties(in[0]);
      p.setMinAlarm(in[1]);
      p.setMaxAlarm(in[2]);
      manager.setAttributeProperties(in[0], p);
    }

    /** One attribute's value; a write of sig_current adds a column to current_history. */
    class Value implements IAttributeBehavior {
      final AttributeConfiguration config = new AttributeConfiguration();
      Object value;

      Value(String name, Object value, AttrDataFormat format, AttrWriteType write) throws DevFailed {
        this.value = value;
        config.setName(name);
        config.setType(value == null ? double[][].class : value.getClass() == Double.class ? double.class : value.getClass());
        config.setFormat(format);
        config.setWritable(write);
        config.setMaxX(1 << 20);
        config.setMaxY(2);
      }

      public AttributeConfiguration getConfiguration() {
        return config;
      }

      public AttributeValue getValue() throws DevFailed {
        return new AttributeValue(value);
      }

      public void setValue(AttributeValue v) {
        value = v.getValue();
        if (config.getName().equals("sig_current"))
          history.add(new double[] {System.currentTimeMillis(), (Double) value});
      }

      public StateMachineBehavior getStateMachine() {
        return null;
      }
    }

    public DevState getState() {
      return state;
    }

    public void setState(DevState s) {
      state = s;
    }

    public void setDynamic(DynamicManager d) {
      dynamic = d;
    }

    public void setManager(DeviceManager m) {
      manager = m;
    }
  }

  /** An alarm-panel device: its state, VoiceState and Inhibited. */
  @Device
  public static class AlarmDevice {

    @State
    private DevState state;
    @Attribute(name = "VoiceState")
    private int voiceState;
    @Attribute(name = "Inhibited")
    private int inhibited;
    @Status
    private String status;
    @DeviceManagement
    private DeviceManager manager;

    @Init
    public void init() throws DevFailed {
      String[] first = data.getProperty(manager.getName()).split(",");
      setStateName(first[0]);
      voiceState = Integer.parseInt(first[1]);
      inhibited = Integer.parseInt(first[2]);
    }

    /** Sets the state by its name (ON, ALARM, FAULT...). */
    @Command(name = "SetStateName")
    public void setStateName(String name) throws DevFailed {
      int i = Arrays.asList(TangoConst.Tango_DevStateName).indexOf(name.toUpperCase());
      if (i < 0)
        throw DevFailedUtils.newDevFailed("SetStateName", "No state " + name);
      state = DevState.from_int(i);
    }

    public DevState getState() {
      return state;
    }

    public void setState(DevState s) {
      state = s;
    }

    public String getStatus() {
      return "The device is in " + state + " state.";
    }

    public void setStatus(String s) {
      status = s;
    }

    public int getVoiceState() {
      return voiceState;
    }

    public void setVoiceState(int v) {
      voiceState = v;
    }

    public int getInhibited() {
      return inhibited;
    }

    public void setInhibited(int v) {
      inhibited = v;
    }

    public void setManager(DeviceManager m) {
      manager = m;
    }
  }
}
