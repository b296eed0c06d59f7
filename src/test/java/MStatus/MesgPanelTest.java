/*
 * Starts the message window, writes an operator message to operator_mesg on sys/machstat/tango,
 * and waits about 15 seconds at most for the window's message viewer to show the same text.
 */
package MStatus;

import static MStatus.Host.field;
import static MStatus.Host.waitFor;

import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;

import org.junit.jupiter.api.Test;

class MesgPanelTest {

  @Test
  void showsTheOperatorMessage() throws Exception {
    MesgPanel.main(new String[0]);
    Host.write("sys/machstat/tango", new DeviceAttribute("operator_mesg", "Refill at 14:00"));
    SimpleScalarViewer message = (SimpleScalarViewer) field(Host.shown("MesgPanel"), "message");
    waitFor("message", () -> message.getText().equals("Refill at 14:00"));
  }
}
