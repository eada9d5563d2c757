/*
 * An item with a name, price and quantity that gives a total as price times quantity and a label
 * such as "pen:3" from its name and price.
 */
package shop;

public class Item {
	private String name;
	private int price;
	private int quantity;

	public Item(String name, int price, int quantity) {
		this.name = name;
		this.price = price;
		this.quantity = quantity;
	}

	public void update(int price, int quantity) {
		this.price = price;
		this.quantity = quantity;
	}

	public int total() {
		return multiply(price, quantity);
	}

	private int multiply(int price, int quantity) {
		// Int multiplication wraps around when the product passes the int range.
		return price * quantity;
	}

	public String label() {
		return describe(name, price);
	}

	private String describe(String name, int price) {
		return name + ":" + price;
	}
}
