package MStatus;

import fr.esrf.tangoatk.core.Device;
import fr.esrf.tangoatk.widget.device.IDevicePopUp;

import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JTextArea;

/**
 * Popup of an alarm panel cell: names its device and shows the device's state and status, read
 * when it opens.
 */
public class devPopup extends JDialog implements IDevicePopUp {

  Device device;
  JTextArea text;

  public devPopup() {
    text = new JTextArea();
    text.setEditable(false);
    text.setLineWrap(true);
    text.setFont(new Font("Lucida Sans", Font.PLAIN, 14));
    getContentPane().add(text);
    setSize(400,160);
  }

  public void setModel(Device d) {
    device = d;
    setTitle(d.getName());
  }

  public void setVisible(boolean b) {
    if (b) {
      text.setText("Device : " + device.getName() + "\nState : " + device.getState() + "\nStatus : " + device.getStatus());
      setLocationRelativeTo(null);
    }
    super.setVisible(b);
  }

}
