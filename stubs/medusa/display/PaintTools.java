/*
 * Stand-in for the Medusa graph library's PaintTools, written from what this project calls.
 */
package medusa.display;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;

/** Node shapes by number, and edge paths. */
public class PaintTools {

	/**
	 * The shape of the given number with its top-left corner at x, y: 1 square, 2 triangle,
	 * 3 diamond, anything else a circle.
	 */
	public static Shape getShape(int shape, int x, int y, int size) {
		switch (shape) {
		case 1:
			return new Rectangle2D.Double(x, y, size, size);
		case 2:
			return new Polygon(new int[] { x, x + size / 2, x + size },
					new int[] { y + size, y, y + size }, 3);
		case 3:
			return new Polygon(new int[] { x + size / 2, x + size, x + size / 2, x },
					new int[] { y, y + size / 2, y + size, y + size / 2 }, 4);
		default:
			return new Ellipse2D.Double(x, y, size, size);
		}
	}

	/**
	 * Draws the path from x1, y1 to x2, y2 in the current paint and stroke. The orientation bends
	 * it sideways by orientation * bend times its length; 0 is straight. Arrow heads are not drawn
	 * by this stand-in.
	 */
	public static void paintPath(Graphics2D g, int x1, int y1, int x2, int y2,
			double orientation, double bend, boolean arrow) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		// the control point lies off the middle, at right angles to the line
		double cx = (x1 + x2) / 2.0 - dy * orientation * bend;
		double cy = (y1 + y2) / 2.0 + dx * orientation * bend;
		g.draw(new QuadCurve2D.Double(x1, y1, cx, cy, x2, y2));
	}
}
