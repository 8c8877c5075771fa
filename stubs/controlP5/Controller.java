// Stand-in for the ControlP5 GUI library, which no registry serves here: what every control shares, drawn on an AWT canvas.
package controlP5;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class Controller<T> {

	static final Color BACKGROUND = new Color(0x02344d);

	final ControlP5 cp5;
	final String name;
	final Canvas view = new Canvas() {
		public void paint(Graphics g) {
			draw(g);
		}
	};

	Controller(ControlP5 cp5, String name) {
		this.cp5 = cp5;
		this.name = name;
		view.setName(name);
		view.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				press(e.getX(), e.getY());
			}
		});
	}

	abstract void draw(Graphics g);

	abstract void press(int x, int y);

	// Queues this control's event for the sketch.
	void send() {
		view.repaint();
		cp5.events.add(new ControlEvent(this));
	}

	@SuppressWarnings("unchecked")
	public T setPosition(int x, int y) {
		view.setLocation(x, y);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setSize(int w, int h) {
		view.setSize(w, h);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T moveTo(ControlWindow window) {
		window.panel.add(view);
		return (T) this;
	}
}
