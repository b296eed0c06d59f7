/*
 * Stand-in for the Tango ATK toolkit (fr.esrf.tangoatk), not the toolkit itself: written for
 * MStatus from its calls alone. A start-up window with a title, a message and a progress bar, shown
 * until hidden.
 */
package fr.esrf.tangoatk.widget.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class Splash extends JWindow {

  final JLabel title = new JLabel(" ", SwingConstants.CENTER);
  final JLabel message = new JLabel(" ", SwingConstants.CENTER);
  final JSmoothProgressBar progress = new JSmoothProgressBar();

  public Splash() {
    JPanel p = new JPanel(new BorderLayout(10, 10));
    p.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray, 2),
        BorderFactory.createEmptyBorder(15, 15, 15, 15)));
    title.setFont(new Font("Lucida Bright", Font.BOLD, 26));
    p.add(title, BorderLayout.NORTH);
    p.add(message, BorderLayout.CENTER);
    p.add(progress, BorderLayout.SOUTH);
    setContentPane(p);
    setSize(420, 160);
    setLocationRelativeTo(null);
    setVisible(true);
  }

  public void setTitle(String t) {
    title.setText(t);
  }

  public void setMessage(String m) {
    message.setText(m);
  }

  public JSmoothProgressBar getProgressBar() {
    return progress;
  }
}
