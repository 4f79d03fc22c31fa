package unnamed;

public final class Hitbox {
    public int x, y, width, height;

    public final boolean intersects(Hitbox other) {
    	// The x test uses the width of whichever box lies further left.
    	if(x>other.x) {
    		if(Math.abs(x-other.x)<other.width) {
    		}else {
    			return false;
    		}
    	}else {
    		if(Math.abs(other.x-x)<width) {
    		}else {
    			return false;
    		}
    	}
    	// The y test uses the height of whichever box lies higher.
    	if(Math.abs(other.y-y)<(y>other.y?other.height:height)) {
    	}else {
    		return false;
    	}
        return true;
    }
}
