/*
 * A cart that holds one current item with a count and a limit; add replaces that item with a new
 * one whose quantity is the current count.
 */
package shop;

public class Cart {
	private Item item;
	private int count;
	private int limit;

	public Cart(Item item, int count, int limit) {
		this.item = item;
		this.count = count;
		this.limit = limit;
	}

	public Item add(String name, int price) {
		int quantity = count;
		Item created = new Item(name, price, quantity);
		item = created;
		return created;
	}

	public void change(int count, int limit) {
		this.count = count;
		this.limit = limit;
	}

	public void resize(int count) {
		change(count, limit);
	}
}
