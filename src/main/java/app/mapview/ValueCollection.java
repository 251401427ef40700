/*
 * Exposes column 1 of an ArrayMap as a Collection of its values. contains and remove search with
 * indexOfValue, iteration walks column 1 with ColumnIterator, and every removal deletes the whole
 * row. Adding throws UnsupportedOperationException.
 */
package app.mapview;

import java.util.Collection;
import java.util.Iterator;

final class ValueCollection implements Collection
{

	ValueCollection(ArrayMap _map)
	{ map=_map; }

	public boolean add(java.lang.Object _object) 
	{ throw new UnsupportedOperationException(); }

	public boolean addAll(Collection _col) 
	{ throw new UnsupportedOperationException(); }

	public void clear()
	{ map.clearEntries(); }

	public boolean contains(java.lang.Object _object)
	{ return map.indexOfValue(_object) >= 0; }

	public boolean containsAll(Collection _col) 
	{
		for(Object ab : _col)
			if(!contains(ab))
				return false;
		return true;
	}

	public boolean isEmpty() 
	{ return map.getSize() == 0; }

	public Iterator iterator() 
	{ return new ColumnIterator(map,1); }

	public boolean remove(java.lang.Object _object) 
	{
		// Only the one row at the index indexOfValue returns is removed, even when several rows
		// hold the same value.
		int _index = map.indexOfValue(_object);
		if(_index < 0)
			return false;
		map.removeAt(_index);
		return true;
	}

	public boolean removeAll(Collection _col)
	{
		boolean changes=false;
		for(int i=0, _max=map.getSize();i<_max;++i)
		{
			if(_col.contains(map.getEntry(i,1)))
			{
				map.removeAt(i);
				changes=true;
				// Both i and _max step back so the same index is read again on the next pass. For
				// example, with size 3 and a removal at i=0, i becomes -1 and _max becomes 2, and
				// the loop resumes at 0.
				--i;
				--_max;
			}
		}
		return changes;
	}

	public boolean retainAll(Collection _col)
	{
		boolean changes=false;
		for(int i=0, _max=map.getSize();i<_max;++i)
		{
			// This mirrors removeAll with the test inverted, using the same index and bound
			// stepping after each removal.
			if(!_col.contains(map.getEntry(i,1)))
			{
				map.removeAt(i);
				changes=true;
				--i;
				--_max;
			}
		}
		return changes;
	}

	public int size()
	{ return map.getSize(); }

	public Object[] toArray() 
	{ return map.columnToArray(1); }

	public Object[] toArray(Object[] _arr)
	{ return map.columnIntoArray(_arr,1); }

	final ArrayMap map;
}
