package unnamed;

/**
 * Text that Painter draws character by character, all of it in one colour.
 */
public final class TextBlock {
	private final String text;
	private final int color;
	public int length;

	public TextBlock(final String text, final int color) {
		this.text = text;
		this.color = color;
		this.length = text.length();
	}

	public final char charAt(final int index) {
		return text.charAt(index);
	}

	/**
	 * The colour of the character at index.
	 */
	public final int styleAt(final int index) {
		return color;
	}
}
