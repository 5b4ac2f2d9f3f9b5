package ui;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program as a user does, in the run folder, and works its window: the text panes are
 * the console, then the "data report" and "send command" inputs.
 */
class SimulatorDriver
{
	static void start() throws Exception
	{
		Simulator.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> { });
	}

	static String console() throws Exception
	{
		return text(0);
	}

	static String text(int pane) throws Exception
	{
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> text[0] = find(Simulator.getInstance(), JTextPane.class).get(pane).getText());
		return text[0];
	}

	/**
	 * Selects the tab, puts the input in its pane, empties the console,
	 * clicks "start detect" and gives what it logged.
	 */
	static String detect(int tab, String input) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			List<JTextPane> panes = find(Simulator.getInstance(), JTextPane.class);
			find(Simulator.getInstance(), JTabbedPane.class).get(0).setSelectedIndex(tab);
			panes.get(1 + tab).setText(input);
			panes.get(0).setText("");
			click("start detect");
		});
		return console();
	}

	static void click(String text)
	{
		for (AbstractButton button : find(Simulator.getInstance(), AbstractButton.class)) {
			if (button.getText().equals(text)) {
				button.doClick();
			}
		}
	}

	static <T> List<T> find(Component component, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		if (type.isInstance(component)) {
			found.add(type.cast(component));
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}
}
