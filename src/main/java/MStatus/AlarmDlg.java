/*
 * Modal dialog for editing the minimum and maximum alarm thresholds of one attribute of a Tango
 * device. The constructor reads the attribute's configuration and the device's filling_mode
 * attribute through a DeviceProxy. It then pre-fills two text fields with the current limits and
 * positions the widgets by absolute bounds. Apply sends the edited values to the device's SetAlarm
 * command and closes the dialog; Cancel just closes it. Tango failures are shown in an error box
 * listing each error entry.
 */
package MStatus;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.AttributeInfo;
import fr.esrf.TangoApi.DeviceData;
import fr.esrf.TangoApi.DeviceProxy;

import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AlarmDlg extends JDialog {
  private JTextArea helpLb;
  private JLabel minLb;
  private JTextField minText;
  private JLabel maxLb;
  private JTextField maxText;
  private JButton apply;
  private JButton cancel;

  /**
   * Proxy opened in the constructor and reused by applyAlarms.
   */
  DeviceProxy ds;
  Frame parent;
  AttributeInfo att_info;
  String mode;

  /** Creates new form AlarmDlg */
  public AlarmDlg(Frame parent, String devName, String attName) {
 
    super(parent,true);
  
    this.parent = parent;
    getContentPane().setLayout(null);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
      }
    });

    // Try to get info
    try {
      // If any of these three reads fails, the error is shown and the constructor returns before
      // any widget is created or the dialog is sized.
      ds = new DeviceProxy(devName);
      att_info = ds.get_attribute_config(attName);
      mode = ds.read_attribute("filling_mode").extractString();
    } catch( DevFailed e ) {
       showTangoError(e);
       return;
    }

    setTitle("Edit Alarm of " + att_info.label);

    minLb = new JLabel("Min ( " + att_info.unit + " )");
    getContentPane().add(minLb);

    maxLb = new JLabel("Max ( " + att_info.unit + " )");
    getContentPane().add(maxLb);

    helpLb = new JTextArea("Alarms of " + att_info.label + " for \n" + "the " + mode + " filling mode");
    helpLb.setEditable(false);
    helpLb.setBackground(maxLb.getBackground());
    getContentPane().add(helpLb);

    minText = new JTextField();
    minText.setEditable(true);
    minText.setText(att_info.min_alarm);
    minText.setBorder(BorderFactory.createLoweredBevelBorder());
    getContentPane().add(minText);

    maxText = new JTextField();
    maxText.setEditable(true);
    maxText.setText(att_info.max_alarm);
    maxText.setBorder(BorderFactory.createLoweredBevelBorder());
    getContentPane().add(maxText);

    apply = new JButton();
    apply.setText("Apply");
    getContentPane().add(apply);

    cancel = new JButton();
    cancel.setText("Cancel");
    getContentPane().add(cancel);

    // Absolute positions inside the 250x200 dialog: labels at x 5, fields at x 105, rows 35 px
    // apart.
    minLb.setBounds(5,10,100,30);
    minText.setBounds(105,10,130,30);
    maxLb.setBounds(5,45,100,30);
    maxText.setBounds(105,45,130,30);
    helpLb.setBounds(5,80,230,50);
    apply.setBounds(5,130,110,30);
    cancel.setBounds(125,130,110,30);

    cancel.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        dispose();
      }
    });

    // The dialog is disposed after applyAlarms returns, whether the command succeeded or its error
    // was shown.
    apply.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        applyAlarms();
        dispose();
      }
    });

    Rectangle r = this.parent.getBounds();
    // Centres the dialog on the parent, e.g. a parent at (0,0) sized 1280x1024 gives (515, 412).
    setBounds(r.x + (r.width-250)/2,r.y + (r.height-200)/2,250,200);
    
  }

  /**
   * Builds one Desc/Reason/Origin block per error entry; a null exception or one with no entries
   * shows nothing.
   */
  public void showTangoError(DevFailed e) {

    String desc = "";

    if(e!=null) {

      for (int i = 0; i < e.errors.length; i++) {
        desc += "Desc -> " + e.errors[i].desc + "\n";
        desc += "Reason -> " + e.errors[i].reason + "\n";
        desc += "Origin -> " + e.errors[i].origin + "\n";
      }
      if(desc.length()>0)
        JOptionPane.showMessageDialog(parent,desc,"Tango error",JOptionPane.ERROR_MESSAGE);

    }

  }

  /**
   * Sends the attribute name and the raw min and max field texts as a three-string argument. The
   * text is passed on unchecked, and a DevFailed from the command is displayed.
   */
  public void applyAlarms() {

    try {
      DeviceData din = new DeviceData();
      String[] in = new String[3];
      in[0] = att_info.name;
      in[1] = minText.getText(); 
      in[2] = maxText.getText(); 
      din.insert(in);
      ds.command_inout("SetAlarm",din);
    } catch( DevFailed e ) {
      showTangoError(e);
    }
    
  }

}
