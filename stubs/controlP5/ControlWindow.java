// Stand-in for the ControlP5 GUI library, which no registry serves here: a second window that holds controls.
package controlP5;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;

public class ControlWindow {

	final Panel panel = new Panel(null);

	ControlWindow(String name, int x, int y, int w, int h) {
		Frame frame = new Frame(name);
		panel.setPreferredSize(new Dimension(w, h));
		panel.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 8));
		frame.add(panel);
		frame.pack();
		frame.setLocation(x, y);
		frame.setVisible(true);
	}

	/**
	 * Does nothing in this stub; ControlP5 hides the window's coordinates readout.
	 */
	public ControlWindow hideCoordinates() {
		return this;
	}

	public ControlWindow setBackground(int color) {
		panel.setBackground(new Color(color, true));
		return this;
	}
}
