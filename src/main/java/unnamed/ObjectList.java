/*
 * Keeps objects in an array of 16 slots that doubles whenever add finds it full; size is the count
 * of slots in use.
 */
package unnamed;

/**
 * A growing list; remove moves the later items down.
 */
public final class ObjectList {
	private Object[] items = new Object[16];
	public int size;

	public final void add(final Object item) {
		if (size == items.length) {
			final Object[] grown = new Object[size * 2];
			System.arraycopy(items, 0, grown, 0, size);
			items = grown;
		}
		items[size++] = item;
	}

	public final Object get(final int index) {
		return items[index];
	}

	public final void set(final int index, final Object item) {
		items[index] = item;
	}

	public final void remove(final int index) {
		// Shifts the items after index down one and nulls the freed last slot; e.g. size 3,
		// remove(0) moves items 1 and 2 to slots 0 and 1.
		System.arraycopy(items, index + 1, items, index, size - index - 1);
		items[--size] = null;
	}
}
