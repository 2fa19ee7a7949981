/*
 * Builds a Swing window that lists the configured point-of-sale devices in a tree and shows one
 * device panel per logical name. The constructor builds the widgets first. init then reads a table
 * of rows from ConfigPanel, and setPanel turns each row into a tree leaf under a per-category
 * parent, plus a card in jPanel3 keyed by that logical name. Selecting a leaf makes
 * jTree1ValueChanged find the name in the matching POSDeviceLogicalNameList list and flip the
 * CardLayout to that card. Activation reloads the table while no names are held, and closing the
 * window clears the text of the stored device panels.
 */
package device;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import jpos.JposConst;

/**
 * Implements JposConst so getErrorMes can use the JPOS_E_ constants without qualifying them.
 */
public class CheckHealthPanel extends javax.swing.JFrame implements JposConst{
    /**
     * Each of these six fields holds only the most recently created panel of its kind; the full
     * sets live in the matching ArrayLists below.
     */
    private DrawerDevicePanel drawer;
    private KeylockDevicePanel keylock;
    private LIUDevicePanel liu ;
    private MSRDevicePanel msr ;
    private ScannerDevicePanel scanner ;
    private POSPrinterDevicePanel posprinter ;
    private ConfigPanel config;
    /**
     * Set by the constructor before init runs, so getObj returns the latest window built; it stays
     * null until one is constructed.
     */
    public static CheckHealthPanel obj = null;
    /**
     * Rows from ConfigPanel.getData. Column 0 is the category and column 1 the logical name; for
     * keylocks, column 4 picks which name list is used.
     */
    private Object [][] localdata;
    /**
     * Panels created by setPanel, kept so dest can call clearText on each one and then empty the
     * list.
     */
    private ArrayList drawerList;
    private ArrayList keylockList;
    private ArrayList liuList;
    private ArrayList msrList;
    private ArrayList scannerList;
    private ArrayList printerList;
    /**
     * Logical names per device kind, which double as the card keys in jPanel3. When all seven
     * lists are empty, formWindowActivated reloads the configuration.
     */
    private POSDeviceLogicalNameList DeviceNameList;
    
    /**
     * nPOSDevice is the root. Each nParent node is created on the first row of its category, while
     * the per-device node fields are reused for each new leaf.
     */
    DefaultMutableTreeNode nPOSDevice;
	DefaultMutableTreeNode nParentDrawer,nDrawer;
	DefaultMutableTreeNode nParentKeylock,nKeylock;
    DefaultMutableTreeNode nParentLIU,nLIU;
    DefaultMutableTreeNode nParentMSR,nMSR;
    DefaultMutableTreeNode nParentPrinter,nPrinter;
    DefaultMutableTreeNode nParentScanner,nScanner;
    DefaultMutableTreeNode nInformation,nConfigDevice;
    
    /** Creates new form CheckHealthPanel */
    public CheckHealthPanel() {
        // initComponents must run first because init adds cards to jPanel3 and sets the model on
        // jTree1, and both are created there.
        initComponents();
        setTitle("JPOS Check Health Application");
        obj = this;
        init();
    }
    
    /**
     * Creates the lists, the fixed Information branch and the config card, fills in the device
     * branches from the config data, then installs the tree model. Any exception is printed and
     * swallowed, which can leave the window partly built.
     */
    public void init()
    {
    	try
        {
			liuList = new ArrayList();
			msrList = new ArrayList();
			drawerList = new ArrayList();
			scannerList = new ArrayList();
			printerList = new ArrayList();
			keylockList = new ArrayList();
			DeviceNameList = new POSDeviceLogicalNameList();


			nPOSDevice = new DefaultMutableTreeNode("POS Device Entry", true);
			nInformation = new DefaultMutableTreeNode("Information");
			nPOSDevice.add(nInformation);
			nConfigDevice = new DefaultMutableTreeNode("Configured Device");
			nInformation.add(nConfigDevice);

			config = new ConfigPanel();
			// ConfigDlg is the card key that jTree1ValueChanged shows when the Configured Device
			// node is selected.
			jPanel3.add(config,"ConfigDlg");
			// getData is read once here; formWindowActivated reads it again after readReg while no
			// names are loaded.
			localdata = config.getData();

			// pack runs after setPanel so the frame is sized with every device card already
			// present.
			setPanel();
			pack();

			// Replaces the placeholder JTree root that initComponents set.
			DefaultTreeModel treeModel = new DefaultTreeModel(nPOSDevice);
			jTree1.setModel(treeModel);
			jTree1.setCellRenderer(new MyRenderer());
        }catch(Exception e)
        {System.out.println("Exception Occurred: "+e);}
    }
    
	/**
	 * Runs when the window closes. It calls clearText on every stored panel of the six kinds, then
	 * empties each list. The logical names in DeviceNameList and the tree nodes are left as they
	 * are.
	 */
	public void dest()
	{		
		int i;
		for(i=0;i<liuList.size();i++)
	    {
	    	LIUDevicePanel tempPanel = (LIUDevicePanel) liuList.get(i);
	    	tempPanel.clearText();
	    }
	    liuList.clear();
	    
	    for(i=0;i<msrList.size();i++)
	    {
	    	MSRDevicePanel tempPanel = (MSRDevicePanel) msrList.get(i);
	    	tempPanel.clearText();
	    }
	    msrList.clear();	    
	    
	    for(i=0;i<keylockList.size();i++)
	    {
	    	KeylockDevicePanel tempPanel = (KeylockDevicePanel) keylockList.get(i);
	    	tempPanel.clearText();
	    }
	    keylockList.clear();	    
	    
	    for(i=0;i<printerList.size();i++)
	    {
	    	POSPrinterDevicePanel tempPanel = (POSPrinterDevicePanel) printerList.get(i);
	    	tempPanel.clearText();
	    }
	    printerList.clear();
	    
	    for(i=0;i<scannerList.size();i++)
	    {
	    	ScannerDevicePanel tempPanel = (ScannerDevicePanel) scannerList.get(i);
	    	tempPanel.clearText();
	    }
	    scannerList.clear();
	    
	    for(i=0;i<drawerList.size();i++)
	    {
	    	DrawerDevicePanel tempPanel = (DrawerDevicePanel) drawerList.get(i);
	    	tempPanel.clearText();
	    }
	    drawerList.clear();
	}
    
    /**
     * Holds the logical names that setPanel adds for each kind; keylock names are split into two
     * lists by the text in column 4.
     */
    private class POSDeviceLogicalNameList
    {
		public ArrayList ElectronicKeylockLogicalNameList = new ArrayList();
		public ArrayList StandardKeylockLogicalNameList = new ArrayList();
		public ArrayList DrawerLogicalNameList = new ArrayList();
		public ArrayList ScannerLogicalNameList = new ArrayList();
		public ArrayList MSRLogicalNameList = new ArrayList();
		public ArrayList LIULogicalNameList = new ArrayList();
		public ArrayList POSPrinterLogicalNameList = new ArrayList();
    }
    
    /**
     * Walks localdata once, in row order. For each recognised category it makes the parent node on
     * that category's first row, adds a leaf named by column 1, records the name, and adds a new
     * device panel to jPanel3 under that name. Rows with any other category are skipped. Example:
     * rows Scanner S1, MSR M1, Scanner S2 give the parents Scanner then MSR, with S1 and S2 both
     * under Scanner.
     */
    public void setPanel()
    {	    	
    	// These flags are local, so a second call creates a new parent node for a category even if
    	// one already hangs off the root.
    	boolean keylockCategory = false, scannerCategory=false, drawerCategory=false, printerCategory=false, liuCategory=false, msrCategory=false;
    	int i,tempNum;

		for(i =0;i<localdata.length;i++)
		{
			if(localdata[i][0].equals("Keylock"))
			{
				if(!keylockCategory){
					nParentKeylock = new DefaultMutableTreeNode("Keylock");
					nPOSDevice.add(nParentKeylock);
					keylockCategory = true;
				}
				// The keylock leaf is added before the kind check. A row whose column 4 matches
				// neither string therefore gets a leaf but no name entry and no card.
				nKeylock=new DefaultMutableTreeNode((String)localdata[i][1]);
				nParentKeylock.add(nKeylock);

				if(localdata[i][4].equals("TEC Electronic Keylock")){
					// tempNum is the size before the add, so get(tempNum) reads back the name just
					// added. For example, with two names already held, tempNum is 2 and index 2 is
					// the new name.
					tempNum = DeviceNameList.ElectronicKeylockLogicalNameList.size();
					DeviceNameList.ElectronicKeylockLogicalNameList.add((String)localdata[i][1]);
					keylock = new KeylockDevicePanel();
					keylock.setLogicalName(DeviceNameList.ElectronicKeylockLogicalNameList.get(tempNum).toString());
					// The logical name is the CardLayout key, matching the string that
					// jTree1ValueChanged later passes to show.
					jPanel3.add(keylock,DeviceNameList.ElectronicKeylockLogicalNameList.get(tempNum));
					keylockList.add(keylock);
				}else if(localdata[i][4].equals("TEC Standard Keylock")){
					tempNum = DeviceNameList.StandardKeylockLogicalNameList.size();
					DeviceNameList.StandardKeylockLogicalNameList.add((String)localdata[i][1]);
					keylock = new KeylockDevicePanel();
					keylock.setLogicalName(DeviceNameList.StandardKeylockLogicalNameList.get(tempNum).toString());
					jPanel3.add(keylock,DeviceNameList.StandardKeylockLogicalNameList.get(tempNum));					
					keylockList.add(keylock);
				}
			}else if(localdata[i][0].equals("LineDisplay")){
				if(!liuCategory){
					nParentLIU = new DefaultMutableTreeNode("Line Display");
					nPOSDevice.add(nParentLIU);
					liuCategory = true;
				}	
				// Every non-keylock kind follows the same pattern: take the index before the add,
				// then build the leaf, the panel and the card from the new name.
				tempNum = DeviceNameList.LIULogicalNameList.size();
				DeviceNameList.LIULogicalNameList.add((String)localdata[i][1]);
				
				nLIU =new DefaultMutableTreeNode(DeviceNameList.LIULogicalNameList.get(tempNum));
				nParentLIU.add(nLIU);
				liu = new LIUDevicePanel();
				liu.setLogicalName(DeviceNameList.LIULogicalNameList.get(tempNum).toString());
				jPanel3.add(liu,DeviceNameList.LIULogicalNameList.get(tempNum));
				liuList.add(liu);
			}else if(localdata[i][0].equals("MSR")){
				if(!msrCategory){
					nParentMSR = new DefaultMutableTreeNode("MSR");
					nPOSDevice.add(nParentMSR);
					msrCategory = true;
				}		
				tempNum = DeviceNameList.MSRLogicalNameList.size();
				DeviceNameList.MSRLogicalNameList.add((String)localdata[i][1]);
				
				nMSR =new DefaultMutableTreeNode(DeviceNameList.MSRLogicalNameList.get(tempNum));
				nParentMSR.add(nMSR);
				msr = new MSRDevicePanel();
				msr.setLogicalName(DeviceNameList.MSRLogicalNameList.get(tempNum).toString());
				jPanel3.add(msr,DeviceNameList.MSRLogicalNameList.get(tempNum));
				msrList.add(msr);
			}else if(localdata[i][0].equals("Scanner")){
				if(!scannerCategory){
					nParentScanner = new DefaultMutableTreeNode("Scanner");
					nPOSDevice.add(nParentScanner);
					scannerCategory = true;
				}
				tempNum = DeviceNameList.ScannerLogicalNameList.size();
				DeviceNameList.ScannerLogicalNameList.add((String)localdata[i][1]);
				
				nScanner=new DefaultMutableTreeNode(DeviceNameList.ScannerLogicalNameList.get(tempNum));
				nParentScanner.add(nScanner);
				scanner = new ScannerDevicePanel();
				scanner.setLogicalName(DeviceNameList.ScannerLogicalNameList.get(tempNum).toString());
				jPanel3.add(scanner,DeviceNameList.ScannerLogicalNameList.get(tempNum));
				scannerList.add(scanner);
											
			}else if(localdata[i][0].equals("CashDrawer")){
				if(!drawerCategory){
					nParentDrawer = new DefaultMutableTreeNode("Cash Drawer");
					nPOSDevice.add(nParentDrawer);
					drawerCategory = true;
				}
				tempNum = DeviceNameList.DrawerLogicalNameList.size();
				DeviceNameList.DrawerLogicalNameList.add((String)localdata[i][1]);
				
				nDrawer=new DefaultMutableTreeNode(DeviceNameList.DrawerLogicalNameList.get(tempNum));
				nParentDrawer.add(nDrawer);
				drawer = new DrawerDevicePanel();
				drawer.setLogicalName(DeviceNameList.DrawerLogicalNameList.get(tempNum).toString());
				jPanel3.add(drawer,DeviceNameList.DrawerLogicalNameList.get(tempNum));
				drawerList.add(drawer);	
			}else if(localdata[i][0].equals("POSPrinter")){
				if(!printerCategory){
					nParentPrinter = new DefaultMutableTreeNode("POS Printer");
					nPOSDevice.add(nParentPrinter);
					printerCategory = true;
				}							
				tempNum = DeviceNameList.POSPrinterLogicalNameList.size();
				DeviceNameList.POSPrinterLogicalNameList.add((String)localdata[i][1]);
				
				nPrinter=new DefaultMutableTreeNode(DeviceNameList.POSPrinterLogicalNameList.get(tempNum));
				nParentPrinter.add(nPrinter);			
				posprinter = new POSPrinterDevicePanel();
				posprinter.setLogicalName(DeviceNameList.POSPrinterLogicalNameList.get(tempNum).toString());
				jPanel3.add(posprinter,DeviceNameList.POSPrinterLogicalNameList.get(tempNum));
				printerList.add(posprinter);
			}	
		}
		
    }
    
    /**
     * Picks an icon by comparing the node's text with fixed labels. Any node whose text equals one
     * of those labels gets that icon, including a device leaf with such a name.
     */
    private class MyRenderer extends DefaultTreeCellRenderer
    {
    	public MyRenderer()
    	{}
    	
    	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    	{
		    	// The super call sets the text, the colours and the default leaf or folder icon;
		    	// the setIcon calls below replace that icon only for matched labels.
		    	super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);

    			if(value.toString().equals("Cash Drawer"))
		    	{
					// Icon paths are relative to the working directory and use backslash
					// separators; a new ImageIcon is built each time a cell is rendered.
					setIcon(new ImageIcon("icon\\Drawer.gif"));
		    	}
		    	else if(value.toString().equals("Scanner"))
		    	{
					setIcon(new ImageIcon("icon\\Hs380.gif"));
		    	}
		    	else if(value.toString().equals("MSR"))
		    	{
					setIcon(new ImageIcon("icon\\Keycard.gif"));
		    	}
		    	else if(value.toString().equals("Line Display"))
		    	{
					setIcon(new ImageIcon("icon\\Liu.gif"));
		    	}
		    	else if(value.toString().equals("Keylock"))
		    	{
					setIcon(new ImageIcon("icon\\Keylock.gif"));
		    	}
		    	else if(value.toString().equals("Information"))
		    	{
					setIcon(new ImageIcon("icon\\notes1.gif"));
		    	}
		    	else if(value.toString().equals("POS Device Entry"))
		    	{
					setIcon(new ImageIcon("icon\\Tecpos.gif"));
		    	}
				else if(value.toString().equals("POS Printer"))
		    	{
					setIcon(new ImageIcon("icon\\Srj.gif"));
		    	}
		        return this;
    	}
   }

   /**
    * Maps a JavaPOS error code to its constant name. Any code not listed comes back as its decimal
    * string; for example, 0 (JPOS_SUCCESS) gives "0".
    */
   public String getErrorMes(int key)
   {
	   	switch(key){
			case JPOS_E_CLOSED : return "JPOS_E_CLOSED";
			case JPOS_E_CLAIMED :return "JPOS_E_CLAIMED";
			case JPOS_E_NOTCLAIMED :return "JPOS_E_NOTCLAIMED";
			case JPOS_E_NOSERVICE :return "JPOS_E_NOSERVICE";
			case JPOS_E_DISABLED : return "JPOS_E_DISABLED";
			case JPOS_E_ILLEGAL : return "JPOS_E_ILLEGAL";
			case JPOS_E_NOHARDWARE : return "JPOS_E_NOHARDWARE";
			case JPOS_E_OFFLINE : return "JPOS_E_OFFLINE";
			case JPOS_E_NOEXIST : return "JPOS_E_NOEXIST";
			case JPOS_E_EXISTS : return "JPOS_E_EXISTS";
			case JPOS_E_FAILURE : return "JPOS_E_FAILURE";
			case JPOS_E_TIMEOUT : return "JPOS_E_TIMEOUT";
			case JPOS_E_BUSY : return "JPOS_E_BUSY";
			case JPOS_E_EXTENDED : return "JPOS_E_EXTENDED";
			default : return Integer.toString(key);
	   }
   }

    /**
     * Returns the last CheckHealthPanel constructed, or null if none has been built yet.
     */
    public static CheckHealthPanel getObj() {
		return obj;
	}

	/** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTree1 = new javax.swing.JTree();
        jLabel2 = new javax.swing.JLabel();

        // DISPOSE_ON_CLOSE lets windowClosed fire, and that event is where dest runs.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowDeactivated(java.awt.event.WindowEvent evt) {
                formWindowDeactivated(evt);
            }
        });

        jPanel1.setPreferredSize(new java.awt.Dimension(600, 400));
        jPanel2.setBackground(new java.awt.Color(235, 240, 255));
        jPanel2.setMinimumSize(new java.awt.Dimension(100, 50));
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jLabel1.setFont(new java.awt.Font("Arial Black", java.awt.Font.PLAIN, 36));
        jLabel1.setText("Check Health Program");

        jPanel3.setBackground(new java.awt.Color(235, 240, 255));
        jPanel3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel3.setPreferredSize(new java.awt.Dimension(580, 400));
        // jTree1ValueChanged casts this layout to CardLayout, so it must stay a CardLayout.
        jPanel3.setLayout(new java.awt.CardLayout());

        jTree1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // Placeholder root, replaced by init once the device data is loaded.
        DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("JTree");
        jTree1.setModel(new DefaultTreeModel(treeNode1));
        // Every selection change is routed to jTree1ValueChanged.
        jTree1.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                jTree1ValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(jTree1);

        jLabel2.setFont(new java.awt.Font("Gungsuh", java.awt.Font.PLAIN, 24));
        jLabel2.setText("V 001.003");

        // Places the title labels in a row above the tree scroll pane, with the card panel beside
        // the tree; the scroll pane takes any extra width and height.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                        .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
                    .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 795, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
        );
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 795, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
        );
        pack();
    }//GEN-END:initComponents

    private void formWindowDeactivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowDeactivated
    }//GEN-LAST:event_formWindowDeactivated

    /**
     * Runs on every activation. Only when all seven name lists are empty does it reread the
     * config, rebuild nodes and cards, and reload the model so the tree shows the new nodes. Once
     * any name is held, it does nothing.
     */
    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
        if((DeviceNameList.MSRLogicalNameList.size()==0)&&(DeviceNameList.LIULogicalNameList.size()==0)&&(DeviceNameList.DrawerLogicalNameList.size()==0)&&(DeviceNameList.ScannerLogicalNameList.size()==0)&&(DeviceNameList.POSPrinterLogicalNameList.size()==0)&&(DeviceNameList.StandardKeylockLogicalNameList.size()==0)&&(DeviceNameList.ElectronicKeylockLogicalNameList.size()==0)){
			// readReg refreshes ConfigPanel's data so the following getData call returns the new
			// rows.
			config.readReg();
			localdata = config.getData();
			setPanel();
			((DefaultTreeModel)jTree1.getModel()).reload();
		}
    }//GEN-LAST:event_formWindowActivated

    /**
     * Clears the device panels through dest once the window has been disposed.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        dest();
    }//GEN-LAST:event_formWindowClosed

    /**
     * Switches the card panel to match the selected node. Nothing happens when the selection is
     * empty or is the root, which has no parent. Category nodes sit directly under the root and
     * match no branch, so the current card stays showing.
     */
    private void jTree1ValueChanged(javax.swing.event.TreeSelectionEvent evt) {//GEN-FIRST:event_jTree1ValueChanged
        CardLayout cl = (CardLayout)(jPanel3.getLayout());
		// getLastSelectedPathComponent returns null when the selection is cleared, and the next
		// check handles that case.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)jTree1.getLastSelectedPathComponent();
		if(node == null || node.getParent() == null)return ;
		Object nodeInfo = node.getUserObject();

		// The branch is chosen by the parent's label, then the leaf text is searched in that
		// kind's name list; the name found is used as the card key.
		if(node.getParent().toString().equals("Information")){
			if(nodeInfo.toString().equals("About")){
				cl.show(jPanel3,"AboutDlg");
			}else if (nodeInfo.toString().equals("Configured Device")){
				cl.show(jPanel3,"ConfigDlg");
		    }
		}else if(node.getParent().toString().equals("Line Display")){
			for (int i=0;i<DeviceNameList.LIULogicalNameList.size() ;i++ )
			{
				if(nodeInfo.toString().equals(DeviceNameList.LIULogicalNameList.get(i).toString())){
					cl.show(jPanel3,DeviceNameList.LIULogicalNameList.get(i).toString());
					break;
				}
			}
		}else if(node.getParent().toString().equals("MSR")){
			for (int i=0;i<DeviceNameList.MSRLogicalNameList.size() ;i++ )
			{
				if(nodeInfo.toString().equals(DeviceNameList.MSRLogicalNameList.get(i).toString())){
					cl.show(jPanel3,DeviceNameList.MSRLogicalNameList.get(i).toString());
					break;
				}
			}
		}else if(node.getParent().toString().equals("Cash Drawer")){
			for (int i=0;i<DeviceNameList.DrawerLogicalNameList.size() ;i++ )
			{
				if(nodeInfo.toString().equals(DeviceNameList.DrawerLogicalNameList.get(i).toString())){
					cl.show(jPanel3,DeviceNameList.DrawerLogicalNameList.get(i).toString());
					break;
				}
			}
		}else if(node.getParent().toString().equals("Scanner")){
			for (int i=0;i<DeviceNameList.ScannerLogicalNameList.size() ;i++ )
			{
				if(nodeInfo.toString().equals(DeviceNameList.ScannerLogicalNameList.get(i).toString())){
					cl.show(jPanel3,DeviceNameList.ScannerLogicalNameList.get(i).toString());
					break;
				}
			}
		}else if(node.getParent().toString().equals("POS Printer")){
			for (int i=0;i<DeviceNameList.POSPrinterLogicalNameList.size() ;i++ )
			{
				if(nodeInfo.toString().equals(DeviceNameList.POSPrinterLogicalNameList.get(i).toString())){
					cl.show(jPanel3,DeviceNameList.POSPrinterLogicalNameList.get(i).toString());
					break;
				}
			}
		}else if(node.getParent().toString().equals("Keylock")){
			// Both keylock lists are searched. If a name appears in both, the standard list is
			// searched second and its show call wins.
			int i;
			for (i=0;i<DeviceNameList.ElectronicKeylockLogicalNameList.size() ;i++ )
			{
				if(nodeInfo.toString().equals(DeviceNameList.ElectronicKeylockLogicalNameList.get(i).toString())){
					cl.show(jPanel3,DeviceNameList.ElectronicKeylockLogicalNameList.get(i).toString());
					break;
				}
			}

			for (i=0;i<DeviceNameList.StandardKeylockLogicalNameList.size() ;i++ )
			{
				if(nodeInfo.toString().equals(DeviceNameList.StandardKeylockLogicalNameList.get(i).toString())){
					cl.show(jPanel3,DeviceNameList.StandardKeylockLogicalNameList.get(i).toString());
					break;
				}
			}
		}
    }//GEN-LAST:event_jTree1ValueChanged

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds and shows the window on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new CheckHealthPanel().setVisible(true);
            }
        });
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTree jTree1;
    // End of variables declaration//GEN-END:variables
    
}
