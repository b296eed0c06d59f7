/*
 * Builds a fixed-layout Swing status panel that shows live readings of one device, whose name is
 * held in devname, through ATK viewers. initComponents creates every widget at an absolute
 * position, binds each viewer to an attribute named devname + "/" + attribute, and starts two
 * refreshers: scalars and spectra are re-read every 2 s, and the current history image every 60 s.
 * Each history update goes through AutoScaleChart to rescale the chart axes. The "..." buttons
 * open an AlarmDlg for their attribute through setAlarm, and the print controls call printParams,
 * printAlarms or printAllScreen on the parent MainPanel. main runs the panel on its own in a
 * JFrame, with no parent.
 */
package MStatus;

import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IImageListener;
import fr.esrf.tangoatk.core.INumberImage;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.core.INumberSpectrum;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.core.NumberImageEvent;
import fr.esrf.tangoatk.widget.attribute.DualSpectrumImageViewer;
import fr.esrf.tangoatk.widget.attribute.IconNumberSpectrumViewer;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.esrf.tangoatk.widget.util.ATKFormat;
import fr.esrf.tangoatk.widget.util.JAutoScrolledText;
import fr.esrf.tangoatk.widget.util.JSmoothLabel;
import fr.esrf.tangoatk.widget.util.chart.IJLChartListener;
import fr.esrf.tangoatk.widget.util.chart.JLAxis;
import fr.esrf.tangoatk.widget.util.chart.JLChartEvent;
import fr.esrf.tangoatk.widget.util.chart.SearchInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Acts as its own chart listener, so clickOnChart supplies the text for a clicked chart point. It
 * is also the ActionListener for the three print menu items, which actionPerformed tells apart by
 * event source.
 */
public class RPanel extends JPanel implements IJLChartListener,ActionListener {

  // Create RPanel with null main window
  public RPanel() {
    // Used by main for a standalone window; parent stays null, so print and alarm actions that
    // pass or use parent have no MainPanel behind them.
    parent = null;
    initComponents();
  }

  // Create RPanel
  public RPanel(MainPanel p) {
    // Keeps the owning MainPanel so print requests and alarm dialogs can be routed to it. The
    // widgets and attribute connections are built straight away in initComponents.
    parent = p;
    initComponents();
  }

  // Print params ....
  public void onPrint() {
    // Left-click handler of the print button; it only prints the parameters, while the popup menu
    // offers alarms and both together.
    parent.printParams();
  }

  // Init component
  private void initComponents() {

    // Light yellow used for the main current and lifetime text, and later for the chart's curve
    // and fill, so one shade marks the beam readings.
    yellow = new Color(255,235,140);
    JPanel j = this;
    // With no layout manager, every child needs the explicit setBounds call that follows its add.
    // The panel is laid out for a 640-pixel width, the same width main gives it.
    j.setLayout(null);

    // The three fonts are shared by all widgets. Viewers with 21-pixel-high boxes use small_font,
    // and the 28 to 32-pixel rows use medium_font.
    small_font = new Font("Lucida Sans", Font.BOLD, 16);
    medium_font = new Font("Lucida Bright", Font.BOLD, 22);
    Font f = new Font("Lucida Bright", Font.BOLD, 45);
    // Scaling y by 2.0 and x by 1.0 makes a 45-point font whose glyphs are twice as tall but just
    // as wide. The tall text fits the 80-pixel-high current box without widening past 285 pixels.
    AffineTransform atf = new AffineTransform();
    atf.scale(1.0, 2.0);
    large_font = f.deriveFont(atf);

    // Date label
    date = new JSmoothLabel();
    date.setFont(medium_font);
    date.setText("");
    date.setBackground(this.getBackground());
    date.setForeground(Color.black);
    date.setHorizontalAlignment(JSmoothLabel.LEFT_ALIGNMENT);
    // Nudges the date text up by 4 pixels inside its 30-pixel box. Other viewers use larger
    // negative y offsets to pull their bigger fonts into view.
    date.setValueOffsets(0,-4);
    j.add(date);
    date.setBounds(2, 4, 220, 30);

    // close button
    closeBtn = new JButton(new ImageIcon(getClass().getResource("exit.gif")));
    // The icon image is resolved relative to this class, so exit.gif must sit in the MStatus
    // package on the classpath, next to print.gif.
    j.add(closeBtn);
    closeBtn.setBounds(255, 2, 32, 32);

    // A single click on the close button ends the whole JVM with no confirmation, in the same way
    // as the window-close path in main.
    closeBtn.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        System.exit(0);
      }
    });

    // print popmup menu
    printMenu = new JPopupMenu();
    // Each of the three items registers this panel as its listener. actionPerformed compares the
    // event source with these three fields, so they must stay fields rather than locals.
    printParamsItem = new JMenuItem("Print params");
    printParamsItem.addActionListener(this);
    printMenu.add(printParamsItem);
    printAlarmsItem = new JMenuItem("Print alarms");
    printAlarmsItem.addActionListener(this);
    printMenu.add(printAlarmsItem);
    printAllItem = new JMenuItem("Print alarms & params");
    printAllItem.addActionListener(this);
    printMenu.add(printAllItem);

    // Print button
    printBtn = new JButton(new ImageIcon(getClass().getResource("print.gif")));
    j.add(printBtn);
    printBtn.setBounds(223, 2, 32, 32);
    // A right click opens the print popup menu built above; any other click prints the parameters.
    printBtn.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON3)
          printMenu.show(printBtn, e.getX(), e.getY());
        else
          onPrint();
      }
    });

    // Current
    current_lb = new JLabel();
    current_lb.setText("SR Current");
    current_lb.setForeground(Color.black);
    current_lb.setHorizontalAlignment(SwingConstants.LEFT);
    current_lb.setFont(small_font);
    j.add(current_lb);
    current_lb.setBounds(2, 35, 285, 30);
    // The main beam current readout uses the tall large_font. The -22 value offset compensates for
    // the doubled glyph height inside the 80-pixel box.
    current = new SimpleScalarViewer();
    current.setForeground(yellow);
    current.setBackground(new java.awt.Color(0, 102, 153));
    current.setFont(large_font);
    current.setBorder(BorderFactory.createLoweredBevelBorder());
    j.add(current);
    current.setValueOffsets(0,-22);
    current.setBounds(2, 62, 285, 80);
    // With alarm colouring off, the viewer keeps its fixed yellow-on-blue colours whatever alarm
    // state the attribute reports.
    current.setAlarmEnabled(false);
    current.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);

    // Life Time
    lifetime_lb = new JLabel();
    lifetime_lb.setText("Lifetime");
    lifetime_lb.setForeground(new java.awt.Color(0, 0, 0));
    lifetime_lb.setHorizontalAlignment(SwingConstants.LEFT);
    lifetime_lb.setFont(small_font);
    j.add(lifetime_lb);
    lifetime_lb.setBounds(2, 137, 110, 32);
    lifetime = new SimpleScalarViewer();
    // Displays a value given in hours as hours and minutes
    time_format = new ATKFormat() {
      // Formats a value in hours as whole hours plus whole minutes, dropping any seconds. For
      // example, 2.5 gives h = 2 and m = (0.5 × 60) = 30, so "2h 30mn".
      public String format(Number n) {
        double d = n.doubleValue();
        int h = (int) d;
        // The 1e-9 absorbs binary rounding before truncation. For 4.35, d - h is
        // 0.34999999999999964 and times 60 gives 20.99999999999998, which would truncate to 20.
        // With the epsilon added it becomes 21, so the result is "4h 21mn".
        int m = (int) ((d - h) * 60.0 + 1e-9);
        // Minutes below 10 get a leading zero, so 1.15 hours prints as "1h 09mn" and the field
        // width stays steady.
        return h + "h " + (m < 10 ? "0" : "") + m + "mn";
      }
    };
    // The same ATKFormat instance is later given to the four smaller lifetime viewers, so a change
    // to time_format affects all five lifetime displays.
    lifetime.setUserFormat(time_format);
    lifetime.setForeground(yellow);
    lifetime.setBackground(new java.awt.Color(0, 102, 153));
    lifetime.setBorder(BorderFactory.createLoweredBevelBorder());
    // Uses the unscaled 45-point font f rather than large_font, because this box is only 50 pixels
    // high.
    lifetime.setFont(f);
    lifetime.setOpaque(true);
    // The unit is hidden because time_format already writes the "h" and "mn" suffixes.
    lifetime.setUnitVisible(false);
    j.add(lifetime);
    lifetime.setValueOffsets(3,-10);
    lifetime.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    lifetime.setBounds(2, 162, 285, 50);
    lifetime.setAlarmEnabled(false);

    // Fill mode
    fill_mode_lb = new JLabel();
    fill_mode_lb.setText("Filling Mode");
    fill_mode_lb.setForeground(Color.black);
    fill_mode_lb.setHorizontalAlignment(SwingConstants.LEFT);
    fill_mode_lb.setFont(small_font);
    j.add(fill_mode_lb);
    fill_mode_lb.setBounds(2, 218, 120, 32);
    // Shows a string attribute, so alarm colouring and the unit are switched off and the
    // background matches the panel.
    fill_mode = new SimpleScalarViewer();
    fill_mode.setForeground(new java.awt.Color(0, 0, 0));
    fill_mode.setBackground(this.getBackground());
    fill_mode.setFont(medium_font);
    fill_mode.setUnitVisible(false);
    fill_mode.setValueOffsets(0,-5);
    fill_mode.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    j.add(fill_mode);
    fill_mode.setBounds(124, 215, 163, 32);
    fill_mode.setAlarmEnabled(false);

    // Since
    since = new SimpleScalarViewer();
    since.setForeground(new java.awt.Color(0, 0, 0));
    since.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    since.setFont(medium_font);
    since.setOpaque(true);
    since.setUnitVisible(false);
    since.setValueOffsets(0,-5);
    j.add(since);
    since.setBounds(2, 252, 285, 32);
    since.setBackgroundColor(this.getBackground());

    // Id filling
    id_lb = new JLabel();
    id_lb.setText("ID");
    id_lb.setFont(small_font);
    id_lb.setForeground(Color.black);
    id_lb.setHorizontalAlignment(SwingConstants.CENTER);
    j.add(id_lb);
    id_lb.setBounds(292, 0, 170, 30);

    // Seven colours for the icon spectrum viewers; one entry per state column in texts.
    // fe_colors[1] (green) is also used as the fixed background of every small numeric viewer
    // below.
    fe_colors = new Color[7];
    fe_colors[0] = new Color(140,140,140);
    fe_colors[1] = new Color(0, 255, 0);  // Green
    fe_colors[2] = new Color(255,255,255);
    fe_colors[3] = new Color(34,139,34);
    fe_colors[4] = new Color(255,0,0);
    fe_colors[5] = new Color(255,0,255);
    fe_colors[6] = new Color(0,0,255);

    // Set text content
    String[][] texts = new String[32][7];
    // Builds 32 rows of 7 entries, where row i holds the label i + 1 in every column. Cell 0
    // therefore reads "1" whichever of the 7 colours it shows.
    for (int i = 0; i < 32; i++)
      for (int k = 0; k < 7; k++)
        texts[i][k] = Integer.toString(i + 1);

    // With 4 columns, 32 cells form 8 rows inside the 256-pixel-high box, which gives each row 32
    // pixels.
    id_arr = new IconNumberSpectrumViewer();
    id_arr.setColors(fe_colors);
    id_arr.setTexts(texts);
    id_arr.setColumns(4);

    j.add(id_arr);
    id_arr.setBounds(292, 28, 170, 256);

    // Bendings
    bm_lb = new JLabel();
    bm_lb.setText("Bendings");
    bm_lb.setFont(small_font);
    bm_lb.setForeground(Color.black);
    bm_lb.setHorizontalAlignment(SwingConstants.CENTER);
    j.add(bm_lb);
    bm_lb.setBounds(467, 0, 170, 30);

    // Shares the same colour and text arrays as id_arr, so editing either array changes both
    // grids.
    bm_arr = new IconNumberSpectrumViewer();
    bm_arr.setColors(fe_colors);
    bm_arr.setTexts(texts);
    bm_arr.setColumns(4);

    j.add(bm_arr);
    bm_arr.setBounds(467, 28, 170, 256);


    // Separator
    jSeparator1 = new JSeparator();
    // Separators are horizontal rules at fixed y positions that divide the sections: top, chart,
    // pressure, dipoles, current monitors and tunes.
    j.add(jSeparator1);
    jSeparator1.setBounds(0, 290, 640, 5);

    jSeparator2 = new JSeparator();
    j.add(jSeparator2);
    jSeparator2.setBounds(0, 34, 285, 5);

    jSeparator3 = new JSeparator();
    j.add(jSeparator3);
    jSeparator3.setBounds(0, 556, 640, 5);

    jSeparator4 = new JSeparator();
    j.add(jSeparator4);
    jSeparator4.setBounds(0, 598, 640, 5);

    jSeparator5 = new JSeparator();
    j.add(jSeparator5);
    jSeparator5.setBounds(0, 652, 640, 5);

    jSeparator6 = new JSeparator();
    j.add(jSeparator6);
    jSeparator6.setBounds(0, 773, 640, 5);

    // Current chart
    current_chart = new DualSpectrumImageViewer();
    // Shows the current history image bound later. The etched border and darker blue set the chart
    // apart from the flat panel.
    current_chart.setBorder(new EtchedBorder());
    current_chart.setBackground(new Color(0,120,170));
    current_chart.setPaintAxisFirst(false);

    JLAxis xAxis = current_chart.getXAxis();
    JLAxis y1Axis = current_chart.getY1Axis();

    Color gridColor = new Color(192,192,64);
    current_chart.getYView().setColor(yellow);
    current_chart.getYView().setFill(true);
    current_chart.getYView().setFillColor(yellow);

    current_chart.setLabelVisible(false);
    // Registers this panel so clickOnChart decides the text shown for a selected point.
    current_chart.setJLChartListener(this);

    xAxis.setAnnotation(1);
    xAxis.setGridVisible(true);
    xAxis.setGridStyle(2);
    xAxis.setAxisColor(gridColor);
    // Autoscale is off on both axes because AutoScaleChart sets the bounds explicitly from each
    // history update.
    xAxis.setAutoScale(false);
    xAxis.setFont(new Font("SansSerif",Font.BOLD,12));

    y1Axis.setGridVisible(true);
    y1Axis.setAutoScale(false);
    y1Axis.setGridStyle(2);
    y1Axis.setAxisColor(gridColor);
    // The 0 to 25 mA range applies only until the first history image arrives; after that
    // AutoScaleChart replaces the maximum, but the minimum stays at 0.
    y1Axis.setMaximum(25.0);
    y1Axis.setMinimum(0.0);
    y1Axis.setName("mA");
    y1Axis.setFont(new Font("SansSerif",Font.BOLD,15));

    j.add(current_chart);
    current_chart.setBounds(2, 295, 636, 256);

    // av pressure
    av_pressure_lb = new JLabel();
    av_pressure_lb.setText("Average pressure");
    av_pressure_lb.setForeground(new Color(0, 0, 0));
    av_pressure_lb.setHorizontalAlignment(SwingConstants.RIGHT);
    av_pressure_lb.setFont(small_font);
    j.add(av_pressure_lb);
    av_pressure_lb.setBounds(2, 563, 310, 28);

    // Numeric viewers in this lower area share one pattern: black text on fe_colors[1], a lowered
    // soft bevel, centred text, and a "..." button to their right that opens the alarm dialog.
    av_pressure = new SimpleScalarViewer();
    av_pressure.setForeground(new Color(0, 0, 0));
    av_pressure.setBackground(fe_colors[1]);
    av_pressure.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    av_pressure.setFont(medium_font);
    av_pressure.setOpaque(true);
    j.add(av_pressure);
    av_pressure.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    av_pressure.setValueOffsets(0,-5);
    av_pressure.setBounds(320, 563, 250, 28);

    // The "..." button sits flush to the right of its viewer (320 + 250 = 570, button at 572) and
    // passes av_pressure_name to setAlarm.
    av_pressure_alm = new JButton();
    av_pressure_alm.setText("...");
    j.add(av_pressure_alm);
    av_pressure_alm.setBounds(572, 563, 30, 28);
    av_pressure_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // The name field is read when the click happens, so the dialog always uses the same
        // attribute name as the viewer's model.
        setAlarm(av_pressure_name);
      }
    });

    // Dipoles
    dipoles_lb = new JLabel();
    dipoles_lb.setText("Dipole field");
    dipoles_lb.setForeground(new Color(0, 0, 0));
    dipoles_lb.setHorizontalAlignment(SwingConstants.RIGHT);
    dipoles_lb.setFont(small_font);
    j.add(dipoles_lb);
    dipoles_lb.setBounds(2, 623, 140, 28);

    // The "nmr" and "hall" headings mark two columns whose left edges, x = 150 and x = 360, are
    // reused by every row below; the left label column stays at x = 2.
    dipole_nmr_lb = new JLabel();
    dipole_nmr_lb.setText("nmr");
    dipole_nmr_lb.setForeground(new Color(0, 0, 0));
    dipole_nmr_lb.setHorizontalAlignment(SwingConstants.CENTER);
    dipole_nmr_lb.setFont(small_font);
    j.add(dipole_nmr_lb);
    dipole_nmr_lb.setBounds(150, 594, 200, 28);

    dipole_hall_lb = new JLabel();
    dipole_hall_lb.setText("hall");
    dipole_hall_lb.setForeground(new Color(0, 0, 0));
    dipole_hall_lb.setHorizontalAlignment(SwingConstants.CENTER);
    dipole_hall_lb.setFont(small_font);
    j.add(dipole_hall_lb);
    dipole_hall_lb.setBounds(360, 594, 200, 28);

    // The NMR reading sits in the left column (x 150, 170 wide), with its alarm button at x 320
    // directly after it.
    dipole_nmr = new SimpleScalarViewer();
    dipole_nmr.setForeground(new Color(0, 0, 0));
    dipole_nmr.setBackground(fe_colors[1]);
    dipole_nmr.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    dipole_nmr.setFont(medium_font);
    dipole_nmr.setOpaque(true);
    j.add(dipole_nmr);
    dipole_nmr.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    dipole_nmr.setValueOffsets(0,-5);
    dipole_nmr.setBounds(150, 620, 170, 28);

    dipole_nmr_alm = new JButton();
    dipole_nmr_alm.setText("...");
    j.add(dipole_nmr_alm);
    dipole_nmr_alm.setBounds(320, 620, 30, 28);
    dipole_nmr_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(dipole_nmr_name);
      }
    });

    dipole_hall = new SimpleScalarViewer();
    dipole_hall.setForeground(new Color(0, 0, 0));
    dipole_hall.setBackground(fe_colors[1]);
    dipole_hall.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    dipole_hall.setFont(medium_font);
    dipole_hall.setOpaque(true);
    j.add(dipole_hall);
    dipole_hall.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    dipole_hall.setValueOffsets(0,-5);
    dipole_hall.setBounds(360, 620, 170, 28);

    dipole_hall_alm = new JButton();
    dipole_hall_alm.setText("...");
    j.add(dipole_hall_alm);
    dipole_hall_alm.setBounds(530, 620, 30, 28);
    dipole_hall_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(dipole_hall_name);
      }
    });

    // PCT
    pct_current_lb = new JLabel();
    pct_current_lb.setText("Current");
    pct_current_lb.setForeground(new Color(0, 0, 0));
    pct_current_lb.setHorizontalAlignment(SwingConstants.CENTER);
    pct_current_lb.setFont(small_font);
    j.add(pct_current_lb);
    pct_current_lb.setBounds(150, 650, 200, 32);

    pct_lifetime_lb = new JLabel();
    pct_lifetime_lb.setText("Lifetime");
    pct_lifetime_lb.setForeground(new Color(0, 0, 0));
    pct_lifetime_lb.setHorizontalAlignment(SwingConstants.CENTER);
    pct_lifetime_lb.setFont(small_font);
    j.add(pct_lifetime_lb);
    pct_lifetime_lb.setBounds(360, 650, 200, 32);

    pct_id5_lb = new JLabel();
    pct_id5_lb.setText("PCT/ID5");
    pct_id5_lb.setForeground(new Color(0, 0, 0));
    pct_id5_lb.setHorizontalAlignment(SwingConstants.RIGHT);
    pct_id5_lb.setFont(small_font);
    j.add(pct_id5_lb);
    pct_id5_lb.setBounds(2, 680, 140, 21);

    pct_id10_lb = new JLabel();
    pct_id10_lb.setText("PCT/ID10");
    pct_id10_lb.setForeground(new Color(0, 0, 0));
    pct_id10_lb.setHorizontalAlignment(SwingConstants.RIGHT);
    pct_id10_lb.setFont(small_font);
    j.add(pct_id10_lb);
    pct_id10_lb.setBounds(2, 703, 140, 21);

    pct_id15_lb = new JLabel();
    pct_id15_lb.setText("PCT/ID15");
    pct_id15_lb.setForeground(new Color(0, 0, 0));
    pct_id15_lb.setHorizontalAlignment(SwingConstants.RIGHT);
    pct_id15_lb.setFont(small_font);
    j.add(pct_id15_lb);
    pct_id15_lb.setBounds(2, 726, 140, 21);

    ict1_lb = new JLabel();
    ict1_lb.setText("CT/ICT1");
    ict1_lb.setForeground(new Color(0, 0, 0));
    ict1_lb.setHorizontalAlignment(SwingConstants.RIGHT);
    ict1_lb.setFont(small_font);
    j.add(ict1_lb);
    ict1_lb.setBounds(2, 749, 140, 21);

    // The four current monitor rows are only 21 pixels high, so they use small_font and a -2
    // offset instead of medium_font and -5.
    current_id5 = new SimpleScalarViewer();
    current_id5.setForeground(new Color(0, 0, 0));
    current_id5.setBackground(fe_colors[1]);
    current_id5.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    current_id5.setFont(small_font);
    current_id5.setOpaque(true);
    j.add(current_id5);
    current_id5.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    current_id5.setValueOffsets(0,-2);
    current_id5.setBounds(150, 680, 170, 21);

    current_id5_alm = new JButton();
    current_id5_alm.setText("...");
    j.add(current_id5_alm);
    current_id5_alm.setBounds(320, 680, 25, 21);
    current_id5_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(current_id5_name);
      }
    });

    current_id10 = new SimpleScalarViewer();
    current_id10.setForeground(new Color(0, 0, 0));
    current_id10.setBackground(fe_colors[1]);
    current_id10.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    current_id10.setFont(small_font);
    current_id10.setOpaque(true);
    j.add(current_id10);
    current_id10.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    current_id10.setValueOffsets(0,-2);
    current_id10.setBounds(150, 703, 170, 21);

    current_id10_alm = new JButton();
    current_id10_alm.setText("...");
    j.add(current_id10_alm);
    current_id10_alm.setBounds(320, 703, 25, 21);
    current_id10_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(current_id10_name);
      }
    });

    current_id15 = new SimpleScalarViewer();
    current_id15.setForeground(new Color(0, 0, 0));
    current_id15.setBackground(fe_colors[1]);
    current_id15.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    current_id15.setFont(small_font);
    current_id15.setOpaque(true);
    j.add(current_id15);
    current_id15.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    current_id15.setValueOffsets(0,-2);
    current_id15.setBounds(150, 726, 170, 21);

    current_id15_alm = new JButton();
    current_id15_alm.setText("...");
    j.add(current_id15_alm);
    current_id15_alm.setBounds(320, 726, 25, 21);
    current_id15_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(current_id15_name);
      }
    });

    current_ict1 = new SimpleScalarViewer();
    current_ict1.setForeground(new Color(0, 0, 0));
    current_ict1.setBackground(fe_colors[1]);
    current_ict1.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    current_ict1.setFont(small_font);
    current_ict1.setOpaque(true);
    j.add(current_ict1);
    current_ict1.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    current_ict1.setValueOffsets(0,-2);
    current_ict1.setBounds(150, 749, 170, 21);

    current_ict1_alm = new JButton();
    current_ict1_alm.setText("...");
    j.add(current_ict1_alm);
    current_ict1_alm.setBounds(320, 749, 25, 21);
    current_ict1_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(current_ict1_name);
      }
    });

    // The monitor lifetimes reuse the shared hours-and-minutes format with the unit hidden, like
    // the main lifetime viewer.
    lifetime_id5 = new SimpleScalarViewer();
    lifetime_id5.setForeground(new Color(0, 0, 0));
    lifetime_id5.setBackground(fe_colors[1]);
    lifetime_id5.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    lifetime_id5.setFont(small_font);
    lifetime_id5.setOpaque(true);
    j.add(lifetime_id5);
    lifetime_id5.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    lifetime_id5.setValueOffsets(0,-2);
    lifetime_id5.setBounds(360, 680, 170, 21);
    lifetime_id5.setUserFormat(time_format);
    lifetime_id5.setUnitVisible(false);

    lifetime_id5_alm = new JButton();
    lifetime_id5_alm.setText("...");
    j.add(lifetime_id5_alm);
    lifetime_id5_alm.setBounds(530, 680, 25, 21);
    lifetime_id5_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(lifetime_id5_name);
      }
    });

    lifetime_id10 = new SimpleScalarViewer();
    lifetime_id10.setForeground(new Color(0, 0, 0));
    lifetime_id10.setBackground(fe_colors[1]);
    lifetime_id10.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    lifetime_id10.setFont(small_font);
    lifetime_id10.setOpaque(true);
    j.add(lifetime_id10);
    lifetime_id10.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    lifetime_id10.setValueOffsets(0,-2);
    lifetime_id10.setBounds(360, 703, 170, 21);
    lifetime_id10.setUserFormat(time_format);
    lifetime_id10.setUnitVisible(false);

    lifetime_id10_alm = new JButton();
    lifetime_id10_alm.setText("...");
    j.add(lifetime_id10_alm);
    lifetime_id10_alm.setBounds(530, 703, 25, 21);
    lifetime_id10_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(lifetime_id10_name);
      }
    });

    lifetime_id15 = new SimpleScalarViewer();
    lifetime_id15.setForeground(new Color(0, 0, 0));
    lifetime_id15.setBackground(fe_colors[1]);
    lifetime_id15.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    lifetime_id15.setFont(small_font);
    lifetime_id15.setOpaque(true);
    j.add(lifetime_id15);
    lifetime_id15.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    lifetime_id15.setValueOffsets(0,-2);
    lifetime_id15.setBounds(360, 726, 170, 21);
    lifetime_id15.setUserFormat(time_format);
    lifetime_id15.setUnitVisible(false);

    lifetime_id15_alm = new JButton();
    lifetime_id15_alm.setText("...");
    j.add(lifetime_id15_alm);
    lifetime_id15_alm.setBounds(530, 726, 25, 21);
    lifetime_id15_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(lifetime_id15_name);
      }
    });

    lifetime_ict1 = new SimpleScalarViewer();
    lifetime_ict1.setForeground(new Color(0, 0, 0));
    lifetime_ict1.setBackground(fe_colors[1]);
    lifetime_ict1.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    lifetime_ict1.setFont(small_font);
    lifetime_ict1.setOpaque(true);
    j.add(lifetime_ict1);
    lifetime_ict1.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    lifetime_ict1.setValueOffsets(0,-2);
    lifetime_ict1.setBounds(360, 749, 170, 21);
    lifetime_ict1.setUserFormat(time_format);
    lifetime_ict1.setUnitVisible(false);

    lifetime_ict1_alm = new JButton();
    lifetime_ict1_alm.setText("...");
    j.add(lifetime_ict1_alm);
    lifetime_ict1_alm.setBounds(530, 749, 25, 21);
    lifetime_ict1_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(lifetime_ict1_name);
      }
    });

    // Tune
    horz_lb = new JLabel();
    horz_lb.setText("Horizontal");
    horz_lb.setForeground(new Color(0, 0, 0));
    horz_lb.setHorizontalAlignment(SwingConstants.CENTER);
    horz_lb.setFont(small_font);
    j.add(horz_lb);
    horz_lb.setBounds(150, 768, 200, 32);

    vert_lb = new JLabel();
    vert_lb.setText("Vertical");
    vert_lb.setForeground(new Color(0, 0, 0));
    vert_lb.setHorizontalAlignment(SwingConstants.CENTER);
    vert_lb.setFont(small_font);
    j.add(vert_lb);
    vert_lb.setBounds(360, 768, 200, 32);

    tunes_lb = new JLabel();
    tunes_lb.setText("Tunes");
    tunes_lb.setForeground(new Color(0, 0, 0));
    tunes_lb.setHorizontalAlignment(SwingConstants.RIGHT);
    tunes_lb.setFont(small_font);
    j.add(tunes_lb);
    tunes_lb.setBounds(2, 795, 140, 32);

    // The tune rows go back to 28-pixel-high boxes with medium_font, in the same two columns as
    // the dipoles.
    horz_tunes = new SimpleScalarViewer();
    horz_tunes.setForeground(new Color(0, 0, 0));
    horz_tunes.setBackground(fe_colors[1]);
    horz_tunes.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    horz_tunes.setFont(medium_font);
    horz_tunes.setOpaque(true);
    j.add(horz_tunes);
    horz_tunes.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    horz_tunes.setValueOffsets(0,-5);
    horz_tunes.setBounds(150, 795, 170, 28);

    horz_tunes_alm = new JButton();
    horz_tunes_alm.setText("...");
    j.add(horz_tunes_alm);
    horz_tunes_alm.setBounds(320, 795, 30, 28);
    horz_tunes_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(horz_tunes_name);
      }
    });

    vert_tunes = new SimpleScalarViewer();
    vert_tunes.setForeground(new Color(0, 0, 0));
    vert_tunes.setBackground(fe_colors[1]);
    vert_tunes.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    vert_tunes.setFont(medium_font);
    vert_tunes.setOpaque(true);
    j.add(vert_tunes);
    vert_tunes.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    vert_tunes.setValueOffsets(0,-5);
    vert_tunes.setBounds(360, 795, 170, 28);

    vert_tunes_alm = new JButton();
    vert_tunes_alm.setText("...");
    j.add(vert_tunes_alm);
    vert_tunes_alm.setBounds(530, 795, 30, 28);
    vert_tunes_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(vert_tunes_name);
      }
    });

    // Orbit rms
    orbitrms_lb = new JLabel();
    orbitrms_lb.setText("Orbit (rms)");
    orbitrms_lb.setForeground(new Color(0, 0, 0));
    orbitrms_lb.setHorizontalAlignment(SwingConstants.RIGHT);
    orbitrms_lb.setFont(small_font);
    j.add(orbitrms_lb);
    orbitrms_lb.setBounds(2, 830, 140, 32);

    // Orbit rms values, horizontal in the left column and vertical in the right, each with its own
    // alarm button.
    horz_orbitrms = new SimpleScalarViewer();
    horz_orbitrms.setForeground(new Color(0, 0, 0));
    horz_orbitrms.setBackground(fe_colors[1]);
    horz_orbitrms.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    horz_orbitrms.setFont(medium_font);
    horz_orbitrms.setOpaque(true);
    j.add(horz_orbitrms);
    horz_orbitrms.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    horz_orbitrms.setValueOffsets(0,-5);
    horz_orbitrms.setBounds(150, 834, 170, 28);

    horz_orbitrms_alm = new JButton();
    horz_orbitrms_alm.setText("...");
    j.add(horz_orbitrms_alm);
    horz_orbitrms_alm.setBounds(320, 834, 30, 28);
    horz_orbitrms_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(horz_orbitrms_name);
      }
    });

    vert_orbitrms = new SimpleScalarViewer();
    vert_orbitrms.setForeground(new Color(0, 0, 0));
    vert_orbitrms.setBackground(fe_colors[1]);
    vert_orbitrms.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    vert_orbitrms.setFont(medium_font);
    vert_orbitrms.setOpaque(true);
    j.add(vert_orbitrms);
    vert_orbitrms.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    vert_orbitrms.setValueOffsets(0,-5);
    vert_orbitrms.setBounds(360, 834, 170, 28);

    vert_orbitrms_alm = new JButton();
    vert_orbitrms_alm.setText("...");
    j.add(vert_orbitrms_alm);
    vert_orbitrms_alm.setBounds(530, 834, 30, 28);
    vert_orbitrms_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(vert_orbitrms_name);
      }
    });

    // Orbit peak
    orbitpeak_lb = new JLabel();
    orbitpeak_lb.setText("Orbit (peak)");
    orbitpeak_lb.setForeground(new Color(0, 0, 0));
    orbitpeak_lb.setHorizontalAlignment(SwingConstants.RIGHT);
    orbitpeak_lb.setFont(small_font);
    j.add(orbitpeak_lb);
    orbitpeak_lb.setBounds(2, 865, 140, 32);

    // Orbit peak values follow the same two-column pattern, 35 pixels lower.
    horz_orbitpeak = new SimpleScalarViewer();
    horz_orbitpeak.setForeground(new Color(0, 0, 0));
    horz_orbitpeak.setBackground(fe_colors[1]);
    horz_orbitpeak.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    horz_orbitpeak.setFont(medium_font);
    horz_orbitpeak.setOpaque(true);
    j.add(horz_orbitpeak);
    horz_orbitpeak.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    horz_orbitpeak.setValueOffsets(0,-5);
    horz_orbitpeak.setBounds(150, 865, 170, 28);

    horz_orbitpeak_alm = new JButton();
    horz_orbitpeak_alm.setText("...");
    j.add(horz_orbitpeak_alm);
    horz_orbitpeak_alm.setBounds(320, 865, 30, 28);
    horz_orbitpeak_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(horz_orbitpeak_name);
      }
    });

    vert_orbitpeak = new SimpleScalarViewer();
    vert_orbitpeak.setForeground(new Color(0, 0, 0));
    vert_orbitpeak.setBackground(fe_colors[1]);
    vert_orbitpeak.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    vert_orbitpeak.setFont(medium_font);
    vert_orbitpeak.setOpaque(true);
    j.add(vert_orbitpeak);
    vert_orbitpeak.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    vert_orbitpeak.setValueOffsets(0,-5);
    vert_orbitpeak.setBounds(360, 865, 170, 28);

    vert_orbitpeak_alm = new JButton();
    vert_orbitpeak_alm.setText("...");
    j.add(vert_orbitpeak_alm);
    vert_orbitpeak_alm.setBounds(530, 865, 30, 28);
    vert_orbitpeak_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(vert_orbitpeak_name);
      }
    });

    // Emittance
    emit1_lb = new JLabel();
    emit1_lb.setText("Emittance D9");
    emit1_lb.setForeground(new Color(0, 0, 0));
    emit1_lb.setHorizontalAlignment(SwingConstants.RIGHT);
    emit1_lb.setFont(small_font);
    j.add(emit1_lb);
    emit1_lb.setBounds(2, 900, 140, 32);

    // The two emittance rows are the last section; the second row ends at y 963, inside the
    // 1024-pixel height main uses.
    horz_emit1 = new SimpleScalarViewer();
    horz_emit1.setForeground(new Color(0, 0, 0));
    horz_emit1.setBackground(fe_colors[1]);
    horz_emit1.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    horz_emit1.setFont(medium_font);
    horz_emit1.setOpaque(true);
    j.add(horz_emit1);
    horz_emit1.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    horz_emit1.setValueOffsets(0,-5);
    horz_emit1.setBounds(150, 904, 170, 28);

    horz_emit1_alm = new JButton();
    horz_emit1_alm.setText("...");
    j.add(horz_emit1_alm);
    horz_emit1_alm.setBounds(320, 904, 30, 28);
    horz_emit1_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(horz_emit1_name);
      }
    });

    vert_emit1 = new SimpleScalarViewer();
    vert_emit1.setForeground(new Color(0, 0, 0));
    vert_emit1.setBackground(fe_colors[1]);
    vert_emit1.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    vert_emit1.setFont(medium_font);
    vert_emit1.setOpaque(true);
    j.add(vert_emit1);
    vert_emit1.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    vert_emit1.setValueOffsets(0,-5);
    vert_emit1.setBounds(360, 904, 170, 28);

    vert_emit1_alm = new JButton();
    vert_emit1_alm.setText("...");
    j.add(vert_emit1_alm);
    vert_emit1_alm.setBounds(530, 904, 30, 28);
    vert_emit1_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(vert_emit1_name);
      }
    });

    emit2_lb = new JLabel();
    emit2_lb.setText("Emittance ID25");
    emit2_lb.setForeground(new Color(0, 0, 0));
    emit2_lb.setHorizontalAlignment(SwingConstants.RIGHT);
    emit2_lb.setFont(small_font);
    j.add(emit2_lb);
    emit2_lb.setBounds(2, 935, 140, 32);

    horz_emit2 = new SimpleScalarViewer();
    horz_emit2.setForeground(new Color(0, 0, 0));
    horz_emit2.setBackground(fe_colors[1]);
    horz_emit2.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    horz_emit2.setFont(medium_font);
    horz_emit2.setOpaque(true);
    j.add(horz_emit2);
    horz_emit2.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    horz_emit2.setValueOffsets(0,-5);
    horz_emit2.setBounds(150, 935, 170, 28);

    horz_emit2_alm = new JButton();
    horz_emit2_alm.setText("...");
    j.add(horz_emit2_alm);
    horz_emit2_alm.setBounds(320, 935, 30, 28);
    horz_emit2_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(horz_emit2_name);
      }
    });

    vert_emit2 = new SimpleScalarViewer();
    vert_emit2.setForeground(new Color(0, 0, 0));
    vert_emit2.setBackground(fe_colors[1]);
    vert_emit2.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    vert_emit2.setFont(medium_font);
    vert_emit2.setOpaque(true);
    j.add(vert_emit2);
    vert_emit2.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
    vert_emit2.setValueOffsets(0,-5);
    vert_emit2.setBounds(360, 935, 170, 28);

    vert_emit2_alm = new JButton();
    vert_emit2_alm.setText("...");
    j.add(vert_emit2_alm);
    vert_emit2_alm.setBounds(530, 935, 30, 28);
    vert_emit2_alm.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setAlarm(vert_emit2_name);
      }
    });

    // ATK Objects
    attributeList = new AttributeList();
    // A second list keeps the history image on its own refresh period, apart from the frequently
    // polled scalars.
    attributeList2 = new AttributeList();

    // All models share one try block: the first failing add or cast skips every later setModel; the
    // refreshers start after it, so the models set before the failure still get data.
    try {
      // Every attribute added to attributeList is polled together. The order of these calls
      // matters only because a failure stops the later bindings.
      current.setModel((INumberScalar) attributeList.add(devname + "/sig_current"));
      fill_mode.setModel((IStringScalar) attributeList.add(devname + "/filling_mode"));
      lifetime.setModel((INumberScalar) attributeList.add(devname + "/sig_lifetime"));
      since.setModel((IStringScalar) attributeList.add(devname + "/since_mesg"));
      id_arr.setModel((INumberSpectrum) attributeList.add(devname + "/id_status"));
      bm_arr.setModel((INumberSpectrum) attributeList.add(devname + "/bm_status"));
      // The history image goes into attributeList2, so it is re-read once a minute instead of
      // every 2 s.
      INumberImage ni = (INumberImage) attributeList2.add(devname + "/current_history");
      // The listener is attached directly to the image attribute, so each new image rescales the
      // axes through AutoScaleChart in addition to being drawn by the chart model.
      ni.addImageListener(new IImageListener() {
        public void imageChange(NumberImageEvent evt) {
          AutoScaleChart(evt.getValue());
        }
        // State and error changes of the history attribute are ignored here; only new image values
        // matter for axis scaling.
        public void stateChange(AttributeStateEvent attributeStateEvent) {
        }
        public void errorChange(ErrorEvent errorEvent) {
        }
      });
      current_chart.setModel(ni);
      // From here on, attribute names come from the *_name fields, so a name change there updates
      // both the binding and the alarm dialog of that row.
      av_pressure.setModel((INumberScalar) attributeList.add(devname + "/" + av_pressure_name));
      dipole_hall.setModel((INumberScalar) attributeList.add(devname + "/" + dipole_hall_name));
      dipole_nmr.setModel((INumberScalar) attributeList.add(devname + "/" + dipole_nmr_name));

      current_id5.setModel((INumberScalar)attributeList.add(devname + "/" + current_id5_name));
      lifetime_id5.setModel((INumberScalar)attributeList.add(devname + "/" + lifetime_id5_name));

      current_id10.setModel((INumberScalar)attributeList.add(devname + "/" + current_id10_name));
      lifetime_id10.setModel((INumberScalar)attributeList.add(devname + "/" + lifetime_id10_name));

      current_id15.setModel((INumberScalar)attributeList.add(devname + "/" + current_id15_name));
      lifetime_id15.setModel((INumberScalar)attributeList.add(devname + "/" + lifetime_id15_name));

      current_ict1.setModel((INumberScalar)attributeList.add(devname + "/" + current_ict1_name));
      lifetime_ict1.setModel((INumberScalar)attributeList.add(devname + "/" + lifetime_ict1_name));

      horz_tunes.setModel((INumberScalar)attributeList.add(devname + "/" + horz_tunes_name));
      vert_tunes.setModel((INumberScalar)attributeList.add(devname + "/" + vert_tunes_name));

      horz_orbitrms.setModel((INumberScalar)attributeList.add(devname + "/" + horz_orbitrms_name));
      vert_orbitrms.setModel((INumberScalar)attributeList.add(devname + "/" + vert_orbitrms_name));

      horz_orbitpeak.setModel((INumberScalar)attributeList.add(devname + "/" + horz_orbitpeak_name));
      vert_orbitpeak.setModel((INumberScalar)attributeList.add(devname + "/" + vert_orbitpeak_name));

      vert_emit1.setModel((INumberScalar)attributeList.add(devname + "/" + vert_emit1_name));
      vert_emit2.setModel((INumberScalar)attributeList.add(devname + "/" + vert_emit2_name));

      horz_emit1.setModel((INumberScalar)attributeList.add(devname + "/" + horz_emit1_name));
      horz_emit2.setModel((INumberScalar)attributeList.add(devname + "/" + horz_emit2_name));

    } catch (Exception e) {
      // Failures are only logged. The panel still appears, and viewers left without a model stay
      // empty.
      System.out.println(e);
      e.printStackTrace();
    }

    // Refreshing starts only after all models are bound, so the first polling pass already covers
    // every attribute added above.
    attributeList.setRefreshInterval(2000);
    attributeList.startRefresher();
    attributeList2.setRefreshInterval(60000); // History 60s refresh
    attributeList2.startRefresher();

    // Misc setting
    id_arr.setFont(small_font);
    // Font and alignment of the icon grids are set after their models; the order shown is kept as
    // is.
    id_arr.setHorizontalAlignment(SwingConstants.CENTER);
    bm_arr.setFont(small_font);
    bm_arr.setHorizontalAlignment(SwingConstants.CENTER);

  }

  /**
   * Routes each popup menu item to the matching MainPanel print action. Events from any other
   * source do nothing.
   */
  public void actionPerformed(ActionEvent e) {

    if( e.getSource() == printParamsItem ) {
      parent.printParams();
    } else if( e.getSource() == printAlarmsItem ) {
      parent.printAlarms();
    } else if( e.getSource() == printAllItem ) {
      parent.printAllScreen();
    }

  }

  // Get alarm popup dlg
  public void setAlarm(String name) {
    // Opens a new dialog for each click, built from the owning MainPanel, the device name and the
    // attribute name of the row whose button was pressed.
    AlarmDlg adlg = new AlarmDlg(parent,devname,name);
    adlg.show();
  }

  // Set date
  public void setDate(String txt) {
    // Lets the owner update the date label at the top left. The text is shown exactly as given.
    date.setText(txt);
  }

  // Exit the application
  private void exitForm(WindowEvent evt) {
    // Used only by the window listener in main; closing the frame ends the JVM.
    System.exit(0);
  }

  // Called when a point is selected on the chart
  public String[] clickOnChart(JLChartEvent e) {

    // The chart's search result carries the axis and data view of the clicked point, which are
    // used to format the value and its unit.
    SearchInfo s = (SearchInfo)e.searchResult;
    String[] ret = new String[2];
    // The x value is a time value, so the first line shows it as a formatted time.
    ret[0] = "Time   = " + JLAxis.formatTimeValue(e.getXValue());
    // The y value is formatted by the clicked point's own axis and followed by the data view's
    // unit.
    ret[1] = "Current= " + s.axis.formatValue(e.getYValue(),0.0) + " " + s.dataView.getUnit();
    return ret;

  }

  /**
   * Runs the panel on its own, with no MainPanel, in a 640×1024 frame.
   */
  public static void main(String[] args) {
    // TANGO_HOST is resolved in this order: an existing system property, then the environment
    // variable, then a built-in default. The result is written back as a system property before
    // any attribute is created.
    System.setProperty("TANGO_HOST",System.getProperty("TANGO_HOST",System.getenv().getOrDefault("TANGO_HOST","controls.example:20000")));
    // Creating the panel connects all attributes and starts the refreshers, so TANGO_HOST must
    // already be set at this point.
    RPanel rpanel = new RPanel();
    rpanel.setSize(640,1024);
    rpanel.setVisible(true);
    JFrame frame = new JFrame("RPanel");
    frame.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        rpanel.exitForm(evt);
      }
    });
    frame.getContentPane().add(rpanel);
    frame.setSize(640,1024);
    frame.setVisible(true);
  }

  // Auto scale chart
  public void AutoScaleChart(double[][] data) {

    // An empty image means there is no history yet, so the axes keep their previous bounds.
    if (data.length==0) return;

    // Y Axis
    int max = 0;
    // Row 1 of the image holds the y values. The largest value truncated to int becomes the
    // maximum, and starting from 0 means all-negative data leaves max at 0.
    for (int i=0;i<data[1].length;i++)
      if ((int)data[1][i] > max) max=(int)data[1][i];
    // Rounds up to the next multiple of 25 that is strictly greater. For max 87, 87/25 = 3 and (3
    // + 1) × 25 = 100. For max 100 the result is 125, and for max 0 it is 25.
    int nmax = (max/25+1)*25;

    // Only the maximum changes; the minimum stays at the 0 set in initComponents.
    current_chart.getY1Axis().setMaximum(nmax);

    // X Axis
    if (data[0].length > 0) {
      // Row 0 holds the x values. The axis spans from the first to the last sample, which assumes
      // they are in increasing order.
      current_chart.getXAxis().setMinimum(data[0][0]);
      current_chart.getXAxis().setMaximum(data[0][data[0].length - 1]);
    }

  }

  // Widget decls---------------------------------------------------
  // Date label
  private JSmoothLabel date;
  // Main panel
  private JLabel id_lb;
  private JLabel bm_lb;
  private SimpleScalarViewer current;
  private JLabel current_lb;
  private SimpleScalarViewer lifetime;
  private JLabel lifetime_lb;
  private JLabel fill_mode_lb;
  private SimpleScalarViewer fill_mode;
  private SimpleScalarViewer since;
  private JSeparator jSeparator1;
  private JSeparator jSeparator2;
  private JSeparator jSeparator3;
  private JSeparator jSeparator4;
  private JSeparator jSeparator5;
  private JSeparator jSeparator6;
  private JLabel av_pressure_lb;
  private SimpleScalarViewer av_pressure;
  /**
   * Attribute name used both for the viewer's model and for the alarm dialog; the full name is
   * devname + "/" + this value.
   */
  String av_pressure_name = "sig_avgpress";
  private JButton av_pressure_alm;
  private IconNumberSpectrumViewer id_arr;
  private IconNumberSpectrumViewer bm_arr;
  private DualSpectrumImageViewer current_chart;
  private JLabel dipoles_lb;
  private JLabel dipole_nmr_lb;
  private JLabel dipole_hall_lb;
  private SimpleScalarViewer dipole_hall;
  private JButton dipole_hall_alm;
  String dipole_hall_name = "sig_dipolehall";
  private SimpleScalarViewer dipole_nmr;
  private JButton dipole_nmr_alm;
  String dipole_nmr_name = "sig_dipolefield";
  private JLabel pct_lifetime_lb;
  private JLabel pct_current_lb;
  private JLabel pct_id5_lb;
  private SimpleScalarViewer current_id5;
  private SimpleScalarViewer lifetime_id5;
  private JButton current_id5_alm;
  /**
   * Each current/lifetime name pair ties one monitor row's two viewers and two alarm buttons to
   * their attributes.
   */
  String current_id5_name = "sig_pct1_current";
  private JButton lifetime_id5_alm;
  String lifetime_id5_name = "sig_pct1_lifetime";

  private JLabel pct_id15_lb;
  private SimpleScalarViewer current_id15;
  private SimpleScalarViewer lifetime_id15;
  private JButton current_id15_alm;
  String current_id15_name = "sig_pct2_current";
  private JButton lifetime_id15_alm;
  String lifetime_id15_name = "sig_pct2_lifetime";

  private JLabel pct_id10_lb;
  private SimpleScalarViewer current_id10;
  private SimpleScalarViewer lifetime_id10;
  private JButton current_id10_alm;
  String current_id10_name = "sig_pct3_current";
  private JButton lifetime_id10_alm;
  String lifetime_id10_name = "sig_pct3_lifetime";

  private JLabel ict1_lb;
  private SimpleScalarViewer current_ict1;
  private SimpleScalarViewer lifetime_ict1;
  private JButton current_ict1_alm;
  String current_ict1_name = "sig_ict_current";
  private JButton lifetime_ict1_alm;
  String lifetime_ict1_name = "sig_ict_lifetime";

  private JLabel horz_lb;
  private JLabel vert_lb;
  private JLabel tunes_lb;
  private SimpleScalarViewer horz_tunes;
  private SimpleScalarViewer vert_tunes;
  private JButton horz_tunes_alm;
  String horz_tunes_name = "sig_tuneh";
  private JButton vert_tunes_alm;
  String vert_tunes_name = "sig_tunev";
  private JLabel orbitrms_lb;
  private SimpleScalarViewer horz_orbitrms;
  private SimpleScalarViewer vert_orbitrms;
  private JButton horz_orbitrms_alm;
  String horz_orbitrms_name = "sig_orbitrmsh";
  private JButton vert_orbitrms_alm;
  String vert_orbitrms_name = "sig_orbitrmsv";
  private JLabel orbitpeak_lb;
  private SimpleScalarViewer horz_orbitpeak;
  private SimpleScalarViewer vert_orbitpeak;
  private JButton horz_orbitpeak_alm;
  String horz_orbitpeak_name = "sig_orbitpeakh";
  private JButton vert_orbitpeak_alm;
  String vert_orbitpeak_name = "sig_orbitpeakv";

  private JLabel emit1_lb;
  private SimpleScalarViewer horz_emit1;
  private SimpleScalarViewer vert_emit1;
  private JButton horz_emit1_alm;
  String horz_emit1_name = "sig_emit1x";
  private JButton vert_emit1_alm;
  String vert_emit1_name = "sig_emit1z";

  private JLabel emit2_lb;
  private SimpleScalarViewer horz_emit2;
  private SimpleScalarViewer vert_emit2;
  private JButton horz_emit2_alm;
  String horz_emit2_name = "sig_emit2x";
  private JButton vert_emit2_alm;
  String vert_emit2_name = "sig_emit2z";

  // Close button
  private JButton closeBtn;
  // Print button
  private JButton printBtn;
  // Print popmenu
  JPopupMenu printMenu;
  /**
   * Kept as fields because actionPerformed identifies the chosen item by comparing references.
   */
  private JMenuItem printParamsItem;
  private JMenuItem printAlarmsItem;
  private JMenuItem printAllItem;
  // Vars decls------------------------------------------------

  // Connection (read)
  private AttributeList attributeList;
  /**
   * Polled every 60 s and holds only the current history image; attributeList is polled every 2 s
   * and holds everything else.
   */
  private AttributeList attributeList2;

  // Fonts and colors
  private Font small_font;
  private Font medium_font;
  /**
   * The vertically doubled 45-point font, used only by the main current viewer.
   */
  private Font large_font;

  // Yellow color
  private Color yellow;
  // Device name
  private String devname = "SYS/MACHSTAT/TANGO";
  // Time format
  private ATKFormat time_format;
  // Id colors
  private Color[] fe_colors;

  // Parent classes
  private MainPanel parent;

}
