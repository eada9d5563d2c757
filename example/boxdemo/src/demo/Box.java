/*
 * A box with a width and a height that can be set, exchanged or kept through resize, and that
 * builds new boxes from its current values.
 */
package demo;

public class Box {
	private int width;
	private int height;

	public Box(int width, int height) {
		this.width = height;
		this.height = height;
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * The arguments are read before resize assigns, so the two sides trade places: a 3 by 5 box
	 * becomes 5 by 3.
	 */
	public void swap() {
		resize(height, width);
	}

	public void swapFields() {
		resize(this.height, this.width);
	}

	public void keep() {
		resize(width, height);
	}

	public Box copy() {
		return new Box(height, width);
	}

	public Box same() {
		return new Box(width, height);
	}
}
