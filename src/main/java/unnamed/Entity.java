/*
 * Base for drawn objects: a position, depth, size fields and a visibility flag.
 */
package unnamed;

public abstract class Entity {
	public int x;
	public int y;
	public int depth;
	public int width;
	public short frameWidth;
	public short frameHeight;
	public boolean visible = true;
	
	/**
	 * Adds the offsets to the current position, while setPosition replaces it.
	 */
	public final void translate(final int tx, final int ty) {
		this.x += tx;
		this.y += ty;
	}
	
	public void setPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
	}
}
