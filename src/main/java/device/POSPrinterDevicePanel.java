/*
 * Provides a Swing panel that runs a JavaPOS printer health check at one of three levels. Each of
 * the three buttons follows the same sequence. runDevice opens, claims and enables the single
 * POSPrinter held in a field. checkHealth then runs with that button's level, the printer's health
 * text is read back, and stopDevice closes the device. Outcomes appear in two text fields, and
 * progress lines go to standard output. setLogicalName must be called before any button is
 * pressed, because runDevice opens whatever name was last stored.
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
import jpos.POSPrinter;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 *
 * POSPrinterのテストを行う
 */
public class POSPrinterDevicePanel extends JPanel implements Const, JposConst {
    //論理名
    private String logicalName;
    //接続しているデバイス
    private jpos.POSPrinter posprinter = new POSPrinter();
    //親クラスへの参照
    private CheckHealthPanel parent = CheckHealthPanel.getObj();

    //コンポーネント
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
     * jTextField1 shows the outcome of the last step that ran, and jTextField2 shows the service's
     * health text. runDevice, the handlers and clearText all write to these two fields.
     */
    private JTextField jTextField1;
    private JTextField jTextField2;

    /** Creates new form POSPrinterDevicePanel */
    public POSPrinterDevicePanel() {
        // Every component field stays null until initComponents runs, so the other methods rely on
        // the constructor having completed.
        initComponents();
    }

    /**
     * Only stores the name. Nothing is reopened here, so a new name takes effect on the next
     * button press, when runDevice calls open.
     */
    public void setLogicalName(String name) {
        logicalName = name;
    }

    /**
     * Opens, claims and enables the device.
     * @return 0 on success, 1 on failure
     */
    public int runDevice() {
        //処理段階
        int stage = 0;
        // stage counts the completed steps so the catch can tell which call threw: 0 for open,
        // 1 for claim, 2 for enable.
        try {
            out(">>>POSPrinter OPEN START");
            //デバイス接続
            posprinter.open(logicalName);
            out("<<<POSPrinter OPEN SUCCESS");
            stage++;

            // Under JavaPOS the claim argument is a timeout in milliseconds. If another holder
            // keeps the printer, this waits up to 100 ms and then throws, which lands in the stage
            // 1 branch.
            out(">>>POSPrinter Claim START");
            //占有設定
            posprinter.claim(100);
            out("<<POSPrinter <Claim SUCCESS");
            stage++;

            // stage is not incremented after this step because enable is the last call that can
            // throw, and its failure is reported as stage 2.
            out(">>>POSPrinter DeviceEnable START");
            //デバイスを有効にする
            posprinter.setDeviceEnabled(true);
            out("<<<POSPrinter DeviceEnable SUCCESS");

            // On this path the device is left open, claimed and enabled, and the caller is
            // responsible for closing it through stopDevice.
            return SUCCESS;
        } catch (JposException e) {
            // An open failure leaves nothing to close, so only stages 1 and 2 call stopDevice. The
            // default branch is never reached because stage never exceeds 2.
            switch (stage) {
                case (0):
                    // The shared parent's getErrorMes turns the JavaPOS error code into display
                    // text. Each branch calls it twice, once for the console and once for the
                    // field.
                    out("***POSPrinter OPEN ERROR : " + parent.getErrorMes(e.getErrorCode()));
                    jTextField1.setText("OPEN ERROR : " + parent.getErrorMes(e.getErrorCode()));
                    // Blanking the health text keeps a value from an earlier run from being shown
                    // beside this new error.
                    jTextField2.setText("");
                    break;
                case (1):
                    out("***POSPrinter Claim ERROR : " + parent.getErrorMes(e.getErrorCode()));
                    jTextField1.setText("Claim ERROR : " + parent.getErrorMes(e.getErrorCode()));
                    jTextField2.setText("");
                    //デバイス解放
                    stopDevice();
                    break;
                case (2):
                    out("***POSPrinter DeviceEnable ERROR : " + parent.getErrorMes(e.getErrorCode()));
                    jTextField1.setText("DeviceEnable ERROR : " + parent.getErrorMes(e.getErrorCode()));
                    jTextField2.setText("");
                    //デバイス解放
                    stopDevice();
                    break;
                default:
                    break;
            }
            // Every failing stage returns the same FAILED value, so a caller cannot tell which
            // step failed from the result. Only the text field and console output record that.
            return FAILED;
        }
    }

    /**
     * Closes the device.
     * @return 0 on success, 1 on failure
     */
    public int stopDevice() {
        // Under JavaPOS rules, close also releases a claimed device. A single call therefore
        // undoes both a partial and a full runDevice.
        try {
            out(">>>POSPrinter CLOSE START");
            posprinter.close();
            out("<<<POSPrinter CLOSE SUCCESS");
            return SUCCESS;
        } catch (JposException e) {
            // A close failure is only printed. The fields are left alone, so the result field
            // keeps the health-check outcome already written.
            out("!!!POSPrinter CLOSE ERROR : " + parent.getErrorMes(e.getErrorCode()));
        }
        return FAILED;
    }

    /**
     * Console prefixes follow one pattern: ">>>" marks a start, "<<<" a success, "***" a step
     * failure and "!!!" a close failure.
     */
    private void out(String mes) {
        System.out.println(mes);
    }

    /**
     * Resets only the displayed text and leaves the device state unchanged.
     */
    public void clearText() {
        jTextField1.setText("");
        jTextField2.setText("");
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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

        // The outer layout below pins jPanel1 at 580 px wide with min, preferred and max all at
        // preferred size, so the panel does not stretch horizontally.
        setPreferredSize(new Dimension(580, 400));

        jPanel1.setPreferredSize(new Dimension(580, 400));

        jPanel2.setBackground(new Color(225, 231, 255));
        jPanel2.setPreferredSize(new Dimension(580, 400));

        jPanel3.setPreferredSize(new Dimension(245, 70));
        // GridLayout(1, 0) puts the buttons in one row with equal widths. For example, when
        // jPanel2's layout gives this row its preferred 560 px, each of the three buttons gets
        // about 186 px.
        jPanel3.setLayout(new GridLayout(1, 0));

        jButton1.setBackground(new Color(225, 231, 255));
        jButton1.setFont(new Font("Arial", Font.BOLD, 18));
        jButton1.setText("Internal");
        jButton1.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        // Swing runs these listeners on the event dispatch thread. The device calls in the
        // handlers therefore block the UI until they return, including the claim wait.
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
        jTextField1.setPreferredSize(new Dimension(400, 23));

        jLabel2.setFont(new Font("Arial Black", Font.PLAIN, 28));
        jLabel2.setText("CheckHealthText:");

        jTextField2.setFont(new Font("Arial", Font.BOLD, 14));
        jTextField2.setPreferredSize(new Dimension(400, 23));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // jLabel1, jLabel2 and jTextField1 share a column followed by a fixed 28 px gap.
        // jTextField2 sits in its own sequential group ending with a container gap, and both
        // fields keep their 400 px preferred width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2, GroupLayout.DEFAULT_SIZE, 532, Short.MAX_VALUE)
                    .add(jLabel1)
                    .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(28, 28, 28))
            .add(jPanel4Layout.createSequentialGroup()
                .add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Stacks the Result label, its field, the CheckHealthText label and its field. A bottom
        // gap then prefers 102 px and may grow without limit, absorbing any spare height.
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
                .addContainerGap(102, Short.MAX_VALUE))
        );

        jPanel5.setBackground(new Color(225, 231, 255));
        jPanel5.setPreferredSize(new Dimension(100, 50));

        jLabel3.setFont(new Font("Arial Black", Font.PLAIN, 32));
        jLabel3.setForeground(new Color(153, 153, 153));
        jLabel3.setText("POSPrinter");

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The title label sits at the left edge, followed by a gap that prefers 369 px and can
        // grow, so the label never stretches.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jLabel3)
                .addContainerGap(369, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jLabel3)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel3, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel5, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The title strip jPanel5 is fixed at 50 px and the button row keeps its preferred height.
        // jPanel4 takes whatever height remains, up to Short.MAX_VALUE.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.PREFERRED_SIZE, 580, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Interactive CheckHealth
     * @param evt
     */
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        // On failure runDevice has already reported the error, blanked the health text and, after
        // an open succeeded, closed the device. Returning here skips the check and avoids a second
        // close.
        if (runDevice() != SUCCESS) {
            return;
        }

        try {
            out(">>>POSPrinter INTERACTIVE CheckHealth START");
            // A failed check is caught separately from runDevice's failures. Reading the health
            // text and closing still happen after it.
            posprinter.checkHealth(JPOS_CH_INTERACTIVE);
            out("<<<POSPrinter INTERACTIVE CheckHealth SUCCESS");
            jTextField1.setText("SUCCESS");
        } catch (JposException e) {
            out("***POSPrinter INTERACTIVE CheckHealth FAIL");
            jTextField1.setText("FAIL : " + parent.getErrorMes(e.getErrorCode()));
        }

        try {
            // The health text is read even after a failed check, so whatever the service reports
            // is still shown. If the read itself throws, the field is blanked.
            jTextField2.setText(posprinter.getCheckHealthText());
        } catch (JposException e) {
            jTextField2.setText("");
        }

        // Closing after every press means each press starts from a closed device. The return value
        // is ignored because stopDevice does its own logging.
        stopDevice();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * External CheckHealth
     * @param evt
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Same sequence as the interactive handler. Only the level passed to checkHealth and the
        // console labels differ.
        if (runDevice() != SUCCESS) {
            return;
        }

        try {
            out(">>>POSPrinter EXTERNAL CheckHealth START");
            // JPOS_CH_EXTERNAL comes from the implemented JposConst interface.
            posprinter.checkHealth(JPOS_CH_EXTERNAL);
            out("<<<POSPrinter EXTERNAL CheckHealth SUCCESS");
            jTextField1.setText("SUCCESS");
        } catch (JposException e) {
            out("***POSPrinter EXTERNAL CheckHealth FAIL");
            jTextField1.setText("FAIL : " + parent.getErrorMes(e.getErrorCode()));
        }

        try {
            // As in the other handlers, a failed read leaves an empty field rather than the text
            // from an earlier press.
            jTextField2.setText(posprinter.getCheckHealthText());
        } catch (JposException e) {
            jTextField2.setText("");
        }

        stopDevice();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Internal CheckHealth
     * @param evt
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Same sequence again, here for the internal level wired to jButton1.
        if (runDevice() != SUCCESS) {
            return;
        }

        try {
            out(">>>POSPrinter INTERNAL CheckHealth START");
            // JPOS_CH_INTERNAL is likewise inherited from JposConst.
            posprinter.checkHealth(JPOS_CH_INTERNAL);
            out("<<<POSPrinter INTERNAL CheckHealth SUCCESS");
            jTextField1.setText("SUCCESS");
        } catch (JposException e) {
            out("***POSPrinter INTERNAL CheckHealth FAIL");
            jTextField1.setText("FAIL : " + parent.getErrorMes(e.getErrorCode()));
        }

        try {
            jTextField2.setText(posprinter.getCheckHealthText());
        } catch (JposException e) {
            jTextField2.setText("");
        }

        // Runs whether or not the check succeeded, so the printer is always released before the
        // handler returns.
        stopDevice();
    }//GEN-LAST:event_jButton1ActionPerformed

}
