/*
 * Builds one titled panel of device status tiles. For each device name it creates a state viewer
 * and two small icon viewers, bound to that device's VoiceState and Inhibited attributes, and lays
 * the tiles out four per row. Device models come from the shared DeviceFactory. Every attribute
 * viewer registers in this object's own AttributeList, whose refresher is started once at the end
 * of the constructor. An optional progress bar is advanced after each device so a caller can show
 * loading across several panels.
 */
package MStatus;

import fr.esrf.TangoApi.Database;
import fr.esrf.TangoApi.DbDatum;
import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.Device;
import fr.esrf.tangoatk.core.DeviceFactory;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.widget.attribute.IconNumberScalarViewer;
import fr.esrf.tangoatk.widget.device.SimpleStateViewer;
import fr.esrf.tangoatk.widget.util.JSmoothLabel;
import fr.esrf.tangoatk.widget.util.JSmoothProgressBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class Alarm {

  int nb;
  String title;
  String[] dev_names;
  JPanel panel1, panel2;
  /**
   * One sub-panel per device, index-aligned with dev_names, states and devices.
   */
  JPanel[] sub_panels;
  JLabel label;
  SimpleStateViewer[] states;
  /**
   * Two entries per device: index 2*i holds the VoiceState viewer and 2*i+1 the Inhibited viewer;
   * either may be null when its attribute could not be added.
   */
  IconNumberScalarViewer[] icons;
  Device[] devices;
  AttributeList attributes;
  
  /**
   * Sets only the title and the two name and device arrays; every widget and array field is left
   * unset.
   */
  public Alarm() {
    title = "";
    devices = null;
    dev_names = null;
  }
  
  /**
   * pos is the progress value already reached and range the share this panel may add. After device
   * i the bar is set to pos + range*(i+1)/nb, e.g. pos 40, range 30 and four devices give 47, 55,
   * 62 and 70.
   */
  public Alarm(String t,String[] n,Font font,JSmoothProgressBar progress,int pos,double range) {
   
    nb = n.length;
    title = t;
    dev_names = n;
    states = new SimpleStateViewer[nb];
    icons = new IconNumberScalarViewer[2 * nb];
    attributes = new AttributeList();

    devices = new Device[nb];
    panel1 = new JPanel();
    panel2 = new JPanel();
    label = new JLabel();
    sub_panels = new JPanel[nb];

    panel1.setLayout(new BorderLayout());
    panel1.setBorder(new EtchedBorder());
 
    label.setText(title);
    label.setForeground(Color.black);
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setFont(new Font("Lucida Sans", java.awt.Font.BOLD, 14));
    panel1.add( label, BorderLayout.NORTH );

    // Compute the number of lines for a 4 column layout
    int nbLine = nb / 4;
    // Rounds up so a partial row still gets a line, e.g. 6 devices give 1 + 1 = 2 rows of 4
    // columns.
    if( (nb % 4) != 0 ) nbLine++;
    panel2.setLayout(new GridLayout(nbLine,4));

    for(int i=0;i<nb;i++) {

      states[i] = CreateStateViewer(n[i],font);
      // A failed lookup is only logged; the tile still shows its label text but has no device
      // model.
      try {
        devices[i] = DeviceFactory.getInstance().getDevice(n[i]); 
	  states[i].setModel(devices[i]);
	  states[i].getPopUp().setModel(devices[i]);
      } catch (Exception e) {
        System.out.println(n[i] + " : " + e.toString());
      }
      icons[2 * i + 0] = CreateIcon("icon_audio.gif",n[i] + "/VoiceState");
      icons[2 * i + 1] = CreateIcon("icon_i.gif",n[i] + "/Inhibited");

      sub_panels[i] = new JPanel();
      sub_panels[i].setLayout(new GridBagLayout());
      // The state viewer spans both rows of column 0 and takes 90% of the width; the two icons
      // stack in column 1.
      AddToPanel(states[i],0,0,2,0.9,1.0,sub_panels[i]);
      AddToPanel(icons[2 * i + 0],1,0,1,0.1,1.0,sub_panels[i]);
      AddToPanel(icons[2 * i + 1],1,1,1,0.1,1.0,sub_panels[i]);
      panel2.add(sub_panels[i]);
      if(progress!=null)
        progress.setValue(pos + (int)(range * (i + 1) / nb));

    }
    panel1.add(panel2,BorderLayout.CENTER);
    // Started after the loop, so polling begins only once every attribute has been added.
    attributes.startRefresher();

  }

  private SimpleStateViewer CreateStateViewer(String dev_name,Font font) {
  
    SimpleStateViewer gMain;

    gMain = new SimpleStateViewer();
    gMain.setStateFont(font);
    gMain.setPopUp(new devPopup());
    gMain.setStateBorder(new EtchedBorder(new Color(204,204,204),Color.gray));
    gMain.setStateHorizontalAlignment(JSmoothLabel.CENTER_ALIGNMENT);
    gMain.setValueOffsets(0,-12);
    gMain.setSizingBehavior(JSmoothLabel.MATRIX_BEHAVIOR);
    try {
      Database db = new Database();
      // Uses the device's "label" property. On any failure, an empty property included, it falls
      // back to the last path segment of the name, e.g. "a/b/c" shows "C".
      DbDatum data = db.get_device_property(dev_name,"label");
      if (data.is_empty()) throw new Exception(dev_name + " has no label");
      gMain.setStateText(data.extractString().toUpperCase());
    } catch( Exception e ) {
       gMain.setStateText(dev_name.substring(dev_name.lastIndexOf("/")+1).toUpperCase());
    }
    return gMain;
    
  }

  /**
   * Adds att_name to the shared attribute list and binds a two-icon viewer to it, with icon_no.gif
   * first and the given icon second. Any failure, from the attribute or from loading an icon
   * resource, is logged and yields null, which AddToPanel then ignores.
   */
  private IconNumberScalarViewer CreateIcon(String icon_name,String att_name) {
  
    IconNumberScalarViewer gMain;
    INumberScalar nSca = null;

    try {
      nSca = (INumberScalar)attributes.add(att_name);
      Icon[] icons = new Icon[2];
      gMain = new IconNumberScalarViewer();
      icons[0] = new ImageIcon(getClass().getResource("/MStatus/icon_no.gif"));
      icons[1] = new ImageIcon(getClass().getResource("/MStatus/" + icon_name));
      gMain.setIcons(icons);
      gMain.setModel(nSca);
      
    } catch (Exception e) {

      System.out.println("Attribute:" + att_name + " :" + e.toString());
      gMain = null;

    }
    
    return gMain;

  }
  
  /**
   * Places c in p at grid cell (x, y), spanning hsize rows and stretched both ways with the given
   * weights; a null component is skipped, so a failed icon leaves an empty cell.
   */
  private void AddToPanel(Component c,int x,int y,int hsize,double wx,double wy,JPanel p) {
    
    if(c==null) return;
    GridBagConstraints bagC = new GridBagConstraints();
    bagC.gridx = x;
    bagC.gridy = y;
    bagC.gridheight = hsize;
    bagC.fill = java.awt.GridBagConstraints.BOTH;
    bagC.weightx = wx;
    bagC.weighty = wy;
    p.add(c,bagC);
    
  }
  
}
