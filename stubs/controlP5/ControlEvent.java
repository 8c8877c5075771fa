// Stand-in for the ControlP5 GUI library, which no registry serves here: what a control sends to the sketch's controlEvent().
package controlP5;

public class ControlEvent {

	final Controller<?> controller;

	ControlEvent(Controller<?> controller) {
		this.controller = controller;
	}

	public boolean isFrom(String name) {
		return controller.name.equals(name);
	}

	public boolean isGroup() {
		return controller instanceof ListBox;
	}

	public ListBox group() {
		return (ListBox) controller;
	}
}
