/*
 * Drives the health-check window through its device cards and checks what each card shows. A new
 * window is opened before each test and disposed after it. Each test finds a card by its class,
 * presses a button by its label through Ui.press, and compares the returned Result and
 * CheckHealthText fields. Besides the plain checks, tests cover an open that fails, a claim
 * already held by another control, and a keylock checked while another control claims it.
 */
package device;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import jpos.CashDrawer;
import jpos.Keylock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The device cards that CheckHealthPanel builds, run against the stand-in device service. */
public class DeviceCardTest {

	/**
	 * Keys are button labels; values are the CheckHealthText expected after pressing that button.
	 */
	private static final Map<String, String> TEXT = new HashMap<String, String>();
	static {
		TEXT.put("Internal", "Internal HCheck: Successful");
		TEXT.put("External", "External HCheck: Successful");
		TEXT.put("Interactive", "Interactive HCheck: Complete");
	}

	private CheckHealthPanel frame;

	@Before
	public void open() throws Exception {
		frame = Ui.openWindow();
	}

	@After
	public void close() throws Exception {
		frame.dispose();
	}

	@Test
	public void drawerCheck() throws Exception {
		checkTwice(card(DrawerDevicePanel.class), "Internal", "External");
	}

	@Test
	public void keylockCheck() throws Exception {
		checkTwice(card(KeylockDevicePanel.class), "External", "Interactive");
	}

	@Test
	public void lineDisplayCheck() throws Exception {
		checkTwice(card(LIUDevicePanel.class), "Interactive", "Internal");
	}

	@Test
	public void msrCheck() throws Exception {
		checkTwice(card(MSRDevicePanel.class), "Internal", "Interactive");
	}

	@Test
	public void posPrinterCheck() throws Exception {
		checkTwice(card(POSPrinterDevicePanel.class), "External", "Internal");
	}

	@Test
	public void scannerCheck() throws Exception {
		checkTwice(card(ScannerDevicePanel.class), "Interactive", "External");
	}

	@Test
	public void openFailureNamesTheErrorAndClearsTheText() throws Exception {
		DrawerDevicePanel drawer = card(DrawerDevicePanel.class);
		// This first press fills the text field, so the later failed open is seen to clear it to
		// an empty string.
		Ui.press(drawer, "Internal");
		drawer.setLogicalName("NoSuchDevice");
		assertArrayEquals(new String[] { "OPEN ERROR : JPOS_E_NOEXIST", "" }, Ui.press(drawer, "Internal"));
	}

	@Test
	public void claimHeldElsewhereTimesOutAndClosesTheDevice() throws Exception {
		DrawerDevicePanel drawer = card(DrawerDevicePanel.class);
		CashDrawer other = new CashDrawer();
		other.open("Drawer1");
		try {
			// This control holds the claim while the card's button is pressed, so the card's claim
			// reports a timeout.
			other.claim(0);
			assertArrayEquals(new String[] { "Claim ERROR : JPOS_E_TIMEOUT", "" }, Ui.press(drawer, "Internal"));
		} finally {
			other.close();
		}
		// A card that left its device open would now fail to open it again.
		assertArrayEquals(new String[] { "SUCCESS", TEXT.get("External") }, Ui.press(drawer, "External"));
	}

	@Test
	public void keylockChecksWithoutAClaim() throws Exception {
		String name = null;
		// Takes the logical name from the first configuration row whose first column is Keylock;
		// the null check keeps later Keylock rows from replacing it.
		for (Object[] row : Ui.find(frame.getContentPane(), ConfigPanel.class).get(0).getData())
			if (name == null && row[0].equals("Keylock"))
				name = (String) row[1];
		Keylock other = new Keylock();
		other.open(name);
		try {
			other.claim(0);
			assertArrayEquals(new String[] { "SUCCESS", TEXT.get("Internal") },
					Ui.press(card(KeylockDevicePanel.class), "Internal"));
		} finally {
			other.close();
		}
	}

	private <T extends Container> T card(Class<T> type) {
		// The first component of this type under the content pane; get(0) throws if the window
		// holds none.
		return Ui.find(frame.getContentPane(), type).get(0);
	}

	/** The second press opens the device again, so it also shows that the first one closed it. */
	private static void checkTwice(Container card, String first, String second) throws Exception {
		assertArrayEquals(new String[] { "SUCCESS", TEXT.get(first) }, Ui.press(card, first));
		assertArrayEquals(new String[] { "SUCCESS", TEXT.get(second) }, Ui.press(card, second));
	}
}
