/*
 * Full-screen 1280x1024 synopsis frame with a parameters panel on the left, a column of alarm
 * panels on the right and an operator message strip along the bottom. The constructor first builds
 * the fixed layout, reporting progress on a splash screen. It then reads the free property object
 * MSTATUS_APPLI from the Tango database to learn how many alarm panels to build and each panel's
 * title and device list. main sets the Tango host, shows the splash and builds the frame. It then
 * starts a thread that refreshes the displayed date once a minute and shows the window. Three
 * print methods send the left panel, the right panel or the whole frame to a printer.
 */
package MStatus;

import fr.esrf.TangoApi.Database;
import fr.esrf.TangoApi.DbDatum;
import fr.esrf.tangoatk.core.DeviceFactory;
import fr.esrf.tangoatk.widget.util.JSmoothProgressBar;
import fr.esrf.tangoatk.widget.util.Splash;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class MainPanel extends JFrame {


  int nb_panel;
  Alarm[] alarms;

  RPanel Left_Panel;
  private MesgPanel Down_Panel;
  private JPanel Right_Panel;
  private JPanel Mesg_Panel;
 
  private Font large_font;
 
  /**
   * The order matters: initComponents creates Right_Panel, which initAlarmDevices then fills.
   */
  public MainPanel(Splash control) {

    control.setMessage("Initialising parameters panel...");
    initComponents(control.getProgressBar());
    control.setMessage("Initialising alarm panel...");

    initAlarmDevices(control.getProgressBar());

  }

  public void initAlarmDevices(JSmoothProgressBar progress) {
  
    // The font is stretched to twice its height by the vertical scale transform, keeping its
    // width.
    large_font = new Font("Lucida Bright", Font.BOLD, 22);
    AffineTransform at = new AffineTransform();
    at.scale(1, 2);
    large_font = large_font.deriveFont(at);

    try {
      int i;
      Database db = new Database();
      DbDatum data;
      String propName;

      // Get nb of panels
      data = db.get_property("MSTATUS_APPLI", "NU_OF_PANELS");
      nb_panel = data.extractLong();
      alarms = new Alarm[nb_panel];

      Right_Panel.setLayout(new GridBagLayout());

      // Panel k (1-based) is read from properties LABELk and DEVICESk. Each panel takes an equal
      // slice of the progress range from 10 to 100, e.g. with 3 panels the second starts at 40
      // with a share of 30.
      for (i = 0; i < nb_panel; i++) {

        // Get info title/devices
        propName = "LABEL" + (i + 1);
        String lbl = db.get_property("MSTATUS_APPLI", propName).extractString();

        propName = "DEVICES" + (i + 1);
        String[] devices = db.get_property("MSTATUS_APPLI", propName).extractStringArray();

        alarms[i] = new Alarm(lbl,devices,large_font,progress,10 + (int)(90.0 * i / nb_panel),90.0 / nb_panel);
        
      }

      // Count lines
      int totalLine = 0;
      // Each panel's height weight is its nb/5 + 1 share of the total, e.g. panels of 6 and 12
      // devices give 2 and 3, so weights 0.4 and 0.6.
      for (i = 0; i < nb_panel; i++) {
        totalLine += alarms[i].nb / 5 + 1;
      }

      GridBagConstraints c = new GridBagConstraints();
      c.fill = java.awt.GridBagConstraints.BOTH;
      c.weightx = 1.0;

      for (i = 0; i < nb_panel; i++) {
        c.weighty = (double)(alarms[i].nb / 5 + 1) / totalLine;
        c.gridy = i + 1;
        Right_Panel.add(alarms[i].panel1, c);
      }

    } catch (Exception e) {
      // Any failure while reading properties or building panels prints the exception and ends the
      // process.
      System.out.println(e);
      e.printStackTrace();
      System.exit(0);
    }

  }

  /**
   * Places the three areas at fixed pixel bounds in a null layout: left and right halves of
   * 640x970 each, and the message strip, 1280x54, beneath them at y 970.
   */
  private void initComponents(JSmoothProgressBar progress) {

    Left_Panel = new RPanel(this); Right_Panel = new JPanel();
    Mesg_Panel = new MesgPanel();
    
    getContentPane().setLayout(null);

    progress.setValue(10);
    
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm();
      }
    });
        
    addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
      }
    });     
      
    Right_Panel.setBorder(new EtchedBorder());
    getContentPane().add(Right_Panel);
    Right_Panel.setBounds(640,0,640,970);

    Left_Panel.setBorder(new EtchedBorder());
    getContentPane().add(Left_Panel);
    Left_Panel.setBounds(0,0,640,970);

    Mesg_Panel.setBorder(new EtchedBorder());
    getContentPane().add(Mesg_Panel);
    Mesg_Panel.setBounds(0,970,1280,54);
    
    // Sets the DeviceFactory refresh interval to 3000 ms.
    DeviceFactory.getInstance().setRefreshInterval(3000);
    // This has to happen before the frame is displayed; main calls setVisible only after
    // construction.
    setUndecorated(true);
    requestFocus();
        
  }

  final void exitForm() {
    System.exit(0);    
  }
  
  /**
   * Print the parameters panel
   */
  public void printParams() {
 
    // All three print methods use the same one-page colour job. getPrintJob returns null when the
    // user cancels, and then nothing is printed.
    PageAttributes pageA = new PageAttributes();
    JobAttributes jobA = new JobAttributes();
    pageA.setPrintQuality(5);
    pageA.setPrinterResolution(200);
    pageA.setColor(PageAttributes.ColorType.COLOR);
    jobA.setMaxPage(1);
    jobA.setMinPage(1);

    PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(this,"Print params",jobA,pageA);
    
    if (pj != null) {

      Graphics pg = pj.getGraphics();
      // Shifts the drawing 100 px right and 300 px down on the page and clips it to the frame's
      // current size.
      pg.translate(100,300);
      pg.setClip(1,1,getSize().width,getSize().height);
      Left_Panel.printAll(pg);
      pg.dispose();
      pj.end();
    }

  }

  /**
   * Print the alarms panel
   */
  public void printAlarms() {
 
    PageAttributes pageA = new PageAttributes();
    JobAttributes jobA = new JobAttributes();
    pageA.setPrintQuality(5);
    pageA.setPrinterResolution(200);
    pageA.setColor(PageAttributes.ColorType.COLOR);
    jobA.setMaxPage(1);
    jobA.setMinPage(1);

    PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(this,"Print alarms",jobA,pageA);
    if (pj != null) {

      Graphics pg = pj.getGraphics();
      pg.translate(100,300);
      pg.setClip(1,1,getSize().width,getSize().height);
      Right_Panel.printAll(pg);
      pg.dispose();
      pj.end();
    }

  }

  public void printAllScreen() {
   
    PageAttributes pageA = new PageAttributes();
    JobAttributes jobA = new JobAttributes();
    pageA.setPrintQuality(5);
    pageA.setPrinterResolution(200);
    pageA.setColor(PageAttributes.ColorType.COLOR);
    jobA.setMaxPage(1);
    jobA.setMinPage(1);

    PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(this,"Print all",jobA,pageA);
    
    if (pj != null) {

      Graphics pg = pj.getGraphics();
      pg.translate(100,300);
      pg.setClip(1,1,getSize().width,getSize().height);
      printAll(pg);
      pg.dispose();
      pj.end();
    }

  }
   
  /**
  * @param args the command line arguments
  */
  public static void main(String args[]) {
    
    // The Tango host comes from the system property if set, else from the environment variable,
    // else from a built-in default.
    System.setProperty("TANGO_HOST", System.getProperty("TANGO_HOST", System.getenv().getOrDefault("TANGO_HOST", "tango-host.example:10000")));
    
    Splash control = new Splash();
    control.setTitle("CTRM synopsis");
    control.setMessage("Please wait.....");

    final MainPanel panel = new MainPanel(control);

    final GregorianCalendar calendar = new GregorianCalendar();
    final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm");
  
    // Refresh the displayed date every minute
    new Thread() {
      public void run() {
        // Loops for the life of the process; an interruption is only logged and the loop goes on.
        while (true) {
          calendar.setTimeInMillis(System.currentTimeMillis());
          Date date = calendar.getTime();
          panel.Left_Panel.setDate(dateFormat.format(date));
          try {
            Thread.sleep(60000);
          } catch (InterruptedException e) {
            System.out.println(e);
            e.printStackTrace();
        }
      }
    }
    }.start();
    
    //Forget the splash screen
    control.hide();

    panel.setSize(1280,1024);
    panel.setVisible(true);

  }
  
}
