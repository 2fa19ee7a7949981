/*
 * Each test opens the full check-health window through the Ui helpers and finds the device tree
 * and the ConfigPanel card in it. The tests check that the tree and cards match the loaded
 * registry, that ConfigPanel's rows and table list it, and that closing the window clears the
 * result fields of device cards. Each test gets a fresh window from open, and close disposes it.
 */
package device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Container;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The window as the program builds it from the stand-in registry stubs/jpos.xml. */
public class CheckHealthPanelTest {

	private CheckHealthPanel frame;
	private JTree tree;
	private ConfigPanel config;

	@Before
	public void open() throws Exception {
		frame = Ui.openWindow();
		tree = Ui.find(frame.getContentPane(), JTree.class).get(0);
		// ConfigPanel's parent is used below as the container that holds every card, so the device
		// cards are looked up next to it.
		config = Ui.find(frame.getContentPane(), ConfigPanel.class).get(0);
	}

	@After
	public void close() throws Exception {
		frame.dispose();
	}

	@Test
	public void startBuildsOneNodeAndCardPerDeviceAndSelectionShowsIt() throws Exception {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		assertEquals("POS Device Entry", root.toString());
		// Maps each branch name to the set of its child names, so the comparison ignores the order
		// of nodes within a branch.
		Map<String, Set<String>> branches = new HashMap<String, Set<String>>();
		for (int i = 0; i < root.getChildCount(); i++) {
			Set<String> names = new HashSet<String>();
			for (int j = 0; j < root.getChildAt(i).getChildCount(); j++)
				names.add(root.getChildAt(i).getChildAt(j).toString());
			branches.put(root.getChildAt(i).toString(), names);
		}
		Map<String, Set<String>> expected = new HashMap<String, Set<String>>();
		expected.put("Information", set("Configured Device"));
		expected.put("Cash Drawer", set("Drawer1"));
		expected.put("Keylock", set("ElectronicKeylock1", "StandardKeylock1"));
		expected.put("Line Display", set("LineDisplay1"));
		expected.put("MSR", set("MSR1"));
		expected.put("POS Printer", set("POSPrinter1"));
		expected.put("Scanner", set("Scanner1"));
		assertEquals(expected, branches);

		// Cards are added in the order of the nodes, so the n-th node of a branch shows the n-th
		// card of its type.
		Map<String, Class<?>> cardType = new HashMap<String, Class<?>>();
		cardType.put("Cash Drawer", DrawerDevicePanel.class);
		cardType.put("Keylock", KeylockDevicePanel.class);
		cardType.put("Line Display", LIUDevicePanel.class);
		cardType.put("MSR", MSRDevicePanel.class);
		cardType.put("POS Printer", POSPrinterDevicePanel.class);
		cardType.put("Scanner", ScannerDevicePanel.class);
		Container cards = config.getParent();
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode branch = (DefaultMutableTreeNode) root.getChildAt(i);
			// Information has no device card type; its one node is checked after the loop against
			// the ConfigPanel itself.
			if (branch.toString().equals("Information"))
				continue;
			List<?> typed = Ui.find(cards, cardType.get(branch.toString()));
			// One card per node of the branch, for example two KeylockDevicePanel cards for the
			// two Keylock nodes.
			assertEquals(branch.getChildCount(), typed.size());
			for (int j = 0; j < branch.getChildCount(); j++) {
				select((DefaultMutableTreeNode) branch.getChildAt(j));
				// assertSame checks identity, so the visible card must be that exact panel, not
				// just one of the same type.
				assertSame(branch.getChildAt(j).toString(), typed.get(j), Ui.visibleCard(cards));
			}
		}
		select((DefaultMutableTreeNode) root.getChildAt(0).getChildAt(0));
		assertSame(config, Ui.visibleCard(cards));
	}

	@Test
	public void configuredDeviceListsTheRegistry() {
		Set<String> rows = new HashSet<String>();
		for (Object[] row : config.getData())
			rows.add(row[0] + "|" + row[1] + "|" + row[4]);
		assertEquals(set("CashDrawer|Drawer1|Stand-in Cash Drawer",
				"Keylock|ElectronicKeylock1|TEC Electronic Keylock",
				"Keylock|StandardKeylock1|TEC Standard Keylock",
				"LineDisplay|LineDisplay1|Stand-in Line Display",
				"MSR|MSR1|Stand-in MSR",
				"POSPrinter|POSPrinter1|Stand-in POS Printer",
				"Scanner|Scanner1|Stand-in Scanner"), rows);

		JTable table = Ui.find(config, JTable.class).get(0);
		assertEquals(7, table.getRowCount());
		assertEquals("Logical Name", table.getColumnName(1));
		// The table model is built from the same data array, so row 0 of the table matches row 0
		// of getData.
		assertEquals(config.getData()[0][1], table.getValueAt(0, 1));
	}

	@Test
	public void closingTheWindowClearsEveryCard() throws Exception {
		Container drawer = Ui.find(frame.getContentPane(), DrawerDevicePanel.class).get(0);
		Container scanner = Ui.find(frame.getContentPane(), ScannerDevicePanel.class).get(0);
		// Index 0 of the returned fields is the result field, which the handler sets to SUCCESS
		// when checkHealth passes.
		assertEquals("SUCCESS", Ui.press(drawer, "Internal")[0]);
		assertEquals("SUCCESS", Ui.press(scanner, "Internal")[0]);
		frame.dispose();
		// windowClosed, which runs dest(), is queued by dispose.
		Ui.onEdt(new Runnable() {
			public void run() {
			}
		});
		assertArrayEquals(new String[] { "", "" }, Ui.fields(drawer));
		assertArrayEquals(new String[] { "", "" }, Ui.fields(scanner));
	}

	/**
	 * The selection is changed on the event dispatch thread, the thread Swing expects component
	 * changes on.
	 */
	private void select(final DefaultMutableTreeNode node) throws Exception {
		Ui.onEdt(new Runnable() {
			public void run() {
				tree.setSelectionPath(new TreePath(node.getPath()));
			}
		});
	}

	private static Set<String> set(String... values) {
		return new HashSet<String>(Arrays.asList(values));
	}
}
