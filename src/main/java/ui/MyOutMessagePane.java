package ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * A tab of the message area: a title above the given text pane, which scrolls within the given
 * width and height.
 */
@SuppressWarnings("serial")
public class MyOutMessagePane extends JPanel
{
	public MyOutMessagePane(String title, JTextPane textPane, int width, int height)
	{
		super(new BorderLayout());
		setPreferredSize(new Dimension(width, height));
		add(new JLabel(title), BorderLayout.NORTH);
		add(new JScrollPane(textPane), BorderLayout.CENTER);
	}
}
