/*
 * Presents an ArrayMap's key-value rows as a Set of Map.Entry that works straight on the map, so
 * clear, size and contains read or change it directly. Iteration yields EntryIterator, whose
 * entries are live views of one row. Membership is found by key with indexOfKey, and then the
 * stored value is compared. addAll puts each entry into the map, while add, remove, removeAll,
 * retainAll and both toArray forms throw UnsupportedOperationException.
 */
package app.mapview;

import common.util.ValueEquality;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class EntrySet implements Set
{
	EntrySet(ArrayMap _map)
	{
		map=_map;
	}

	public boolean add(java.lang.Object _obj)
	{ return addEntry((Map.Entry)_obj); }

	public boolean addEntry(Map.Entry _obj)
	{ throw new UnsupportedOperationException(); }

	public boolean addAll(Collection _col) 
	{
		// Change is judged only by whether the size moved, so puts that leave the row count the
		// same report false.
		int _count=map.getSize();
		for(Object o : _col)
		{
			// Each element must be a Map.Entry; any other type fails the cast with
			// ClassCastException partway through, after earlier puts have happened.
			Map.Entry ent=(Map.Entry)o;
			map.put(ent.getKey(),ent.getValue());
		}
		return _count != map.getSize();
	}

	public void clear()
	{ map.clearEntries(); }

	public boolean contains(java.lang.Object _obj) 
	{
		if(!(_obj instanceof Map.Entry))
			return false;
		Map.Entry _entry=(Map.Entry)_obj;
		int _index = map.indexOfKey(_entry.getKey());
		if(_index < 0)
			return false;
		// A matching key with a different value is not a member; for example, row (a,1) does not
		// contain the entry (a,2).
		return ValueEquality.equal(map.getEntry(_index,1),_entry.getValue());
	}

	public boolean containsAll(Collection _col)
	{
		for(Object o : _col)
			if(!contains(o))
				return false;

		return true;
	}

	public boolean isEmpty() 
	{ return map.getSize() == 0; }

	public Iterator iterator() 
	{ return new EntryIterator(map); }

	public boolean remove(java.lang.Object _obj)
	{ throw new UnsupportedOperationException(); }

	public boolean removeAll(Collection _col)
	{ throw new UnsupportedOperationException(); }

	public boolean retainAll(Collection _col) 
	{ throw new UnsupportedOperationException(); }

	public int size() 
	{ return map.getSize(); }

	public Object[] toArray()
	{ throw new UnsupportedOperationException(); }

	public Object[] toArray(Object[] _arr) 
	{ throw new UnsupportedOperationException(); }

	public boolean equals(Object _obj) 
	{ return ArrayMap.equalsSet(this,_obj); }

	public int hashCode()
	{
		int code=0;
		// Sums the key hash XOR the value hash over all rows, with null as 0. This matches the Set
		// rule of summing element hashes and agrees with EntryIterator.hashCode.
		for(int _c=map.getSize()-1;_c>=0;--_c)
		{
			Object _key=map.getEntry(_c,0);
			Object _value=map.getEntry(_c,1);
			int _key_code= (_key == null ? 0 : _key.hashCode() );
			int _value_code = (_value == null ? 0 : _value.hashCode());
			code= code + (_key_code ^ _value_code);
		}

		return code;
	}

	final ArrayMap map;
}
