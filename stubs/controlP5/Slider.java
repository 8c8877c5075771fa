// Stand-in for the ControlP5 GUI library, which no registry serves here: a slider bound to the sketch's float field of its name.
package controlP5;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.lang.reflect.Field;

public class Slider extends Controller<Slider> {

	float min = 0;
	float max = 1;
	float value;
	final Field field;

	Slider(ControlP5 cp5, String name) {
		super(cp5, name);
		field = cp5.field(name);
		try {
			value = field.getFloat(cp5.papplet);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		view.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				press(e.getX(), e.getY());
			}
		});
	}

	public Slider setRange(float min, float max) {
		this.min = min;
		this.max = max;
		return this;
	}

	void draw(Graphics g) {
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, view.getWidth(), view.getHeight());
		g.setColor(new Color(0x00698c));
		g.fillRect(0, 0, (int) (view.getWidth() * (value - min) / (max - min)), view.getHeight());
		g.setColor(Color.white);
		g.drawString(name + " " + String.format("%.2f", value), 4, view.getHeight() / 2 + 4);
	}

	void press(int x, int y) {
		value = min + (max - min) * Math.max(0, Math.min(1, (float) x / view.getWidth()));
		send();
	}
}
