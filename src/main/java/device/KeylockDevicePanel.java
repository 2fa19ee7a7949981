/*
 * Runs a JavaPOS health check on a Keylock device from a small Swing panel with three buttons, one
 * for each check level. Each button handler calls runDevice to open the device under the stored
 * logical name and enable it. It then calls checkHealth with its level, shows the outcome and the
 * device's health text in two text fields, and finally calls stopDevice to close the device.
 * setLogicalName must be called before any button is pressed, because runDevice opens whatever
 * name is stored at that moment. Error codes are turned into readable text through the shared
 * CheckHealthPanel object, and every step is echoed to standard output.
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
import jpos.Keylock;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel for one Keylock; it implements Const for the SUCCESS and FAILED results and JposConst for
 * the JPOS_CH_* health-check levels.
 */
public class KeylockDevicePanel extends javax.swing.JPanel implements  Const  , JposConst{

	/**
	 * Logical device name passed to open; stays null until setLogicalName is called.
	 */
	private String logicalName;
	/**
	 * One Keylock control reused across button presses; each press that opens it successfully also
	 * closes it, so the same object goes through an open-close cycle per check.
	 */
	private Keylock keylock = new Keylock();
	/**
	 * Fetched once when the panel is built; used only for getErrorMes, which maps a JposException
	 * error code to the text shown in the fields and the log.
	 */
	private CheckHealthPanel parent = CheckHealthPanel.getObj();

    public KeylockDevicePanel() {
        initComponents();
    }

	/**
	 * The name is read only by the open call in runDevice, so it takes effect on the next button
	 * press.
	 */
	public void setLogicalName(String name) {
		logicalName = name;
	}

	/** Opens and enables the keylock; returns 0 on success, 1 on failure. */
	public int runDevice() {
		// Counts completed steps so the catch block knows which call failed: 0 means open threw, 1
		// means open worked and setDeviceEnabled threw.
		int stage =0;
		try {
			// ＯＰＥＮ
			out(">>>Keylock OPEN START");
			keylock.open(logicalName);
			out("<<<Keylock OPEN SUCCESS");

			// Advanced only after open returns, so a failure past this point is known to leave the
			// device open.
			stage++;
			// デバイス有効化
			out(">>>Keylock DeviceEnable START");
			keylock.setDeviceEnabled(true);
			out("<<<Keylock DeviceEnable SUCCESS");


			// The device is left open and enabled here; the caller owns it and must call
			// stopDevice.
			return SUCCESS;

		} catch(JposException e) {

            // Both failure branches write the error to the result field and blank the health-text
            // field, so text from an earlier check does not stay on screen.
            switch(stage) {
            case 0:
				out("***Keylock OPEN ERROR : " + parent.getErrorMes(e.getErrorCode()));
				jTextField1.setText("OPEN ERROR : " + parent.getErrorMes(e.getErrorCode()));
				jTextField2.setText("");
				break;
            case 1:
				out("***Keylock DeviceEnable ERROR : " + parent.getErrorMes(e.getErrorCode()));
				jTextField1.setText("DeviceEnable ERROR : " + parent.getErrorMes(e.getErrorCode()));
				jTextField2.setText("");
				// Open succeeded but enable failed, so the device is closed here; in case 0
				// nothing was opened and close is skipped.
				stopDevice();
				break;
            }

			// On FAILED the button handlers return at once, so their checkHealth and stopDevice
			// calls are not reached.
			return FAILED;
		}
	}

	/**
	 * Closes the keylock and reports the outcome; a close error is only logged with a "!!!"
	 * prefix, the text fields are left unchanged, and the handlers ignore the returned value.
	 */
	public int stopDevice() {
		try {
			// ＣＬＯＳＥ
			out(">>>Keylock CLOSE START");
			keylock.close();
			out("<<<Keylock CLOSE SUCCESS");

			return SUCCESS;

		} catch(JposException e) {
			out("!!!Keylock CLOSE ERROR : " + parent.getErrorMes(e.getErrorCode()));
			
			return FAILED;

		}
	}

	/**
	 * Progress lines go to standard output: ">>>" marks a step starting, "<<<" its success, and
	 * "***" or "!!!" a failure.
	 */
	private void out(String mes) {
		System.out.println(mes);
	}

	/**
	 * Blanks both result fields without touching the device.
	 */
	public void clearText() {

		jTextField1.setText("");
		jTextField2.setText("");
	}

    /**
     * Builds the nested panels: jPanel1 holds jPanel2, which holds the tinted jPanel3. Inside it,
     * the title panel jPanel6 sits on top, the button row jPanel4 below it and the result area
     * jPanel5 at the bottom.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jPanel5 = new JPanel();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jLabel2 = new JLabel();
        jTextField2 = new JTextField();
        jPanel6 = new JPanel();
        jLabel3 = new JLabel();

        setPreferredSize(new Dimension(580, 400));
        jPanel1.setPreferredSize(new Dimension(580, 400));
        jPanel2.setPreferredSize(new Dimension(580, 400));
        jPanel3.setBackground(new Color(225, 231, 255));
        jPanel3.setPreferredSize(new Dimension(580, 400));
        jPanel4.setPreferredSize(new Dimension(245, 70));
        // One row with as many columns as there are components, so the three buttons split the
        // row's width equally.
        jPanel4.setLayout(new GridLayout(1, 0));

        jButton1.setBackground(new Color(225, 231, 255));
        jButton1.setFont(new Font("Arial", Font.BOLD, 18));
        jButton1.setText("Internal");
        jButton1.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        // A zero preferred size leaves the buttons' size to the grid layout of jPanel4.
        jButton1.setPreferredSize(new Dimension(0, 0));
        // Each button forwards to its own handler, which runs inside the listener, so the panel
        // does not repaint until open, check and close have all returned.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel4.add(jButton1);

        jButton2.setBackground(new Color(225, 231, 255));
        jButton2.setFont(new Font("Arial", Font.BOLD, 18));
        jButton2.setText("External");
        jButton2.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        jButton2.setPreferredSize(new Dimension(0, 0));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel4.add(jButton2);

        jButton3.setBackground(new Color(225, 231, 255));
        jButton3.setFont(new Font("Arial", Font.BOLD, 18));
        jButton3.setText("Interactive");
        jButton3.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        jButton3.setPreferredSize(new Dimension(0, 0));
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jPanel4.add(jButton3);

        jPanel5.setBackground(new Color(225, 231, 255));
        jLabel1.setFont(new Font("Arial Black", Font.PLAIN, 28));
        jLabel1.setText("Result:");

        jTextField1.setFont(new Font("Arial", Font.BOLD, 14));
        jTextField1.setPreferredSize(new Dimension(400, 23));

        jLabel2.setFont(new Font("Arial Black", Font.PLAIN, 28));
        jLabel2.setText("CheckHealthText:");

        jTextField2.setFont(new Font("Arial", Font.BOLD, 14));
        jTextField2.setMinimumSize(new Dimension(300, 23));
        jTextField2.setPreferredSize(new Dimension(400, 23));

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // Labels and fields are stacked left-aligned in one column; the trailing gap of at least
        // 160 pixels can grow, keeping the fields at their preferred 400-pixel width.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE)
                    .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(160, Short.MAX_VALUE))
        );
        // Vertical order is label, result field, label, health-text field, with small related gaps
        // and a stretchable bottom gap of at least 39 pixels.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(39, Short.MAX_VALUE))
        );
        jPanel6.setBackground(new Color(225, 231, 255));
        jPanel6.setPreferredSize(new Dimension(100, 50));
        jLabel3.setFont(new Font("Arial Black", Font.PLAIN, 32));
        jLabel3.setForeground(new Color(153, 153, 153));
        jLabel3.setText("Keylock");

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .add(jLabel3)
                .addContainerGap(418, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .add(jLabel3)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The three inner panels share one left-aligned column between container gaps; the title
        // and button panels start at 560 pixels wide and may stretch.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel6, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel4, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Title fixed at 50 pixels high, then the buttons and the result area at preferred height;
        // leftover space falls into a bottom gap of at least 74 pixels.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel6, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(74, Short.MAX_VALUE))
        );
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The outer panel pins jPanel2 to 580 pixels wide, matching the preferred width set on the
        // containers above.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2, GroupLayout.PREFERRED_SIZE, 580, GroupLayout.PREFERRED_SIZE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }//GEN-END:initComponents

	/**
	 * Interactive check: opens and enables the device, requests JPOS_CH_INTERACTIVE and shows the
	 * outcome; if runDevice fails, its message is already on screen and nothing more happens.
	 */
	private void jButton3ActionPerformed(ActionEvent evt){//GEN-FIRST:event_jButton3ActionPerformed
		if(runDevice() != SUCCESS) {

			return;
		}

		try {
			out(">>>Keylock INTERACTIVE CheckHealth START");
			// A JposException here does not end the sequence: the failure is shown, and the code
			// still reads the health text and closes the device.
			keylock.checkHealth(JPOS_CH_INTERACTIVE);
			out("<<<Keylock INTERACTIVE CheckHealth SUCCESS");

			jTextField1.setText("SUCCESS");

		} catch(JposException e) {

			out("***Keylock INTERACTIVE CheckHealth FAIL");

			jTextField1.setText("FAIL : " + parent.getErrorMes(e.getErrorCode()));
		}

		// Read even when checkHealth failed, since the device is still open; if the read itself
		// throws, the field is blanked instead of keeping old text.
		try {
			jTextField2.setText(keylock.getCheckHealthText());
		} catch(JposException e) {
			jTextField2.setText("");
		}

		// Reached after either outcome of checkHealth, so a successful open is paired with a close
		// whatever the check returned.
		stopDevice();

	}//GEN-LAST:event_jButton3ActionPerformed

	/**
	 * External check: the same open, check, show and close sequence as the interactive handler,
	 * with JPOS_CH_EXTERNAL as the level.
	 */
	private void jButton2ActionPerformed(ActionEvent evt){//GEN-FIRST:event_jButton2ActionPerformed
		if(runDevice() != SUCCESS) {
			return;
		}

		try {
			out(">>>Keylock EXTERNAL CheckHealth START");
			keylock.checkHealth(JPOS_CH_EXTERNAL);
			out("<<<Keylock EXTERNAL CheckHealth SUCCESS");

			jTextField1.setText("SUCCESS");

		} catch(JposException e) {

			out("***Keylock EXTERNAL CheckHealth FAIL");

			jTextField1.setText("FAIL : " + parent.getErrorMes(e.getErrorCode()));
		}

		try {
			jTextField2.setText(keylock.getCheckHealthText());
		} catch(JposException e) {
			jTextField2.setText("");
		}

		stopDevice();

	}//GEN-LAST:event_jButton2ActionPerformed

	/**
	 * Internal check: the same sequence, with JPOS_CH_INTERNAL as the level.
	 */
	private void jButton1ActionPerformed(ActionEvent evt){//GEN-FIRST:event_jButton1ActionPerformed
		if(runDevice() != SUCCESS) {
			return;
		}

		try {
			out(">>>Keylock INTERNAL CheckHealth START");
			keylock.checkHealth(JPOS_CH_INTERNAL);
			out("<<<Keylock INTERNAL CheckHealth SUCCESS");

			jTextField1.setText("SUCCESS");

		} catch(JposException e) {

			out("***Keylock INTERNAL CheckHealth FAIL");

			jTextField1.setText("FAIL : " + parent.getErrorMes(e.getErrorCode()));
		}

		try {
			jTextField2.setText(keylock.getCheckHealthText());
		} catch(JposException e) {
			jTextField2.setText("");
		}

		stopDevice();

	}//GEN-LAST:event_jButton1ActionPerformed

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
    private JPanel jPanel6;
    /**
     * Result field, holding "SUCCESS", "FAIL : " with the mapped error, or the open or enable
     * error written by runDevice.
     */
    private JTextField jTextField1;
    /**
     * Health-text field, holding what getCheckHealthText returns after the check, or empty when
     * that read fails or the device could not be opened and enabled.
     */
    private JTextField jTextField2;
    // End of variables declaration//GEN-END:variables

}
