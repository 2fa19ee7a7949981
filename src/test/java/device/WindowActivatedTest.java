package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The window started on a registry without devices picks up a device added to it when the window
 * is activated again. The JavaPOS loader reads its settings once per JVM, so this class names its
 * own registry file before the loader is first used, and surefire gives each test class a JVM.
 */
public class WindowActivatedTest {

	private static final File REGISTRY = new File("target/window-activated-jpos.xml");

	@BeforeClass
	public static void emptyRegistry() throws IOException {
		writeRegistry("");
		System.setProperty("jpos.config.populatorFile", REGISTRY.getPath());
	}

	@Test
	public void activationShowsDevicesAddedToTheRegistry() throws Exception {
		final CheckHealthPanel frame = Ui.openWindow();
		try {
			final JTree tree = Ui.find(frame.getContentPane(), JTree.class).get(0);
			int rows = tree.getRowCount();

			writeRegistry("  <JposEntry logicalName=\"Drawer1\">\n"
					+ "    <creation factoryClass=\"standin.StandInServiceFactory\""
					+ " serviceClass=\"standin.StandInServiceFactory\"/>\n"
					+ "    <vendor name=\"Stand-in\" url=\"\"/>\n"
					+ "    <jpos category=\"CashDrawer\" version=\"1.15\"/>\n"
					+ "    <product description=\"\" name=\"Stand-in Cash Drawer\" url=\"\"/>\n"
					+ "  </JposEntry>\n");
			Ui.onEdt(new Runnable() {
				public void run() {
					frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ACTIVATED));
				}
			});
			assertTrue(tree.getRowCount() > rows);

			Ui.onEdt(new Runnable() {
				public void run() {
					for (int i = 0; i < tree.getRowCount(); i++)
						if (tree.getPathForRow(i).getLastPathComponent().toString().equals("Cash Drawer"))
							tree.expandRow(i);
					for (int i = 0; i < tree.getRowCount(); i++)
						if (tree.getPathForRow(i).getLastPathComponent().toString().equals("Drawer1"))
							tree.setSelectionRow(i);
				}
			});
			assertEquals("Drawer1", tree.getSelectionPath().getLastPathComponent().toString());
			Container cards = Ui.find(frame.getContentPane(), ConfigPanel.class).get(0).getParent();
			assertTrue(Ui.visibleCard(cards) instanceof DrawerDevicePanel);
		} finally {
			frame.dispose();
		}
	}

	private static void writeRegistry(String entries) throws IOException {
		Writer out = new FileWriter(REGISTRY);
		try {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<JposEntries>\n" + entries + "</JposEntries>\n");
		} finally {
			out.close();
		}
	}
}
