/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. Shows its text on a background coloured by the device's state; a
 * click opens its popup.
 */
package fr.esrf.tangoatk.widget.device;

import fr.esrf.TangoDs.TangoConst;
import fr.esrf.tangoatk.core.Device;
import fr.esrf.tangoatk.widget.util.JSmoothLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SimpleStateViewer extends JSmoothLabel implements ChangeListener {

  /** One colour per Tango state, in the order of TangoConst.Tango_DevStateName. */
  static final Color[] STATE_COLORS = {
    new Color(0, 255, 0), Color.white, Color.white, new Color(0, 255, 0), Color.white,
    new Color(0, 255, 0), new Color(128, 160, 255), Color.yellow, Color.red, new Color(204, 204, 122),
    new Color(0, 125, 0), new Color(255, 140, 0), Color.magenta, Color.gray
  };

  Device model;
  IDevicePopUp popUp;

  public SimpleStateViewer() {
    setBackground(Color.gray);
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (popUp != null && model != null)
          popUp.setVisible(true);
      }
    });
  }

  public void setModel(Device d) {
    model = d;
    d.addListener(this);
  }

  public void stateChanged(ChangeEvent e) {
    setBackground(STATE_COLORS[Arrays.asList(TangoConst.Tango_DevStateName).indexOf(model.state)]);
  }

  public void setStateText(String t) {
    setText(t);
  }

  public void setStateFont(Font f) {
    setFont(f);
  }

  public void setStateBorder(Border b) {
    setBorder(b);
  }

  public void setStateHorizontalAlignment(int a) {
    setHorizontalAlignment(a);
  }

  public void setPopUp(IDevicePopUp p) {
    popUp = p;
  }

  public IDevicePopUp getPopUp() {
    return popUp;
  }
}
