/*
 * Shows a Swing panel that runs JavaPOS health checks on a scanner chosen by logical name and
 * displays the outcome. Each of the three buttons calls runDevice to open, claim and enable the
 * shared Scanner. It then calls checkHealth at the internal, external or interactive level, reads
 * the check-health text, and ends with stopDevice to close the device. runDevice cleans up after
 * its own failures, so a handler returns at once when it does not get SUCCESS. Progress lines go
 * to standard output through out, while the two text fields show the result and the device's
 * check-health text.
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
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

import jpos.JposConst;
import jpos.JposException;
import jpos.Scanner;
import jpos.events.DataEvent;
import jpos.events.DataListener;
import jpos.events.DirectIOEvent;
import jpos.events.DirectIOListener;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Implements the four JavaPOS listener interfaces so that it can register itself on the Scanner.
 * JposConst supplies the JPOS_CH_ health-check levels, and the SUCCESS and FAILED results come
 * from Const.
 */
public class ScannerDevicePanel extends JPanel implements Const,JposConst,DataListener,StatusUpdateListener,DirectIOListener,ErrorListener{

    /**
     * Logical device name as known to the JavaPOS configuration. Set it with setLogicalName before
     * any button is pressed, because runDevice passes it straight to open.
     */
    private String               logicalName;
    /**
     * A single Scanner control is created with the panel and reused by every button press. Each
     * press opens it again, and the handler ends by calling stopDevice to close it.
     */
    private Scanner              scanner = new Scanner();
    /**
     * Shared CheckHealthPanel obtained once at construction. This panel uses it only to turn
     * JposException error codes into readable text through getErrorMes.
     */
    private CheckHealthPanel     parent  = CheckHealthPanel.getObj();
    
    public ScannerDevicePanel() {
        // Builds the widget tree only. The device is not touched until a button is pressed.
        initComponents();
    }

    public void setLogicalName(String name) { 
        logicalName = name;
    }

    /**
     * Brings the scanner to the enabled state in the JavaPOS order open, claim, setDeviceEnabled,
     * and returns SUCCESS only when all three pass. stage records how far it got, so the catch
     * knows what to report and whether to undo. For example, if claim throws, stage is 1: the
     * Result field shows the Claim error, stopDevice closes the opened device, and FAILED is
     * returned.
     */
    public int runDevice(){
        int stage = 0;
        
        try{
            out(">>>Scanner OPEN START");
            scanner.open(logicalName);
            out("<<<Scanner OPEN SUCCESS");
            // Set only after open returns, so an exception from open is still reported with stage
            // 0 and no close is attempted on a device that never opened.
            stage = 1;

            /**
             * add Listener
             */
            scanner.addDataListener(this);
            // Listeners are added only once open has succeeded and before claim. A claim or enable
            // failure therefore finds all four in place for stopDevice to remove.
            scanner.addDirectIOListener(this);
            scanner.addErrorListener(this);
            scanner.addStatusUpdateListener(this);

            out(">>>Scanner Claim START");
            // Claim waits up to 100 milliseconds for exclusive access to the device. A failure
            // here is reported with stage 1.
            scanner.claim(100);
            out("<<<Scanner Claim SUCCESS");
            // Stage 2 means any later exception came from setDeviceEnabled, while the device is
            // open and claimed. stopDevice then closes it.
            stage = 2;

            out(">>>Scanner DeviceEnable START");
            // The device must be enabled before checkHealth can run. On success the device is left
            // open, claimed and enabled, and the calling button handler owns closing it.
            scanner.setDeviceEnabled(true);
            out("<<<Scanner DeviceEnable SUCCESS");
            return SUCCESS;
          
        }catch(JposException e){
            // Each case logs the error, writes it to the Result field and clears the check-health
            // field, so no text from an earlier run stays on screen.
            switch(stage){
            case 0:
                out("***Scanner OPEN ERROR : " + parent.getErrorMes(e.getErrorCode()));
                jTextField1.setText("OPEN ERROR : " + parent.getErrorMes(e.getErrorCode()));
                jTextField2.setText("");
                break;
            case 1:
                out("***Scanner Claim ERROR : " + parent.getErrorMes(e.getErrorCode()));
                jTextField1.setText("Claim ERROR : " + parent.getErrorMes(e.getErrorCode()));
                jTextField2.setText("");
                stopDevice();
                break;
            case 2:
                out("***Scanner DeviceEnable ERROR : " + parent.getErrorMes(e.getErrorCode()));
                jTextField1.setText("DeviceEnable ERROR : " + parent.getErrorMes(e.getErrorCode()));
                jTextField2.setText("");
                stopDevice();
                break;
            default:
            }
            // FAILED tells the handler that cleanup has already been done here, so it returns
            // without calling stopDevice.
            return FAILED;
        }
    }
    
    /**
     * The single teardown step for runDevice and the button handlers. Under JavaPOS, close also
     * releases a claimed device. Returns 0 on success and 1 on failure; a failure is only logged
     * and leaves the text fields untouched. The listeners that runDevice added are removed first,
     * so the reused Scanner holds each of them once.
     */
    public int stopDevice(){
         // Removal runs before close even when runDevice stopped at claim or enable, matching the
         // four adds it made after open.
         scanner.removeDataListener(this);
         scanner.removeDirectIOListener(this);
         scanner.removeErrorListener(this);
         scanner.removeStatusUpdateListener(this);
         try{
            out(">>>Scanner CLOSE START");
            // Close is the only JavaPOS call here that can throw. Its errors go to the console
            // with the !!! prefix, distinct from the *** prefix used for open, claim, enable and
            // check-health failures.
            scanner.close();
            out("<<<Scanner CLOSE SUCCESS");
            return SUCCESS;
        }catch(JposException e){
            out("!!!Scanner CLOSE ERROR : " + parent.getErrorMes(e.getErrorCode()));
            return FAILED;
        }
    }

    /**
     * All progress lines go to standard output: >>> marks a step starting, <<< its success, *** a
     * failure also shown to the user, and !!! a close failure.
     */
    private void out (String mes){
        System.out.println(mes);
    }

    /**
     * Resets both result fields to empty. The device state is not changed.
     */
    public void clearText(){
        jTextField1.setText("");
        jTextField2.setText("");
    }

    /**
     * These handlers are registered in runDevice, and removed in stopDevice, so the service has
     * listeners to deliver to. Every event is deliberately ignored.
     */
    public void dataOccurred(DataEvent e){}
    public void statusUpdateOccurred(StatusUpdateEvent e){}
    public void directIOOccurred(DirectIOEvent e){}
    public void errorOccurred(ErrorEvent e){}
    
    /**
     * Builds a fixed-size nested layout. This panel holds jPanel1, which holds jPanel2, which
     * stacks three areas top to bottom: the title strip jPanel5, the button row jPanel3 and the
     * result area jPanel4. All of them share one pale blue background.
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

        // jPanel1 and the outer layout both pin jPanel2 at its preferred size, so this 576 by 324
        // sets the overall size of the whole panel.
        jPanel2.setBackground(new Color(225, 231, 255));
        jPanel2.setPreferredSize(new Dimension(576, 324));
        // GridLayout with one row and zero columns puts every added button side by side in
        // equal-width cells, so the three buttons split the row evenly.
        jPanel3.setLayout(new GridLayout(1, 0));

        jPanel3.setPreferredSize(new Dimension(245, 70));
        jButton1.setBackground(new Color(225, 231, 255));
        jButton1.setFont(new Font("Arial", Font.BOLD, 18));
        jButton1.setText("Internal");
        jButton1.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        // Each button's listener forwards to its own handler. The three handlers differ only in
        // the health-check level passed to checkHealth and the wording of their log lines.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel3.add(jButton1);

        jButton2.setBackground(new Color(225, 231, 255));
        jButton2.setFont(new Font("Arial", Font.BOLD, 18)); // NOI18N
        jButton2.setText("External");
        jButton2.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel3.add(jButton2);

        jButton3.setBackground(new Color(225, 231, 255));
        jButton3.setFont(new Font("Arial", Font.BOLD, 18)); // NOI18N
        jButton3.setText("Interactive");
        jButton3.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton3);

        jPanel4.setBackground(new Color(225, 231, 255));

        jLabel1.setFont(new Font("Arial Black", Font.PLAIN, 28)); // NOI18N
        jLabel1.setText("Result:");

        // Result line. It shows SUCCESS, FAIL with the mapped error message, or the setup error
        // written by runDevice.
        jTextField1.setFont(new Font("Arial", Font.BOLD, 14));
        jTextField1.setPreferredSize(new Dimension(400, 23));

        jLabel2.setFont(new Font("Arial Black", Font.PLAIN, 28)); // NOI18N
        jLabel2.setText("CheckHealthText:");

        // Shows the text read from getCheckHealthText after a check, or stays empty when that text
        // cannot be read.
        jTextField2.setFont(new Font("Arial", Font.BOLD, 14));
        jTextField2.setPreferredSize(new Dimension(400, 23));

        // Labels and fields in jPanel4 form one left-aligned column. The second field is followed
        // by a preferred gap of 140 in the horizontal group. The vertical group ends with a
        // container gap that prefers 28 and may stretch.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                                                      .add(jPanel4Layout.createSequentialGroup().add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                                                                                                                  .add(jLabel2,
                                                                                                                       GroupLayout.DEFAULT_SIZE,
                                                                                                                       540,
                                                                                                                       Short.MAX_VALUE)
                                                                                                                  .add(jLabel1)
                                                                                                                  .add(jTextField1,
                                                                                                                       GroupLayout.PREFERRED_SIZE,
                                                                                                                       GroupLayout.DEFAULT_SIZE,
                                                                                                                       GroupLayout.PREFERRED_SIZE)
                                                                                                                  .add(jPanel4Layout.createSequentialGroup().add(jTextField2,
                                                                                                                                                                 GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                 GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                 GroupLayout.PREFERRED_SIZE)
                                                                                                                                    .addPreferredGap(LayoutStyle.RELATED,
                                                                                                                                                     140,
                                                                                                                                                     GroupLayout.PREFERRED_SIZE)))
                                                                        .addContainerGap()));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(jPanel4Layout.createSequentialGroup().addContainerGap().add(jLabel1)
                                                                      .addPreferredGap(LayoutStyle.RELATED)
                                                                      .add(jTextField1,
                                                                           GroupLayout.PREFERRED_SIZE,
                                                                           GroupLayout.DEFAULT_SIZE,
                                                                           GroupLayout.PREFERRED_SIZE)
                                                                      .addPreferredGap(LayoutStyle.RELATED)
                                                                      .add(jLabel2).addPreferredGap(LayoutStyle.RELATED)
                                                                      .add(jTextField2,
                                                                           GroupLayout.PREFERRED_SIZE,
                                                                           GroupLayout.DEFAULT_SIZE,
                                                                           GroupLayout.PREFERRED_SIZE)
                                                                      .addContainerGap(28,
                                                                                       Short.MAX_VALUE)));
        jPanel5.setBackground(new Color(225, 231, 255));
        jPanel5.setPreferredSize(new Dimension(100, 50));

        jLabel3.setFont(new Font("Arial Black", Font.PLAIN, 32)); // NOI18N
        jLabel3.setForeground(new Color(153, 153, 153));
        // Title text for the strip at the top of the panel, drawn in grey.
        jLabel3.setText("Scanner");

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The title label sits at the top left, followed by a trailing container gap that prefers
        // 410 and may grow.
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                                                      .add(jPanel5Layout.createSequentialGroup().add(jLabel3)
                                                                        .addContainerGap(410,
                                                                                         Short.MAX_VALUE)));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(jPanel5Layout.createSequentialGroup().add(jLabel3)
                                                                      .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                                                       Short.MAX_VALUE)));
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // jPanel4 is aligned trailing and may grow without limit. The button row and title strip
        // each prefer a width of 552 and may also stretch.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                                      .add(jPanel2Layout.createSequentialGroup().addContainerGap().add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                                                                                                                    .add(org.jdesktop.layout.GroupLayout.TRAILING,
                                                                                                                                         jPanel4,
                                                                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                                                                         Short.MAX_VALUE)
                                                                                                                                    .add(jPanel3,
                                                                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                                                                         552,
                                                                                                                                         Short.MAX_VALUE)
                                                                                                                                    .add(jPanel5,
                                                                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                                                                         552,
                                                                                                                                         Short.MAX_VALUE))
                                                                        .addContainerGap()));
        // Vertically the title strip is fixed at 50 and the button row keeps its preferred height,
        // set to 70 above. jPanel4 takes whatever height remains.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(jPanel2Layout.createSequentialGroup().add(jPanel5,
                                                                                                   GroupLayout.PREFERRED_SIZE,
                                                                                                   50,
                                                                                                   GroupLayout.PREFERRED_SIZE)
                                                                      .addPreferredGap(LayoutStyle.RELATED)
                                                                      .add(jPanel3,
                                                                           GroupLayout.PREFERRED_SIZE,
                                                                           GroupLayout.DEFAULT_SIZE,
                                                                           GroupLayout.PREFERRED_SIZE)
                                                                      .addPreferredGap(LayoutStyle.RELATED).add(jPanel4,
                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                Short.MAX_VALUE)
                                                                      .addContainerGap()));
        // jPanel1, and then this panel, each wrap their single child at exactly its preferred size
        // in both directions, so neither layer resizes its content.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                                      .add(jPanel2, GroupLayout.PREFERRED_SIZE,
                                                           GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(jPanel2, GroupLayout.PREFERRED_SIZE,
                                                         GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                             GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1,
                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                    GroupLayout.PREFERRED_SIZE));
    } 

    /**
     * Runs the interactive health check. If runDevice fails it has already reported and cleaned
     * up, so the handler simply returns. Otherwise the Result field gets SUCCESS or the mapped
     * error message.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        if(runDevice() != SUCCESS) return;

        try{
            out(">>>Scanner INTERACTIVE CheckHealth START");
            scanner.checkHealth(JPOS_CH_INTERACTIVE);
            out("<<<Scanner INTERACTIVE CheckHealth SUCCESS");
            jTextField1.setText("SUCCESS");

        }catch(JposException e){
            out("***Scanner INTERACTIVE CheckHealth FAIL");
            jTextField1.setText("FAIL : " + parent.getErrorMes(e.getErrorCode()));
        }

        // The check-health text is read whether checkHealth succeeded or threw. If reading it
        // throws as well, the field is emptied instead.
        try{
            jTextField2.setText(scanner.getCheckHealthText());
        }catch(JposException e){
            jTextField2.setText("");
        }
        // Reached on every path that passed runDevice, because both try blocks catch their own
        // JposException. The device is therefore always handed to stopDevice here.
        stopDevice();
    }

    /**
     * Same sequence as the interactive handler, but passes JPOS_CH_EXTERNAL. The Result field gets
     * SUCCESS or the mapped error, the check-health text is read either way, and stopDevice closes
     * the device at the end.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        if(runDevice() != SUCCESS) return;

        try{
            out(">>>Scanner EXTERNAL CheckHealth START");
            scanner.checkHealth(JPOS_CH_EXTERNAL);
            out("<<<Scanner EXTERNAL CheckHealth SUCCESS");
            jTextField1.setText("SUCCESS");

        }catch(JposException e){
            out("***Scanner EXTERNAL CheckHealth FAIL");
            jTextField1.setText("FAIL : " + parent.getErrorMes(e.getErrorCode()));
        }

        try{
            jTextField2.setText(scanner.getCheckHealthText());
        }catch(JposException e){
            jTextField2.setText("");
        }
        stopDevice();
    }

    /**
     * Same sequence as the other two handlers, but passes JPOS_CH_INTERNAL. A runDevice failure
     * returns early with cleanup already done. Otherwise the result and check-health text are
     * shown before stopDevice closes the device.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        if(runDevice() != SUCCESS) return;

        try{
            out(">>>Scanner INTERNAL CheckHealth START");
            scanner.checkHealth(JPOS_CH_INTERNAL);
            out("<<<Scanner INTERNAL CheckHealth SUCCESS");
            jTextField1.setText("SUCCESS");

        }catch(JposException e){
            out("***Scanner INTERNAL CheckHealth FAIL");
            jTextField1.setText("FAIL : " + parent.getErrorMes(e.getErrorCode()));
        }

        try{
            jTextField2.setText(scanner.getCheckHealthText());
        }catch(JposException e){
            jTextField2.setText("");
        }
        stopDevice();
    }
    
    /**
     * Widgets below are all created in initComponents, which the constructor calls before any
     * handler can run.
     */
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
     * Written by runDevice on setup errors and by the button handlers after checkHealth, and
     * emptied by clearText.
     */
    private JTextField jTextField1;
    /**
     * Holds the device's check-health text. It is cleared on setup errors, on a failed text read
     * and by clearText.
     */
    private JTextField jTextField2;

}
