/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. Shows the icon whose index is the scalar's value.
 */
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.tangoatk.core.Attribute;
import fr.esrf.tangoatk.core.INumberScalar;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class IconNumberScalarViewer extends JLabel implements ChangeListener {

  Icon[] icons = new Icon[0];
  Attribute model;

  public IconNumberScalarViewer() {
    setHorizontalAlignment(CENTER);
  }

  public void setIcons(Icon[] icons) {
    this.icons = icons;
  }

  public void setModel(INumberScalar m) {
    model = (Attribute) m;
    model.addListener(this);
  }

  public void stateChanged(ChangeEvent e) {
    int i = model.value == null ? -1 : ((Double) model.value).intValue();
    setIcon(i >= 0 && i < icons.length ? icons[i] : null);
  }
}
