package torritro.xml;

import java.awt.Color;

/** One line of the legend: a name with its colour and shape. */
public class LegendItem {

	private String name;
	private Color color;
	/**
	 * A shape code for PaintTools.getShape; the legend draws it 12 pixels wide.
	 */
	private int shape;

	public LegendItem(String name, Color color, int shape) {
		this.name = name;
		this.color = color;
		this.shape = shape;
	}

	public String getName() {
		return name;
	}

	public Color getColor() {
		return color;
	}

	public int getShape() {
		return shape;
	}
}
