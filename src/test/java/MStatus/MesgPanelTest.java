package MStatus;

import static MStatus.Host.field;
import static MStatus.Host.waitFor;

import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;

import org.junit.jupiter.api.Test;

class MesgPanelTest {

  @Test
  void showsTheOperatorMessage() throws Exception {
    Host.write("sys/machstat/tango", new DeviceAttribute("operator_mesg", "Refill at 14:00"));
    SimpleScalarViewer message = (SimpleScalarViewer) field(new MesgPanel(), "message");
    waitFor("message", () -> message.getText().equals("Refill at 14:00"));
  }
}
