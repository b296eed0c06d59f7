/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. Shows a scalar's latest value as text: a number through the user
 * format or the attribute's own format, with its unit; a string as it is. With alarm enabled the
 * background shows the value's quality.
 */
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.Tango.AttrQuality;
import fr.esrf.tangoatk.core.Attribute;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.widget.util.ATKFormat;
import fr.esrf.tangoatk.widget.util.JAutoScrolledText;

import java.awt.Color;
import java.util.IllegalFormatException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SimpleScalarViewer extends JAutoScrolledText implements ChangeListener {

  static final Color ALARM = new Color(255, 140, 0);
  static final Color WARNING = new Color(255, 255, 120);

  Attribute model;
  ATKFormat userFormat;
  boolean unitVisible = true;
  boolean alarmEnabled = true;

  public void setModel(INumberScalar m) {
    setModel((Attribute) m);
  }

  public void setModel(IStringScalar m) {
    setModel((Attribute) m);
  }

  void setModel(Attribute m) {
    model = m;
    m.addListener(this);
  }

  public void setUserFormat(ATKFormat f) {
    userFormat = f;
  }

  public void setUnitVisible(boolean b) {
    unitVisible = b;
  }

  public void setAlarmEnabled(boolean b) {
    alarmEnabled = b;
  }

  public void setBackgroundColor(Color c) {
    setBackground(c);
  }

  public void stateChanged(ChangeEvent e) {
    Object v = model.value;
    if (v == null || v instanceof String) {
      setText(v == null ? "------" : (String) v);
      return;
    }
    String s;
    if (userFormat != null) {
      s = userFormat.format((Double) v);
    } else {
      try {
        s = String.format(model.info.format, v).trim();
      } catch (IllegalFormatException ex) {
        s = v.toString();
      }
    }
    // "No unit" is Tango's word for an attribute without one.
    boolean unit = unitVisible && !model.info.unit.isEmpty() && !model.info.unit.equals("No unit");
    setText(unit ? s + " " + model.info.unit : s);
  }

  protected Color background() {
    if (alarmEnabled && model != null && model.quality == AttrQuality.ATTR_ALARM)
      return ALARM;
    if (alarmEnabled && model != null && model.quality == AttrQuality.ATTR_WARNING)
      return WARNING;
    return getBackground();
  }
}
