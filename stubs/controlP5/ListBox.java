// Stand-in for the ControlP5 GUI library, which no registry serves here: a list under a caption bar; picking an item sends a group event.
package controlP5;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

public class ListBox extends Controller<ListBox> {

	final Label captionLabel = new Label();
	final Label valueLabel = new Label();
	final List<ListBoxItem> items = new ArrayList<ListBoxItem>();
	int itemHeight = 13;
	int barHeight = 10;
	Color colorBackground = BACKGROUND;
	int colorActive;
	float value;

	ListBox(ControlP5 cp5, String name) {
		super(cp5, name);
	}

	public ListBox setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
		return this;
	}

	public ListBox setBarHeight(int barHeight) {
		this.barHeight = barHeight;
		return this;
	}

	public ListBox setColorBackground(int color) {
		colorBackground = new Color(color, true);
		return this;
	}

	public ListBox setColorActive(int color) {
		// The active colour is stored but never drawn in this stub, unlike ControlP5, which uses
		// it to highlight the active item.
		colorActive = color;
		return this;
	}

	public Label captionLabel() {
		return captionLabel;
	}

	public Label valueLabel() {
		return valueLabel;
	}

	public ListBoxItem addItem(String name, int value) {
		ListBoxItem item = new ListBoxItem(name, value);
		items.add(item);
		view.repaint();
		return item;
	}

	public float value() {
		return value;
	}

	void draw(Graphics g) {
		g.setColor(colorBackground);
		g.fillRect(0, 0, view.getWidth(), barHeight);
		g.setColor(captionLabel.color);
		g.drawString(captionLabel.text(), 4, barHeight - 5);
		for (int i = 0; i < items.size(); i++) {
			int y = barHeight + i * itemHeight;
			g.setColor(items.get(i).color);
			g.fillRect(0, y + 1, view.getWidth(), itemHeight - 1);
			g.setColor(Color.white);
			g.drawString(items.get(i).name, 4, y + itemHeight / 2 + 4);
		}
	}

	void press(int x, int y) {
		int i = (y - barHeight) / itemHeight;
		if (y >= barHeight && i < items.size()) {
			value = items.get(i).value;
			send();
		}
	}

	public class ListBoxItem {

		final String name;
		final int value;
		Color color = colorBackground;

		ListBoxItem(String name, int value) {
			this.name = name;
			this.value = value;
		}

		public ListBoxItem setColorBackground(int color) {
			this.color = new Color(color, true);
			view.repaint();
			return this;
		}
	}
}
