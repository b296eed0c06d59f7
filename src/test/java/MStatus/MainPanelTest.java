/*
 * Starts the whole MStatus main window once for the class and checks it against the devices and
 * the database content. It covers the window size and frame, the date label, and the alarm panels
 * with their cells, weights, state colours, voice icons and device popup. It also covers printing
 * the alarms from the print button's menu into a PDF file. The tests share the one window. Setup
 * puts sr/vacuum/cell2 in ON and cell1's VoiceState to 1, and tests that change them set them
 * back.
 */
package MStatus;

import static MStatus.Host.field;
import static MStatus.Host.pixel;
import static MStatus.Host.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.tangoatk.widget.util.JSmoothLabel;
import fr.esrf.tangoatk.widget.util.Splash;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MainPanelTest {

  static MainPanel panel;

  @BeforeAll
  static void start() throws Exception {
    // First in its JVM, so that the TANGO_HOST it sets is the one used.
    MainPanel.main(new String[0]);
    // Takes the visible MainPanel among all frames; when there is none, panel stays null and every
    // test fails on it.
    for (Frame f : Frame.getFrames())
      if (f instanceof MainPanel && f.isVisible())
        panel = (MainPanel) f;
    Host.command("sr/vacuum/cell2", "SetStateName", "ON");
    Host.write("sr/vacuum/cell1", new DeviceAttribute("VoiceState", 1));
  }

  @Test
  void startsFullScreenWithTheDate() throws Exception {
    assertEquals(1280, panel.getWidth());
    assertEquals(1024, panel.getHeight());
    assertTrue(panel.isUndecorated());
    for (Window w : Window.getWindows())
      assertTrue(!(w instanceof Splash) || !w.isVisible());
    // The label is filled by the running panel, so the test polls. The minute before now is
    // accepted too, in case the clock turns over between the label's update and the check.
    JSmoothLabel date = (JSmoothLabel) field(panel.Left_Panel, "date");
    SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm");
    waitFor("date", () -> date.getText().equals(format.format(new Date()))
        || date.getText().equals(format.format(new Date(System.currentTimeMillis() - 60000))));
  }

  @Test
  void alarmPanelsFollowTheDatabaseAndTheDevices() throws Exception {
    // nb_panel counts the alarm panels built from the database; the names and cell labels checked
    // below come from the same data.
    assertEquals(3, panel.nb_panel);
    assertEquals("Vacuum", panel.alarms[0].label.getText());
    assertEquals("Radio frequency", panel.alarms[1].label.getText());
    Alarm vacuum = panel.alarms[0];
    assertEquals("CELL 1", vacuum.states[0].getText());
    assertEquals("CELL4", vacuum.states[3].getText());
    // sr/rf/spare is defined nowhere, and still has its cell.
    assertNull(panel.alarms[1].devices[3]);
    // The cell with no device model is still added to the row of four.
    assertEquals(4, panel.alarms[1].panel2.getComponentCount());
    assertEquals("SPARE", panel.alarms[1].states[3].getText());
    // 6, 4 and 3 devices weigh 2, 1 and 1.
    JPanel right = (JPanel) field(panel, "Right_Panel");
    GridBagLayout layout = (GridBagLayout) right.getLayout();
    // The weights make a total of 4, so the vacuum panel's 2 gives 2/4 = 0.5 and the third panel's
    // 1 gives 1/4 = 0.25.
    assertEquals(0.5, layout.getConstraints(vacuum.panel1).weighty);
    assertEquals(0.25, layout.getConstraints(panel.alarms[2].panel1).weighty);

    // (20, 20) lies inside the second cell: green for ON, red after FAULT; the state goes back to
    // ON so that later checks start from it.
    waitFor("ON", () -> pixel(vacuum.states[1], 20, 20) == 0x00ff00);
    Host.command("sr/vacuum/cell2", "SetStateName", "FAULT");
    waitFor("FAULT", () -> pixel(vacuum.states[1], 20, 20) == 0xff0000);
    Host.command("sr/vacuum/cell2", "SetStateName", "ON");

    // The icon is known by the end of its ImageIcon description, which for an image loaded from a
    // file name or URL is that location.
    waitFor("voice on", () -> vacuum.icons[0].getIcon() != null
        && ((ImageIcon) vacuum.icons[0].getIcon()).getDescription().endsWith("icon_audio.gif"));
    Host.write("sr/vacuum/cell1", new DeviceAttribute("VoiceState", 0));
    waitFor("voice off", () -> ((ImageIcon) vacuum.icons[0].getIcon()).getDescription().endsWith("icon_no.gif"));
    Host.write("sr/vacuum/cell1", new DeviceAttribute("VoiceState", 1));

    // A left click with count 1 at (5, 5) is dispatched straight to the first cell; the isVisible
    // check that follows needs the popup to be shown during this dispatch.
    vacuum.states[0].dispatchEvent(new MouseEvent(vacuum.states[0], MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    devPopup popup = (devPopup) vacuum.states[0].getPopUp();
    assertTrue(popup.isVisible());
    // The popup's text area was filled from the device as it was shown.
    String text = ((JTextArea) field(popup, "text")).getText();
    assertTrue(text.contains("sr/vacuum/cell1") && text.contains("State : ON"), text);
    popup.dispose();
  }

  @Test
  void printsTheAlarmsFromThePrintMenu() throws Exception {
    File pdfs = new File(System.getProperty("user.home"), "PDF");
    // cups-pdf names each file after its job's title.
    FilenameFilter alarms = (dir, name) -> name.startsWith("Print_alarms_");
    // Counts the alarm PDFs already in ~/PDF, so that a file from an earlier run cannot satisfy
    // the check; the count is 0 when the folder does not exist yet.
    int before = pdfs.exists() ? pdfs.list(alarms).length : 0;
    // Started before the menu click, so that it can press Print in the print dialog the click
    // opens.
    String[] dialog = Host.clickWhenShown("Print");
    JButton print = (JButton) field(panel.Left_Panel, "printBtn");
    // BUTTON3 is the right mouse button; this click has to open the print menu checked next.
    print.dispatchEvent(new MouseEvent(print, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
    JPopupMenu menu = panel.Left_Panel.printMenu;
    assertTrue(menu.isVisible());
    Host.find(menu, "Print alarms").doClick();
    // Checked right after doClick, so it holds only if the print dialog opened and was pressed
    // during the click.
    assertTrue(dialog[0] != null);
    // Waits up to about 15 seconds for the count of alarm PDFs to grow.
    waitFor("a new PDF of the alarms", () -> pdfs.exists() && pdfs.list(alarms).length > before);
  }
}
