package ui;

import javax.swing.JTextPane;

/**
 * The styled text pane that the log console and both message input areas are.
 */
@SuppressWarnings("serial")
public class MyTextPane extends JTextPane
{
}
