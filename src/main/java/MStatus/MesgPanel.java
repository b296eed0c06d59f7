/*
 * Bottom strip that shows one string attribute, the operator message of the machine status device,
 * as auto-scrolling text. The attribute sits in this panel's own AttributeList, refreshed every 4
 * seconds, so it updates independently of the rest of the application. A main method shows the
 * panel alone in a 1280x54 frame for testing.
 */
package MStatus;

import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.esrf.tangoatk.widget.util.JAutoScrolledText;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class MesgPanel extends javax.swing.JPanel {


   // Variables declaration
   private java.awt.Font medium_font;
   private java.awt.Font large_font;

  private SimpleScalarViewer message;
  private AttributeList attributeList;

   // End of variables declaration
  
   public MesgPanel() {
   
      super();
      initComponents();
   
   }
   
   private void initComponents() {
   
      JPanel p = this;
   
      // Null layout: the viewer is sized by hand to 1260x46 at (10,5), leaving a 10 px margin on
      // each side of a 1280-wide strip.
      p.setLayout( null );
   
      medium_font = new Font("Times",Font.BOLD,28);
    
      message = new SimpleScalarViewer();
      message.setForeground( new Color(255,235,140) );
      message.setBackground( new Color(0,102,153) );
      message.setBorder( new SoftBevelBorder(BevelBorder.LOWERED) );
      message.setFont( medium_font );
      message.setOpaque(true);
      message.setUnitVisible(false);
      p.add( message );
      message.setAlarmEnabled( false );
      message.setHorizontalAlignment(JAutoScrolledText.CENTER_ALIGNMENT);
      message.setValueOffsets(0,-5);
      message.setBounds( 10,5,1260,46 );
      message.setAutoScroll(30);
      attributeList = new AttributeList();
      
      // If the attribute cannot be added, the error is printed and the viewer stays without a
      // model, with no refresher running.
      try {
        message.setModel((IStringScalar)attributeList.add("sys/machstat/tango/operator_mesg"));
        attributeList.setRefreshInterval(4000);
        attributeList.startRefresher(); 
      } catch (Exception e) {
        System.out.println(e);
        e.printStackTrace();
      }

   
      
   }
   
   private void exitForm(java.awt.event.WindowEvent evt) {
   
      System.exit(0);
   
   }
   
   public static void main( String args[] ) {
   
      // Same host resolution order as the main application, with a different built-in default.
      System.setProperty("TANGO_HOST",System.getProperty("TANGO_HOST",System.getenv().getOrDefault("TANGO_HOST","tango-dev.example:20000")));
      MesgPanel mpanel = new MesgPanel();
      javax.swing.JFrame frame = new javax.swing.JFrame("MesgPanel");
      frame.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent evt) {
          mpanel.exitForm(evt);
        }
      });
      frame.getContentPane().add(mpanel);
      frame.setSize(1280,54);
      frame.setVisible(true);
   
   }
   
}
