/*
 * Checks the RPanel window against values written to sys/machstat/tango before it starts: the
 * current and lifetime texts, the colours of the id cells and the orbit RMS viewers, the lifetime
 * format, and the history chart's scaling and click text. Setup writes every value before the
 * window starts, so its first reads already see them. All tests share that one window.
 */
package MStatus;

import static MStatus.Host.field;
import static MStatus.Host.pixel;
import static MStatus.Host.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.tangoatk.widget.attribute.DualSpectrumImageViewer;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.esrf.tangoatk.widget.util.ATKFormat;
import fr.esrf.tangoatk.widget.util.chart.JLAxis;
import fr.esrf.tangoatk.widget.util.chart.JLChartEvent;
import fr.esrf.tangoatk.widget.util.chart.JLDataView;
import fr.esrf.tangoatk.widget.util.chart.SearchInfo;

import java.awt.Color;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RPanelTest {

  static final String DEV = "sys/machstat/tango";
  static RPanel panel;

  @BeforeAll
  static void build() throws Exception {
    double[] ids = new double[32];
    // Only the third of the 32 id_status entries is nonzero, so cell 3 reads 4 and the others read
    // 0.
    ids[2] = 4;
    Host.write(DEV, new DeviceAttribute("sig_current", 123.45));
    Host.write(DEV, new DeviceAttribute("sig_lifetime", 12.75));
    Host.write(DEV, new DeviceAttribute("id_status", ids, 32, 0));
    // Limits of 0 to 10 put the vertical value 50 in alarm, while limits of 0 to 100 keep the
    // horizontal 50 valid.
    Host.command(DEV, "SetAlarm", "sig_orbitrmsv", "0", "10");
    Host.write(DEV, new DeviceAttribute("sig_orbitrmsv", 50.0));
    Host.command(DEV, "SetAlarm", "sig_orbitrmsh", "0", "100");
    Host.write(DEV, new DeviceAttribute("sig_orbitrmsh", 50.0));
    RPanel.main(new String[0]);
    panel = (RPanel) Host.shown("RPanel");
  }

  String text(String viewer) {
    return ((SimpleScalarViewer) field(panel, viewer)).getText();
  }

  @Test
  void parametersStatusAndFieldsFollowTheDevice() throws Exception {
    waitFor("current", () -> text("current").equals("123.45 mA"));
    waitFor("lifetime", () -> text("lifetime").equals("12h 45mn"));
    // Cell 3 (value 4) red, cell 1 (value 0) grey.
    waitFor("id cell", () -> pixel((java.awt.Component) field(panel, "id_arr"), 42 * 2 + 5, 5) == 0xff0000);
    // (5, 5) lies in cell 1, whose value 0 paints grey 0x8c8c8c.
    assertEquals(0x8c8c8c, pixel((java.awt.Component) field(panel, "id_arr"), 5, 5));
    // Only asserts that the vertical viewer is not green, so any alarm colour passes.
    waitFor("vertical orbit in alarm", () -> pixel((java.awt.Component) field(panel, "vert_orbitrms"), 8, 8) != 0x00ff00);
    waitFor("horizontal orbit valid", () -> pixel((java.awt.Component) field(panel, "horz_orbitrms"), 8, 8) == 0x00ff00);
  }

  @Test
  void lifetimeIsCutToWholeMinutes() {
    ATKFormat f = (ATKFormat) field(panel, "time_format");
    // 12.75 hours gives 12 h and 0.75 × 60 = 45 minutes.
    assertEquals("12h 45mn", f.format(12.75));
    // 3.05 hours is 3 h and 3 minutes, with the minutes padded to two digits.
    assertEquals("3h 03mn", f.format(3.05));
    // 2.999 hours is 179.94 minutes, cut to 179, which is 2 h 59 min rather than a rounded 3h
    // 00mn.
    assertEquals("2h 59mn", f.format(2.999));
  }

  @Test
  void historyChartScalesAndAnswersClicks() throws Exception {
    DualSpectrumImageViewer chart = (DualSpectrumImageViewer) field(panel, "current_chart");
    JLDataView view = chart.getYView();
    // Waits until the history that was read ends with the current of 123.45 written in setup.
    waitFor("history read", () -> view.y.length > 0 && view.y[view.y.length - 1] == 123.45);
    // Row 0 holds times and row 1 currents: with a peak of 180.9 the Y max becomes 200 and the X
    // axis spans 1000 to 3000.
    panel.AutoScaleChart(new double[][] {{1000, 2000, 3000}, {100, 180.9, 150}});
    assertEquals(200.0, field(chart.getY1Axis(), "max"));
    assertEquals(1000.0, field(chart.getXAxis(), "min"));
    assertEquals(3000.0, field(chart.getXAxis(), "max"));
    // A peak of 200 gives a Y max of 225, and the X max moves to the last time, 4000.
    panel.AutoScaleChart(new double[][] {{1000, 4000}, {200, 0}});
    assertEquals(225.0, field(chart.getY1Axis(), "max"));
    // An empty array leaves both axes where the call before put them.
    panel.AutoScaleChart(new double[0][]);
    assertEquals(225.0, field(chart.getY1Axis(), "max"));
    assertEquals(4000.0, field(chart.getXAxis(), "max"));

    // A click at time 1.7e12 ms and value 192.35 gives two lines: the time as the X axis formats
    // it and the current in mA.
    String[] lines = panel.clickOnChart(new JLChartEvent(new SearchInfo(chart.getY1Axis(), view), 1.7e12, 192.35));
    assertArrayEquals(new String[] {"Time   = " + JLAxis.formatTimeValue(1.7e12), "Current= 192.35 mA"}, lines);
  }
}
