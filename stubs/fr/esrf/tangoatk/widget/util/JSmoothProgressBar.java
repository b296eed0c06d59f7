/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. A progress bar from 0 to 100 that shows its percentage.
 */
package fr.esrf.tangoatk.widget.util;

import javax.swing.JProgressBar;

public class JSmoothProgressBar extends JProgressBar {

  public JSmoothProgressBar() {
    setStringPainted(true);
  }
}
