// Stand-in for the ControlP5 GUI library, which no registry serves here: a small working replacement drawn with AWT.
package controlP5;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentLinkedQueue;

import processing.core.PApplet;

public class ControlP5 {

	final PApplet papplet;
	final ConcurrentLinkedQueue<ControlEvent> events = new ConcurrentLinkedQueue<ControlEvent>();

	public ControlP5(PApplet papplet) {
		this.papplet = papplet;
		papplet.registerPre(this);
	}

	public ControlWindow addControlWindow(String name, int x, int y, int w, int h) {
		return new ControlWindow(name, x, y, w, h);
	}

	public Button addButton(String name) {
		return new Button(this, name);
	}

	public Slider addSlider(String name) {
		return new Slider(this, name);
	}

	public ListBox addListBox(String name) {
		return new ListBox(this, name);
	}

	// The sketch's field that a slider of the same name is bound to.
	Field field(String name) {
		for (Class<?> c = papplet.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new IllegalArgumentException("no field " + name);
	}

	// Processing calls this before each draw(), on the sketch's own thread, so the sketch gets the
	// controls' events there and not on AWT's event thread, where its file dialogs can't open.
	public void pre() throws Exception {
		for (ControlEvent e; (e = events.poll()) != null;) {
			if (e.controller instanceof Slider) {
				Slider slider = (Slider) e.controller;
				slider.field.setFloat(papplet, slider.value);
			}
			papplet.getClass().getMethod("controlEvent", ControlEvent.class).invoke(papplet, e);
		}
	}
}
