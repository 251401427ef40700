/*
 * Walks one column of an ArrayMap row by row through getEntry, and lets each next call be followed
 * by one remove that deletes that row through removeAt.
 */
package app.mapview;

import java.util.Iterator;

final class ColumnIterator implements Iterator
{
	ColumnIterator(ArrayMap _map,int _column) 
	{
		map=_map;
		canRemove=false;
		column=_column;
		more=map.getSize();
	}

	public boolean hasNext() 
	{
		return index < more;
	}

	public Object next() 
	{
		Object ret=map.getEntry(index,column);
		index++;
		canRemove=true;
		return ret;
	}

	public void remove()
	{
		if(!canRemove)
			throw new IllegalStateException();
		// Both the cursor and the bound go back one. For example, with 3 rows and two next calls,
		// index=2 and more=3 become 1 and 2, so the next read is at row 1.
		--index;
		--more;
		canRemove=false;
		map.removeAt(index);
	}
	final ArrayMap map;
	final int column;
	int index;
	int more;
	boolean canRemove;
}
