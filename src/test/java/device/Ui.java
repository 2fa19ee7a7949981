package device;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

/** Test helper: finds components of the window as a person sees them, and presses buttons. */
class Ui {

	/** Components of the given type under root, in the order the containers hold them. */
	static <T> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	static void onEdt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	static CheckHealthPanel openWindow() throws Exception {
		final CheckHealthPanel[] frame = new CheckHealthPanel[1];
		onEdt(new Runnable() {
			public void run() {
				frame[0] = new CheckHealthPanel();
			}
		});
		return frame[0];
	}

	/** Presses the card's button with this text; returns the Result and CheckHealthText fields. */
	static String[] press(Container card, final String text) throws Exception {
		for (final AbstractButton b : find(card, AbstractButton.class)) {
			if (b.getText().equals(text))
				onEdt(new Runnable() {
					public void run() {
						b.doClick();
					}
				});
		}
		return fields(card);
	}

	/** The card that the card layout of cards shows. */
	static Component visibleCard(Container cards) {
		for (Component c : cards.getComponents())
			if (c.isVisible())
				return c;
		return null;
	}

	static String[] fields(Container card) {
		List<JTextField> f = find(card, JTextField.class);
		return new String[] { f.get(0).getText(), f.get(1).getText() };
	}
}
