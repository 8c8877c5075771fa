// Stand-in for the ControlP5 GUI library, which no registry serves here: a button that shows its name.
package controlP5;

import java.awt.Color;
import java.awt.Graphics;

public class Button extends Controller<Button> {

	Button(ControlP5 cp5, String name) {
		super(cp5, name);
	}

	void draw(Graphics g) {
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, view.getWidth(), view.getHeight());
		g.setColor(Color.white);
		g.drawString(name, 4, view.getHeight() / 2 + 4);
	}

	void press(int x, int y) {
		send();
	}
}
