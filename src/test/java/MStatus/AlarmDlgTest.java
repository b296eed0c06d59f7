/*
 * Checks the alarm-limit dialog against sys/machstat/tango. It sets sig_tuneh's limits with the
 * device's SetAlarm command and checks that the dialog's title and two text fields show them. It
 * then applies new limits and reads the attribute config back. Last, it checks that a limit that
 * is not a number brings an error box and leaves the stored maximum as it was.
 */
package MStatus;

import static MStatus.Host.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.esrf.TangoApi.AttributeInfo;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class AlarmDlgTest {

  static final String DEV = "sys/machstat/tango";

  @Test
  void dialogShowsAndAppliesTheLimits() throws Exception {
    Host.command(DEV, "SetAlarm", "sig_tuneh", "0.1", "0.9");
    AlarmDlg dlg = new AlarmDlg(new JFrame(), DEV, "sig_tuneh");
    JTextField min = (JTextField) field(dlg, "minText");
    JTextField max = (JTextField) field(dlg, "maxText");
    assertEquals("Edit Alarm of Horizontal tune", dlg.getTitle());
    assertEquals("0.1", min.getText());
    assertEquals("0.9", max.getText());

    min.setText("0.2");
    max.setText("0.8");
    // applyAlarms sends the two field texts to the device; the config read back right after shows
    // whether the device stored them.
    dlg.applyAlarms();
    AttributeInfo info = Host.device(DEV).get_attribute_config("sig_tuneh");
    assertEquals("0.2", info.min_alarm);
    assertEquals("0.8", info.max_alarm);

    // A limit that is not a number: the device refuses, and the "Tango error" box shows it.
    max.setText("high");
    // The watcher starts before applyAlarms, so that it is already polling when the error box
    // opens and can press its OK button.
    String[] box = Host.clickWhenShown("OK");
    dlg.applyAlarms();
    assertEquals("Tango error", box[0]);
    assertTrue(box[1].contains("not a number"), box[1]);
    assertEquals("0.8", Host.device(DEV).get_attribute_config("sig_tuneh").max_alarm);
  }
}
