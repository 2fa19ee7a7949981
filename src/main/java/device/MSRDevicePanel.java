/*
 * Runs a JavaPOS check-health test on a magnetic stripe reader from a Swing panel and shows the
 * outcome. Each of the three buttons follows the same path: runDevice opens, claims and enables
 * the shared MSR control, checkHealth runs at one level (internal, external or interactive), the
 * result and the device's health text go into the two text fields, and stopDevice closes the
 * control. setLogicalName must be called before any button is pressed, because every test opens
 * the device by that name. Each step is traced to the console through out, and parent turns
 * JavaPOS error codes into readable text.
 */
package device;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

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
 * SUCCESS and FAILED come in through the implemented interfaces, and JposConst supplies the
 * JPOS_CH_* check levels passed to checkHealth.
 */
public class MSRDevicePanel extends JPanel implements Const, JposConst {

	/**
	 * Device name passed to msr.open at the start of every test; it stays null until
	 * setLogicalName is called.
	 */
	private String logicalName;

	/**
	 * One MSR control is reused for every test; it is open only from runDevice until the matching
	 * stopDevice, never between button presses.
	 */
	private MSR msr = new MSR();

	/**
	 * Fetched once when the panel is built and used only to map error codes from JposException
	 * into message text.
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

	private JTextField jTextField1;

	private JTextField jTextField2;

	public MSRDevicePanel() {
		// Builds the widgets only; the device is not touched until a button is pressed.
		initComponents();
	}

	public void setLogicalName(String name) {
		logicalName = name;
	}

	/**
	 * Opens, claims and enables the device in that order, since each JavaPOS step requires the one
	 * before it. On SUCCESS the device is left open, claimed and enabled, and the caller must call
	 * stopDevice. On failure the error is already shown in the result field and the device is
	 * already closed where it had been opened.
	 */
	public int runDevice() {
		int stage = 0;
		try {
			out(">>>MSR OPEN START");
			msr.open(logicalName);
			out("<<<MSR OPEN SUCCESS");
			stage++;

			out(">>>MSR Claim START");
			// Waits up to 100 milliseconds for exclusive access before the claim fails.
			msr.claim(100);
			out("<<<MSR Claim SUCCESS");
			stage++;

			out(">>>MSR DeviceEnable START");
			msr.setDeviceEnabled(true);
			out("<<<MSR DeviceEnable SUCCESS");
			return SUCCESS;
		} catch (JposException e) {

			// stage counts the steps that succeeded before the exception: 0 means open failed,
			// 1 means claim failed, 2 means enable failed. It picks both the message and whether a
			// close is needed.
			switch (stage) {
			// Open failed, so there is nothing to close and stopDevice is skipped.
			case 0:
				out("***MSR OPEN ERROR : "
						+ parent.getErrorMes(e.getErrorCode()));
				jTextField1.setText("OPEN ERROR : "
						+ parent.getErrorMes(e.getErrorCode()));
				// Clears any health text left over from an earlier test so it is not shown next to
				// this error.
				jTextField2.setText("");
				break;

			case 1:
				out("***MSR Claim ERROR : "
						+ parent.getErrorMes(e.getErrorCode()));
				jTextField1.setText("Claim ERROR : "
						+ parent.getErrorMes(e.getErrorCode()));
				jTextField2.setText("");
				// Open had succeeded, so the control is closed before returning.
				stopDevice();
				break;

			case 2:
				out("***MSR DeviceEnable ERROR : "
						+ parent.getErrorMes(e.getErrorCode()));
				jTextField1.setText("DeviceEnable ERROR : "
						+ parent.getErrorMes(e.getErrorCode()));
				jTextField2.setText("");
				// Both open and claim had succeeded; the close here ends that session as well.
				stopDevice();
				break;
			}
			// Every failed step returns FAILED, and callers only test for SUCCESS. Only JposException
			// is caught, so any other exception leaves without a close.
			return FAILED;
		}
	}

	/**
	 * Ends a test by closing the control, with no separate disable or release step before it. A
	 * close error is only logged to the console and reported as FAILED; the text fields are not
	 * changed.
	 */
	public int stopDevice() {
		try {
			out(">>>MSR CLOSE START");
			msr.close();
			out("<<<MSR CLOSE SUCCESS");
			return SUCCESS;
		} catch (JposException e) {
			out("!!!MSR CLOSE ERROR : " + parent.getErrorMes(e.getErrorCode()));
			return FAILED;
		}
	}

	/**
	 * Console trace. The prefixes mark the step: >>> for a start, <<< for a success, *** for an
	 * error during a test and !!! for an error on close.
	 */
	private void out(String mes) {
		System.out.println(mes);
	}

	/**
	 * Resets both result fields; nothing inside this class calls it, so the owner of the panel
	 * decides when results are cleared.
	 */
	public void clearText() {
		jTextField1.setText("");
		jTextField2.setText("");
	}

	/**
	 * Builds the nested layout: jPanel1 holds jPanel2, which stacks the grey "MSR" title
	 * (jPanel5), the button row (jPanel3) and the result area (jPanel4) from top to bottom. All
	 * sizes are fixed pixel values that fit the 580 by 400 preferred size.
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

		setPreferredSize(new Dimension(580, 400));
		jPanel1.setPreferredSize(new Dimension(580, 400));
		jPanel2.setBackground(new Color(225, 231, 255));
		jPanel2.setPreferredSize(new Dimension(580, 400));
		jPanel3.setPreferredSize(new Dimension(245, 70));
		// One row with any number of columns, so the three buttons share the row's width equally.
		jPanel3.setLayout(new GridLayout(1, 0));

		jButton1.setBackground(new Color(225, 231, 255));
		jButton1.setFont(new Font("Arial", Font.BOLD, 18));
		jButton1.setText("Internal");
		jButton1.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		// Each button forwards its click to its own handler, which selects the check-health level.
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jPanel3.add(jButton1);

		jButton2.setBackground(new Color(225, 231, 255));
		jButton2.setFont(new Font("Arial", Font.BOLD, 18));
		jButton2.setText("External");
		jButton2.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.RAISED));
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jPanel3.add(jButton2);

		jButton3.setBackground(new Color(225, 231, 255));
		jButton3.setFont(new Font("Arial", Font.BOLD, 18));
		jButton3.setText("Interactive");
		jButton3.setBorder(new javax.swing.border.SoftBevelBorder(
				javax.swing.border.BevelBorder.RAISED));
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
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

		// Stacks the "Result:" label, the result field, the "CheckHealthText:" label and the
		// health-text field. The 425 and 132 pixel gaps keep space to the right of the label and
		// of the fixed 400-pixel-wide fields.
		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout
				.setHorizontalGroup(jPanel4Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel4Layout
										.createSequentialGroup()
										.add(
												jPanel4Layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(
																jPanel4Layout
																		.createParallelGroup(
																				GroupLayout.LEADING)
																		.add(
																				jLabel2,
																				GroupLayout.DEFAULT_SIZE,
																				532,
																				Short.MAX_VALUE)
																		.add(
																				jPanel4Layout
																						.createSequentialGroup()
																						.add(
																								jLabel1)
																						.addPreferredGap(
																								LayoutStyle.RELATED,
																								425,
																								GroupLayout.PREFERRED_SIZE))
																		.add(
																				jPanel4Layout
																						.createSequentialGroup()
																						.add(
																								jTextField1,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE)
																						.addPreferredGap(
																								LayoutStyle.RELATED,
																								132,
																								GroupLayout.PREFERRED_SIZE)))
														.add(
																jPanel4Layout
																		.createSequentialGroup()
																		.add(
																				jTextField2,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.RELATED,
																				132,
																				GroupLayout.PREFERRED_SIZE)))
										.add(28, 28, 28)));
		jPanel4Layout
				.setVerticalGroup(jPanel4Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel4Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(jLabel1)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												jTextField1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(jLabel2)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												jTextField2,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(28, Short.MAX_VALUE)));
		jPanel5.setBackground(new Color(225, 231, 255));
		jPanel5.setPreferredSize(new Dimension(100, 50));

		jLabel3.setFont(new Font("Arial Black", Font.PLAIN, 32));
		jLabel3.setForeground(new Color(153, 153, 153));
		jLabel3.setText("MSR");

		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout
				.setHorizontalGroup(jPanel5Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel5Layout
										.createSequentialGroup()
										.add(jLabel3)
										.addContainerGap(482, Short.MAX_VALUE)));
		jPanel5Layout
				.setVerticalGroup(jPanel5Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel5Layout
										.createSequentialGroup()
										.add(jLabel3)
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		// Keeps the title at a fixed 50 pixels tall above the buttons and results. The gap of at
		// least 85 pixels below them stretches to fill any extra height.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel2Layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(
																GroupLayout.TRAILING,
																jPanel4,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(
																jPanel5,
																GroupLayout.DEFAULT_SIZE,
																560,
																Short.MAX_VALUE)
														.add(
																jPanel3,
																GroupLayout.DEFAULT_SIZE,
																560,
																Short.MAX_VALUE))
										.addContainerGap()));
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								jPanel2Layout
										.createSequentialGroup()
										.add(
												jPanel5,
												GroupLayout.PREFERRED_SIZE,
												50,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												jPanel3,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												jPanel4,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(85,
												Short.MAX_VALUE)));
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.add(
												jPanel2,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel2,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE));
		// Fixes the outer panel at 580 pixels wide, the same as the preferred size set above.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(jPanel1, GroupLayout.PREFERRED_SIZE,
				580, GroupLayout.PREFERRED_SIZE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel1,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE));
	}

	/**
	 * Interactive check. If runDevice fails it has already reported the error and closed the
	 * device where needed, so the handler simply returns.
	 */
	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		if (runDevice() != SUCCESS) {
			return;
		}
		try {
			out(">>>MSR INTERACTIVE CheckHealth START");
			msr.checkHealth(JPOS_CH_INTERACTIVE);
			out("<<<MSR INTERACTIVE CheckHealth SUCCESS");
			// Only the outcome is shown here; the device's own description is read in the next
			// step.
			jTextField1.setText("SUCCESS");
		} catch (JposException e) {
			out("***MSR INTERACTIVE CheckHealth FAIL");
			jTextField1.setText("FAIL : "
					+ parent.getErrorMes(e.getErrorCode()));
		}
		// Read in its own try so the health text is still shown after a failed check; if reading
		// it fails, the field is cleared instead.
		try {
			jTextField2.setText(msr.getCheckHealthText());
		} catch (JposException e) {
			jTextField2.setText("");
		}
		// Runs whether the check passed or failed, so a JposException from checkHealth never
		// leaves the device open.
		stopDevice();
	}

	/**
	 * External check; same open, check, read text and close sequence as the interactive handler,
	 * at level JPOS_CH_EXTERNAL.
	 */
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		if (runDevice() != SUCCESS) {
			return;
		}
		try {
			out(">>>MSR EXTERNAL CheckHealth START");
			msr.checkHealth(JPOS_CH_EXTERNAL);
			out("<<<MSR EXTERNAL CheckHealth SUCCESS");
			jTextField1.setText("SUCCESS");
		} catch (JposException e) {
			out("***MSR EXTERNAL CheckHealth FAIL");
			jTextField1.setText("FAIL : "
					+ parent.getErrorMes(e.getErrorCode()));
		}
		try {
			jTextField2.setText(msr.getCheckHealthText());
		} catch (JposException e) {
			jTextField2.setText("");
		}
		stopDevice();
	}

	/**
	 * Internal check; same sequence again, at level JPOS_CH_INTERNAL.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		if (runDevice() != SUCCESS) {
			return;
		}
		try {
			out(">>>MSR INTERNAL CheckHealth START");
			msr.checkHealth(JPOS_CH_INTERNAL);
			out("<<<MSR INTERNAL CheckHealth SUCCESS");
			jTextField1.setText("SUCCESS");
		} catch (JposException e) {
			out("***MSR INTERNAL CheckHealth FAIL");
			jTextField1.setText("FAIL : "
					+ parent.getErrorMes(e.getErrorCode()));
		}
		try {
			jTextField2.setText(msr.getCheckHealthText());
		} catch (JposException e) {
			jTextField2.setText("");
		}
		// Closing here lets the next button press open and claim the device again from the start.
		stopDevice();
	}
}
