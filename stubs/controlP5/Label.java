// Stand-in for the ControlP5 GUI library, which no registry serves here: a control's text and its colour.
package controlP5;

import java.awt.Color;

public class Label {

	String text = "";
	boolean upperCase;
	Color color = Color.white;
	final ControllerStyle style = new ControllerStyle();

	public Label toUpperCase(boolean upperCase) {
		this.upperCase = upperCase;
		return this;
	}

	public Label set(String text) {
		this.text = text;
		return this;
	}

	public Label setColor(int color) {
		this.color = new Color(color, true);
		return this;
	}

	public ControllerStyle style() {
		return style;
	}

	String text() {
		return upperCase ? text.toUpperCase() : text;
	}

	public static class ControllerStyle {
		public int marginTop;
	}
}
