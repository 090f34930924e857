// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.*;

public class PlayerInventory {
	private final List<ItemStack> items = new ArrayList<>();

	/**
	 * No null slots, unlike Bukkit's fixed-size contents.
	 */
	public ItemStack[] getContents() { return items.toArray(new ItemStack[0]); }
	public void setContents(ItemStack[] contents) { clear(); items.addAll(List.of(contents)); }
	public void addItem(ItemStack item) { items.add(item); }
	public void clear() { items.clear(); }

	@Override
	public String toString() { return items.toString(); }
}
