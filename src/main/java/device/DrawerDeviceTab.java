/*
 * Presents a Swing tab that checks a JavaPOS cash drawer's health at one of three levels chosen by
 * button. A press runs a fixed sequence on the shared CashDrawer: runDevice opens it under the
 * logical name set through setLogicalName, claims it and enables it. The handler then calls
 * checkHealth and reads getCheckHealthText, and stopDevice closes the device. Outcomes land in two
 * text fields, and each step is also printed to standard output. Error codes are turned into
 * messages by the CheckHealthPanel fetched when the tab is constructed.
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

import jpos.CashDrawer;
import jpos.JposConst;
import jpos.JposException;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DrawerDeviceTab extends JPanel implements Const,JposConst {
    /**
     * Must be set through setLogicalName before a button is pressed; until then it is null and
     * open receives null.
     */
    private String logicalName;
	
	/**
	 * Shared by all three handlers; each press reopens it, and the press closes it again before
	 * the handler returns.
	 */
	private CashDrawer drawer = new CashDrawer();	
	/**
	 * Fetched at construction and used only for getErrorMes, which maps a JposException error code
	 * to the message shown and logged.
	 */
	private CheckHealthPanel parent = CheckHealthPanel.getObj();
	
	public DrawerDeviceTab() {
		initComponents();
	}
	
	public void setLogicalName(String logical) {
		this.logicalName = logical;
	}
	
	/**
	 * Opens, claims and enables the drawer, returning SUCCESS only after all three steps succeed.
	 * Any JposException stops the sequence. The message names the step that failed, both fields
	 * are updated, the device is closed only when open had succeeded, and FAILED is returned. For
	 * example, an enable failure leaves stage at 2, so the DeviceEnable branch runs and stopDevice
	 * closes the open, claimed drawer.
	 */
	public int runDevice() {
		/* Open, Claim and Enable */
		int stage = 0;
		// stage counts the completed steps, so in the catch 0 means open failed, 1 means claim
		// failed and 2 means enable failed.
		try {
			out(">>>Drawer OPEN START");
			drawer.open(logicalName);
			out("<<<Drawer OPEN SUCCESS");
			stage++;
			
			out(">>>Drawer Claim START");
			// The claim gives up after 100 milliseconds if another holder keeps the device; the
			// resulting exception reaches the stage 1 branch.
			drawer.claim(100);
			out("<<Drawer <Claim SUCCESS");
			stage++;
			
			out(">>>Drawer DeviceEnable START");
			drawer.setDeviceEnabled(true);
			out("<<<Drawer DeviceEnable SUCCESS");
			return SUCCESS;
			
		} catch (JposException e) {
			switch (stage) {
			// Nothing was opened, so there is nothing to close.
			case 0:
				out("***Drawer OPEN ERROR : " + parent.getErrorMes(e.getErrorCode()));
				jTextField1.setText("OPEN ERROR : " + parent.getErrorMes(e.getErrorCode()));
				jTextField2.setText("");
				break;
			// Opened but unclaimed; closing returns the device to its unopened state for the next
			// press.
			case 1:
				out("***Drawer Claim ERROR : " + parent.getErrorMes(e.getErrorCode()));
				jTextField1.setText("Claim ERROR : " + parent.getErrorMes(e.getErrorCode()));
				jTextField2.setText("");
				stopDevice();
				break;
			// Opened and claimed; close also releases the claim.
			case 2:
				out("***Drawer DeviceEnable ERROR : " + parent.getErrorMes(e.getErrorCode()));
				jTextField1.setText("DeviceEnable ERROR : " + parent.getErrorMes(e.getErrorCode()));
				jTextField2.setText("");
				stopDevice();
				break;
			}
			return FAILED;
		}
	}
	
	/**
	 * Returns SUCCESS after a clean close, or FAILED after logging the error text; no caller here
	 * checks the value, so a close failure appears only on standard output.
	 */
	public int stopDevice() {
		try {
				out(">>>Drawer CLOSE START");
				drawer.close();
				out("<<<Drawer CLOSE SUCCESS");
				return SUCCESS;
    	} catch (JposException e) {
        	out("!!!Drawer CLOSE ERROR : " + parent.getErrorMes(e.getErrorCode()));
        	return FAILED;
    	}
	}
	
	/**
	 * Writes a progress or error line to standard output; the fields show only outcomes.
	 */
	private void out(String mes){
		System.out.println(mes);
	}
	
	/**
	 * Empties both text fields; the drawer state is left as it is.
	 */
	public void clearText(){
		jTextField1.setText("");
		jTextField2.setText("");
	}
	
	/**
	 * Lays out a 576 by 324 light blue area holding a gray heading, a single row of the Internal,
	 * External and Interactive buttons, and a result area with two labelled fields. jTextField1
	 * takes the outcome line and jTextField2 the check-health text.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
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
	
		//======== jPanel1 ========
		{
	
			//======== jPanel2 ========
			{
				jPanel2.setBackground(new Color(225, 231, 255));
				jPanel2.setPreferredSize(new Dimension(576, 324));
	
				//======== jPanel3 ========
				{
					// One row with as many columns as buttons, each button getting an equal share
					// of the width.
					jPanel3.setLayout(new GridLayout(1, 0));
					jPanel3.setPreferredSize(new Dimension(245, 70));
	
					//---- jButton1 ----
					jButton1.setBackground(new Color(225, 231, 255));
					jButton1.setFont(new Font("Arial", Font.BOLD, 18));
					jButton1.setText("Internal");
					jButton1.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					// Each button calls its own handler, and the handlers differ only in the
					// health-check level passed to checkHealth.
					jButton1.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							jButton1ActionPerformed(e);
						}
					});
					jPanel3.add(jButton1);
	
					//---- jButton2 ----
					jButton2.setBackground(new Color(225, 231, 255));
					jButton2.setFont(new Font("Arial", Font.BOLD, 18));
					jButton2.setText("External");
					jButton2.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					jButton2.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							jButton2ActionPerformed(e);
						}
					});
					jPanel3.add(jButton2);
	
					//---- jButton3 ----
					jButton3.setBackground(new Color(225, 231, 255));
					jButton3.setFont(new Font("Arial", Font.BOLD, 18));
					jButton3.setText("Interactive");
					jButton3.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					jButton3.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							jButton3ActionPerformed(e);
						}
					});
					jPanel3.add(jButton3);
				}
	
				//======== jPanel4 ========
				{
					jPanel4.setBackground(new Color(225, 231, 255));
	
					//---- jLabel1 ----
					jLabel1.setFont(new Font("Arial Black", Font.PLAIN, 28));
					jLabel1.setText("Result:");
	
					//---- jTextField1 ----
					jTextField1.setFont(new Font("Arial", Font.BOLD, 14));
					jTextField1.setPreferredSize(new Dimension(400, 23));
	
					//---- jLabel2 ----
					jLabel2.setFont(new Font("Arial Black", Font.PLAIN, 28));
					jLabel2.setText("CheckHealthText:");
	
					//---- jTextField2 ----
					jTextField2.setFont(new Font("Arial", Font.BOLD, 14));
					jTextField2.setPreferredSize(new Dimension(400, 23));
	
					GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
					jPanel4.setLayout(jPanel4Layout);
					// All four result widgets share one left-aligned column, followed by a fixed
					// 24-pixel gap.
					jPanel4Layout.setHorizontalGroup(
						jPanel4Layout.createParallelGroup()
							.add(jPanel4Layout.createSequentialGroup()
								.add(jPanel4Layout.createParallelGroup()
									.add(jLabel2, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
									.add(jLabel1)
									.add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.add(24, 24, 24))
					);
					// The stretchable gap before jTextField2 absorbs extra height, keeping that
					// field 28 pixels from the bottom edge.
					jPanel4Layout.setVerticalGroup(
						jPanel4Layout.createParallelGroup()
							.add(jPanel4Layout.createSequentialGroup()
								.addContainerGap()
								.add(jLabel1)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jLabel2)
								.addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(28, 28, 28))
					);
				}
	
				//======== jPanel5 ========
				{
					jPanel5.setBackground(new Color(225, 231, 255));
					jPanel5.setPreferredSize(new Dimension(100, 50));
	
					//---- jLabel3 ----
					jLabel3.setFont(new Font("Arial Black", Font.PLAIN, 32));
					jLabel3.setForeground(new Color(153, 153, 153));
					jLabel3.setText("Drawer");
	
					GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
					jPanel5.setLayout(jPanel5Layout);
					jPanel5Layout.setHorizontalGroup(
						jPanel5Layout.createParallelGroup()
							.add(jPanel5Layout.createSequentialGroup()
								.add(jLabel3)
								.addContainerGap(427, Short.MAX_VALUE))
					);
					jPanel5Layout.setVerticalGroup(
						jPanel5Layout.createParallelGroup()
							.add(jPanel5Layout.createSequentialGroup()
								.add(jLabel3)
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					);
				}
	
				GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
				jPanel2.setLayout(jPanel2Layout);
				jPanel2Layout.setHorizontalGroup(
					jPanel2Layout.createParallelGroup()
						.add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
							.addContainerGap()
							.add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
								.add(GroupLayout.LEADING, jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(GroupLayout.LEADING, jPanel3, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
								.add(GroupLayout.LEADING, jPanel5, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE))
							.addContainerGap())
				);
				// The heading stays 50 pixels high and the buttons keep their preferred height, so
				// the result panel takes any remaining height.
				jPanel2Layout.setVerticalGroup(
					jPanel2Layout.createParallelGroup()
						.add(jPanel2Layout.createSequentialGroup()
							.add(jPanel5, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.RELATED)
							.add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.RELATED)
							.add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addContainerGap())
				);
			}
	
			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup()
					.add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			);
			jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup()
					.add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			);
		}
	
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup()
				.add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup()
				.add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		);
	}//GEN-END:initComponents

	/**
	 * Interactive-level check. It returns immediately when runDevice fails, since the error is
	 * already shown and any opened device closed. Otherwise it shows SUCCESS or FAIL with the
	 * error text, then fills the second field from getCheckHealthText whatever the check's
	 * outcome, and finally closes the drawer.
	 */
	private void jButton3ActionPerformed(ActionEvent e) {
		if(runDevice() != SUCCESS)
			return;
			
		/* CheckHealth */
		try {
			out(">>>Drawer INTERACTIVE CheckHealth START");
			drawer.checkHealth(JPOS_CH_INTERACTIVE);
			out("<<<Drawer INTERACTIVE CheckHealth SUCCESS");
			jTextField1.setText("SUCCESS");
        } catch (JposException ex) {
        	out("***Drawer INTERACTIVE CheckHealth FAIL");
        	jTextField1.setText("FAIL : " + parent.getErrorMes(ex.getErrorCode()));
        }
        
        /* getCheckHealthText */
        try {
			// Attempted even after a failed checkHealth; a JposException here blanks the field so
			// stale text from an earlier press is not shown.
			jTextField2.setText(drawer.getCheckHealthText());
        } catch (JposException je) {
        	jTextField2.setText("");
        }	
        // Runs on each path past runDevice, leaving the drawer closed and ready to be reopened by
        // the next press.
        stopDevice();
	}

	/**
	 * Identical flow to the interactive handler, with JPOS_CH_EXTERNAL as the level.
	 */
	private void jButton2ActionPerformed(ActionEvent e) {
		if(runDevice() != SUCCESS)
			return;
	    
        
        /* CheckHealth */
        try {
			out(">>>Drawer EXTERNAL CheckHealth START");
			drawer.checkHealth(JPOS_CH_EXTERNAL);
			out("<<<Drawer EXTERNAL CheckHealth SUCCESS");
			jTextField1.setText("SUCCESS");
        } catch (JposException ex) {
        	out("***Drawer EXTERNAL CheckHealth FAIL");
        	jTextField1.setText("FAIL : " + parent.getErrorMes(ex.getErrorCode()));
        }
        
        /* getCheckHealthText */
        try {
			jTextField2.setText(drawer.getCheckHealthText());
        } catch (JposException je) {
        	jTextField2.setText("");
        }	
        stopDevice();
	}

	/**
	 * Identical flow to the interactive handler, with JPOS_CH_INTERNAL as the level.
	 */
	private void jButton1ActionPerformed(ActionEvent e) {
		if(runDevice() != SUCCESS)
			return;
	    
        
        /* CheckHealth */
        try {
			out(">>>Drawer INTERNAL CheckHealth START");
			drawer.checkHealth(JPOS_CH_INTERNAL);
			out("<<<Drawer INTERNAL CheckHealth SUCCESS");
			jTextField1.setText("SUCCESS");
        } catch (JposException ex) {
        	out("***Drawer INTERNAL CheckHealth FAIL");
        	jTextField1.setText("FAIL : " + parent.getErrorMes(ex.getErrorCode()));
        }
        
        /* getCheckHealthText */
        try {
			jTextField2.setText(drawer.getCheckHealthText());
        } catch (JposException je) {
        	jTextField2.setText("");
        }	
        stopDevice();
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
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
	 * Outcome line: SUCCESS, FAIL with error text, or the setup step that failed.
	 */
	private JTextField jTextField1;
	/**
	 * Shows the text from getCheckHealthText, or stays blank when setup fails or the read throws.
	 */
	private JTextField jTextField2;
	// End of variables declaration//GEN-END:variables	
	
}
