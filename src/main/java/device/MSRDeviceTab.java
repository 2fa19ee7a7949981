/*
 * Runs a JavaPOS CheckHealth test on an MSR device and shows the outcome in a Swing tab. Each of
 * the three buttons calls runDevice, which opens the device under the name given to
 * setLogicalName, claims it and enables it. Only when runDevice returns SUCCESS does the handler
 * run checkHealth at the internal, external or interactive level, write the result and the
 * device's health text into the two text fields, and then close the device with stopDevice. One
 * MSR instance is reused for every run, and progress and errors are printed to standard output.
 */
package device;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

import jpos.JposConst;
import jpos.JposException;
import jpos.MSR;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Implements Const and JposConst so that their constants, such as the JPOS_CH_* health levels, can
 * be used without qualification.
 */
public class MSRDeviceTab extends JPanel implements Const,JposConst
{

  /**
   * Passed to msr.open on every run; it stays null until setLogicalName is called.
   */
  private String logicalName;
  /**
   * A single control object serves every test; each button press opens it and ends by closing it
   * again.
   */
  private MSR msr = new MSR();
  /**
   * Fetched once at construction and used only to turn JposException error codes into message text
   * through getErrorMes.
   */
  private CheckHealthPanel parent = CheckHealthPanel.getObj();
  private JButton jButton1;
  private JButton jButton2;
  private JButton jButton3;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;
  /**
   * jTextField1 shows the result line (SUCCESS, FAIL or a setup error); jTextField2 shows the
   * device's CheckHealthText.
   */
  private JTextField jTextField1;
  private JTextField jTextField2;


  /**
   * Builds every widget here, so the text fields are non-null before any handler or runDevice
   * writes to them.
   */
  public MSRDeviceTab() {
	initComponents();
  }



  public void setLogicalName(String name) {
	logicalName = name;
  }

  /**
   * stage counts the completed setup steps: 0 before open succeeds, 1 after open, 2 after claim.
   * The catch block uses it to tell which step threw. For example, if claim throws, stage is 1, so
   * "Claim ERROR" is shown and stopDevice closes the device that open succeeded on. SUCCESS is
   * returned only when all three steps pass, leaving the device open, claimed and enabled for the
   * caller.
   */
  public int runDevice() {
	int stage = 0;
	try {
	  out(">>>MSR OPEN START");
	  msr.open(logicalName);
	  out("<<<MSR OPEN SUCCESS");
	  stage++;
	  out(">>>MSR Claim START");
	  // The argument is the JavaPOS claim timeout in milliseconds, so this waits up to 100 ms for
	  // exclusive access.
	  msr.claim(100);
	  out("<<<MSR Claim SUCCESS");
	  stage++;
	  out(">>>MSR DeviceEnable START");
	  msr.setDeviceEnabled(true);
	  out("<<<MSR DeviceEnable SUCCESS");
	  return SUCCESS;
	}
	catch (JposException e) {
	  // Each case writes the same error message to the console and to the result field, differing
	  // only in the step name.
	  switch (stage) {
		case 0:
		  out("***MSR OPEN ERROR : " + parent.getErrorMes(e.getErrorCode()));
		  jTextField1.setText("OPEN ERROR : " +
							  parent.getErrorMes(e.getErrorCode()));
		  // Blanks the health text so text left over from an earlier run is not shown next to the
		  // new error.
		  jTextField2.setText("");

		  // No stopDevice here, because open itself failed and there is nothing to close.
		  break;
		case 1:
		  out("***MSR Claim ERROR : " + parent.getErrorMes(e.getErrorCode()));
		  jTextField1.setText("Claim ERROR : " +
							  parent.getErrorMes(e.getErrorCode()));
		  jTextField2.setText("");
		  stopDevice();
		  break;
		case 2:
		  out("***MSR DeviceEnable ERROR : " +
			  parent.getErrorMes(e.getErrorCode()));
		  jTextField1.setText("DeviceEnable ERROR : " +
							  parent.getErrorMes(e.getErrorCode()));
		  jTextField2.setText("");
		  // Claim had already succeeded when enabling failed, so the device is closed before
		  // returning.
		  stopDevice();
		  break;
	  }
	  // FAILED tells the button handlers to skip the health check; any needed close has already
	  // been done above.
	  return FAILED;
	}
  }

  /**
   * Closes msr and reports the result; a failing close is logged with the "!!!" prefix and returns
   * FAILED, while the button handlers call this without reading the return value.
   */
  public int stopDevice() {
	try {
	  out(">>>MSR CLOSE START");
	  msr.close();
	  out("<<<MSR CLOSE SUCCESS");
	  return SUCCESS;
	}
	catch (JposException e) {
	  out("!!!MSR CLOSE ERROR : " + parent.getErrorMes(e.getErrorCode()));
	  return FAILED;
	}
  }

  /**
   * All progress goes to standard output: ">>>" marks a step starting, "<<<" its success, "***" or
   * "!!!" an error.
   */
  private void out(String mes) {
	System.out.println(mes);
  }

  /**
   * Resets both fields to empty so the tab shows no earlier result.
   */
  public void clearText() {
	jTextField1.setText("");
	jTextField2.setText("");
  }

  /**
   * Nests the panels as this, jPanel1, then jPanel2, which stacks jPanel5 (the title), jPanel3
   * (the buttons) and jPanel4 (labels and fields) from top to bottom.
   */
  private void initComponents() {
    jPanel1 = new JPanel();
    jPanel2 = new JPanel();
    jPanel3 = new JPanel();
    jButton1 = new JButton();
    jButton2 = new JButton();
    jButton3 = new JButton();
    jPanel4 = new JPanel();
    jLabel1 = new JLabel();
    jTextField1 = new JTextField();
    jLabel2 = new JLabel();
    jTextField2 = new JTextField();
    jPanel5 = new JPanel();
    jLabel3 = new JLabel();

    jPanel2.setBackground(new Color(225, 231, 255));
    jPanel2.setPreferredSize(new Dimension(576, 324));
    // One row with any number of columns, so the three buttons share the width equally.
    jPanel3.setLayout(new GridLayout(1, 0));

    jPanel3.setPreferredSize(new Dimension(245, 70));
    jButton1.setBackground(new Color(225, 231, 255));
    jButton1.setFont(new Font("Arial", Font.BOLD, 18));
    jButton1.setText("Internal");
    jButton1.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    // Each button is wired to its own handler, and each handler runs one CheckHealth level.
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });

    jPanel3.add(jButton1);

    jButton2.setBackground(new Color(225, 231, 255));
    jButton2.setFont(new Font("Arial", Font.BOLD, 18));
    jButton2.setText("External");
    jButton2.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton2ActionPerformed(evt);
      }
    });

    jPanel3.add(jButton2);

    jButton3.setBackground(new Color(225, 231, 255));
    jButton3.setFont(new Font("Arial", Font.BOLD, 18));
    jButton3.setText("Interactive");
    jButton3.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    jButton3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton3ActionPerformed(evt);
      }
    });

    jPanel3.add(jButton3);

    jPanel4.setBackground(new Color(225, 231, 255));
    jLabel1.setFont(new Font("Arial Black", Font.PLAIN, 28));
    jLabel1.setText("Result:");
    jTextField1.setFont(new Font("Arial", Font.BOLD, 14));
    jTextField1.setMinimumSize(new Dimension(400, 23));
    jTextField1.setPreferredSize(new Dimension(400, 23));
    jLabel2.setFont(new Font("Arial Black", Font.PLAIN, 28));
    jLabel2.setText("CheckHealthText:");
    jTextField2.setFont(new Font("Arial", Font.BOLD, 14));
    jTextField2.setMinimumSize(new Dimension(400, 23));
    jTextField2.setPreferredSize(new Dimension(400, 23));
    // Both text fields keep their 400-pixel preferred width, with a trailing gap, and each label
    // sits above its field.
    GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel4Layout.createSequentialGroup()
        .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
          .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel2, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
            .add(jPanel4Layout.createSequentialGroup()
              .add(jLabel1)
              .addPreferredGap(LayoutStyle.RELATED, 421, GroupLayout.PREFERRED_SIZE))
            .add(jPanel4Layout.createSequentialGroup()
              .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.RELATED, 128, GroupLayout.PREFERRED_SIZE)))
          .add(jPanel4Layout.createSequentialGroup()
            .add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED, 128, GroupLayout.PREFERRED_SIZE)))
        .add(24, 24, 24))
    );
    jPanel4Layout.setVerticalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel4Layout.createSequentialGroup()
        .addContainerGap()
        .add(jLabel1)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jLabel2)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(28, Short.MAX_VALUE))
    );
    jPanel5.setBackground(new Color(225, 231, 255));
    jPanel5.setPreferredSize(new Dimension(100, 50));
    jLabel3.setFont(new Font("Arial Black", Font.PLAIN, 32));
    jLabel3.setForeground(new Color(153, 153, 153));
    jLabel3.setText("MSR");
    GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
    jPanel5.setLayout(jPanel5Layout);
    jPanel5Layout.setHorizontalGroup(
      jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel5Layout.createSequentialGroup()
        .add(jLabel3)
        .addContainerGap(474, Short.MAX_VALUE))
    );
    jPanel5Layout.setVerticalGroup(
      jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel5Layout.createSequentialGroup()
        .add(jLabel3)
        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(jPanel5, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
          .add(jPanel3, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE))
        .addContainerGap())
    );
    // The title panel is fixed at 50 pixels high; the button and result panels keep their
    // preferred heights.
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
      .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
        .add(jPanel5, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    );
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    );
  }

  /**
   * The result field reflects only whether checkHealth threw. The health text is read afterwards
   * in any case, so a failed check can still show the device's own text. The device is closed at
   * the end on both paths.
   */
  private void jButton3ActionPerformed(ActionEvent evt) {
	if (runDevice() != SUCCESS) {
	  return;
	}
	//Open,Claim,DeviceEnable Statusがすべて成功したかどうか？
	try {
	  out(">>>MSR INTERACTIVE CheckHealth START");
	  // Interactive level, which under JavaPOS may involve the operator before the call returns.
	  msr.checkHealth(JPOS_CH_INTERACTIVE);
	  out("<<<MSR INTERACTIVE CheckHealth SUCCESS");
	  jTextField1.setText("SUCCESS");
	}
	catch (JposException e) {
	  out("***MSR INTERACTIVE CheckHealth FAIL");
	  jTextField1.setText("FAIL : " + parent.getErrorMes(e.getErrorCode()));
	}
	// A separate try, so a failed checkHealth still reaches the text read and stopDevice; if the
	// read throws, the field is blanked.
	try {
	  jTextField2.setText(msr.getCheckHealthText());
	}
	catch (JposException e) {
	  jTextField2.setText("");
	}
	// Closes the device so the next button press can open it again from the start.
	stopDevice();

  }

  /**
   * Follows the same steps as the interactive handler but requests the external health check.
   */
  private void jButton2ActionPerformed(ActionEvent evt) {
	if (runDevice() != SUCCESS) {
	  return;
	}
	//Open,Claim,DeviceEnable Statusがすべて成功したかどうか？
	try {
	  out(">>>MSR EXTERNAL CheckHealth START");
	  msr.checkHealth(JPOS_CH_EXTERNAL);
	  out("<<<MSR EXTERNAL CheckHealth SUCCESS");
	  jTextField1.setText("SUCCESS");
	}
	catch (JposException e) {
	  out("***MSR EXTERNAL CheckHealth FAIL");
	  jTextField1.setText("FAIL : " + parent.getErrorMes(e.getErrorCode()));
	}
	try {
	  jTextField2.setText(msr.getCheckHealthText());
	}
	catch (JposException e) {
	  jTextField2.setText("");
	}
	stopDevice();
  }

  /**
   * Follows the same steps as the other handlers but requests the internal health check.
   */
  private void jButton1ActionPerformed(ActionEvent evt) {
	if (runDevice() != SUCCESS) {
	  return;
	}

	//Open,Claim,DeviceEnable Statusがすべて成功したかどうか？
	try {
	  out(">>>MSR INTERNAL CheckHealth START");
	  msr.checkHealth(JPOS_CH_INTERNAL);
	  out("<<<MSR INTERNAL CheckHealth SUCCESS");
	  jTextField1.setText("SUCCESS");
	}
	catch (JposException e) {
	  out("***MSR INTERNAL CheckHealth FAIL");
	  jTextField1.setText("FAIL : " + parent.getErrorMes(e.getErrorCode()));
	}
	try {
	  // Reads the text even when checkHealth failed above, so the device's description of the
	  // failure can still be shown.
	  jTextField2.setText(msr.getCheckHealthText());
	}
	catch (JposException e) {
	  jTextField2.setText("");
	}
	stopDevice();

  }

}
