package device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.loader.JposServiceLoader;

/**
 * "Configured Device" card: lists the devices of the JavaPOS configuration registry, one row per
 * entry. Columns are category, logical name, vendor, version and product name; CheckHealthPanel
 * builds its tree and device cards from the same rows.
 */
public class ConfigPanel extends JPanel {

	private static final String[] COLUMNS = { "Category", "Logical Name", "Vendor", "Version", "Product" };

	private Object[][] data;

	public ConfigPanel() {
		initComponents();
		readReg();
	}

	/**
	 * Reads the registry again and refreshes the rows and the table.
	 */
	public void readReg() {
		JposEntryRegistry registry = JposServiceLoader.getManager().getEntryRegistry();
		registry.load();

		ArrayList rows = new ArrayList();
		Enumeration entries = registry.getEntries();
		while (entries.hasMoreElements()) {
			JposEntry entry = (JposEntry) entries.nextElement();
			rows.add(new Object[] {
					getProp(entry, JposEntry.DEVICE_CATEGORY_PROP_NAME),
					getProp(entry, JposEntry.LOGICAL_NAME_PROP_NAME),
					getProp(entry, JposEntry.VENDOR_NAME_PROP_NAME),
					getProp(entry, JposEntry.JPOS_VERSION_PROP_NAME),
					getProp(entry, JposEntry.PRODUCT_NAME_PROP_NAME) });
		}
		data = (Object[][]) rows.toArray(new Object[rows.size()][]);
		jTable1.setModel(new DefaultTableModel(data, COLUMNS));
	}

	/**
	 * Rows as last read by readReg; a property that an entry lacks is an empty string.
	 */
	public Object[][] getData() {
		return data;
	}

	private String getProp(JposEntry entry, String name) {
		Object value = entry.getPropertyValue(name);
		return value == null ? "" : value.toString();
	}

	private void initComponents() {
		jLabel1 = new JLabel();
		jTable1 = new JTable();
		jScrollPane1 = new JScrollPane(jTable1);

		setPreferredSize(new Dimension(580, 400));
		setBackground(new Color(225, 231, 255));
		setLayout(new BorderLayout());

		jLabel1.setFont(new Font("Arial Black", Font.PLAIN, 32));
		jLabel1.setForeground(new Color(153, 153, 153));
		jLabel1.setText("Configured Device");
		add(jLabel1, BorderLayout.NORTH);
		add(jScrollPane1, BorderLayout.CENTER);
	}

	private JLabel jLabel1;
	private JScrollPane jScrollPane1;
	private JTable jTable1;
}
