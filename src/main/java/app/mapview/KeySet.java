/*
 * Exposes column 0 of an ArrayMap as a Set view of its keys. Lookups go through indexOfKey, remove
 * deletes the row at the key's index, and iteration walks column 0 with ColumnIterator. Adding
 * throws UnsupportedOperationException, while containsAll, removeAll, retainAll and equals go to
 * static helpers on ArrayMap.
 */
package app.mapview;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

final class KeySet implements Set
{
	KeySet(ArrayMap _map)
	{ map=_map; }

	public boolean add(java.lang.Object _object) 
	{ throw new UnsupportedOperationException(); }

	public boolean addAll(Collection _col)
	{ throw new UnsupportedOperationException(); }

	public void clear() 
	{ map.clearEntries(); }

	public boolean contains(java.lang.Object _object) 
	{ return map.indexOfKey(_object) >= 0; }

	public boolean containsAll(Collection _col)
	{ return ArrayMap.containsAllKeys(map.getMap(),_col); }

	public boolean isEmpty() 
	{ return map.getSize() == 0; }

	public Iterator iterator() 
	{ return new ColumnIterator(map,0); }

	public boolean remove(java.lang.Object _object) 
	{
		int _index = map.indexOfKey(_object);
		if(_index < 0)
			return false;
		// The whole row goes, so the key's value leaves the map with it.
		map.removeAt(_index);
		return true;
	}

	public boolean removeAll(Collection _col)
	{ return ArrayMap.removeAllKeys(map.getMap(),_col); }

	public boolean retainAll(Collection _col) 
	{ return ArrayMap.retainAllKeys(map.getMap(),_col); }

	public int size()
	{ return map.getSize(); }

	public Object[] toArray()
	{ return map.columnToArray(0); }

	public Object[] toArray(Object[] _array) 
	{ return map.columnIntoArray(_array,0); }

	public boolean equals(java.lang.Object _object) 
	{ return ArrayMap.equalsSet(this,_object); }

	public int hashCode() 
	{
		int _code=0;
		// Sums the key hashes with null as 0, following the Set hashCode rule, so this set can
		// match any other set with equal keys.
		for(int _c=map.getSize()-1;_c>=0;--_c)
		{
			Object _key=map.getEntry(_c,0);
			_code += _key == null ? 0 : _key.hashCode();
		}

		return _code;
	}

	final ArrayMap map;
}
