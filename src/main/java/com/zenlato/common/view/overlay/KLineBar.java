/*
 * Holds a bar's rectangle (left, top, right, bottom), timestamp, type, serial and display fields,
 * but equality, hashing and ordering depend on title alone. Two bars with the same title are equal
 * and sort together whatever their position or time. In a set or map, bars that share a title
 * therefore collapse into one entry.
 */
package com.zenlato.common.view.overlay;

public final class KLineBar implements Comparable  {

	public float left;	
	public float top;
	public float right;
	public float bottom;
	public String iconUrl;
	public String description;	
	public boolean visible;		
	public int type;
	public long timestamp;
	public long serial;
	/**
	 * Package-private, unlike the other fields, so code outside the package reaches it only
	 * through getTitle and setTitle; equals, hashCode and compareTo all read it.
	 */
	String title;
	public KLineBar()
	{
	}

	/**
	 * Used only by clone.
	 */
	private KLineBar(float left, float top, float right, float bottom, long timestamp, int type, String title)
	{
		 this.left = left;
		 this.top = top;
		 this.right = right;
		 this.bottom = bottom;
		 this.timestamp = timestamp;
		 this.type = type;
		 this.title = title;
	}
	public final float getLeft() {
		return left;
	}
	public final void setLeft(float left) {
		this.left = left;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setTitle(String title) {
		this.title = title;
	}


	public final float getTop() {
		return top;
	}


	public final void setTop(float top) {
		this.top = top;
	}

	public final void setSerial(long serial) {
		this.serial = serial;
	}

	public final float getRight() {
		return right;
	}


	public final void setRight(float right) {
		this.right = right;
	}


    /**
     * Copies the rectangle, timestamp, type and title; iconUrl, description, visible and serial
     * are left at their defaults (null, false, 0) in the copy.
     */
    public final Object clone() 
    {
    	return new KLineBar(this.left, this.top, this.right, this.bottom, this.timestamp, this.type, this.title);
    }
    /**
     * Orders by the titles' natural String order; a null title on this bar throws
     * NullPointerException, and an argument that is not a KLineBar throws ClassCastException.
     */
    public final int compareTo(Object anotherInstance)
    {
    	KLineBar another = (KLineBar)anotherInstance;
    	int res = 0;
    	res = this.title.compareTo(another.title);
    	return res;
    }
    
	public final float getBottom() {
		return bottom;
	}


	public final void setBottom(float bottom) {
		this.bottom = bottom;
	}


	public final long getTimestamp() {
		return timestamp;
	}


	/**
	 * Two bars with null titles are equal, and any non-null title must match exactly.
	 */
	@Override
	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		boolean result = true;
		if (object == null) {
			result = false;
		}
		else if (this.getClass() != object.getClass()) {
			result = false;
		}
		else {
			KLineBar other = (KLineBar) object;
			if (title == null) {
				if (other.title != null) {
					result =  false;
				}
			}
			else if (!title.equals(other.title)) {
				result = false;
			}
			else {
				result = true;
			}
		}
		return result;

	}
	public final String getTitle() {
		return title;
	}
	/**
	 * Yields 31 + title.hashCode(), or 31 for a null title, so it stays consistent with equals.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result;
		if (title == null) {
			result += 0;
		}
		else {
			result += title.hashCode();
		}
		return result;
	}
	/**
	 * Gives Object's class-name-and-hash form, whose hash part here comes from the title-based
	 * hashCode.
	 */
	@Override
	public final String toString() {
		return super.toString();
	}


}
