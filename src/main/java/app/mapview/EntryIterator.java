/*
 * Iterates an ArrayMap's rows and is itself the Map.Entry for the current row. next returns this
 * same object, so getKey, getValue, setValue, equals and hashCode all read whatever row the cursor
 * is on now, and an entry kept past a later next shows the newer row. Column 0 is read as the key
 * and column 1 as the value.
 */
package app.mapview;

import common.util.ValueEquality;
import java.util.Iterator;
import java.util.Map;

final class EntryIterator extends Object implements Iterator,Map.Entry
{

	EntryIterator(ArrayMap _map)
	{
		map=_map;
		moved=false;
		// With 3 rows, last_row=2 and row starts at -1, so hasNext is true for rows -1, 0 and 1,
		// and the first next moves to row 0.
		last_row=map.getSize()-1;
		row=-1;
	}

	public boolean hasNext() 
	{
		return row < last_row;
	}

	public Object next()
	{ return advance(); }
	
	public Map.Entry advance()
	{
		++row;
		moved=true;
		return this;
	}

	public void remove()
	{
		// moved is false before the first next and again after each remove, so a second remove or
		// any entry access in that state throws.
		if(!moved)
		{
			throw new IllegalStateException();
		}
		map.removeAt(row);
		// row and last_row drop together, so the next advance reads the same index again and
		// hasNext keeps the count of rows still ahead.
		--row;
		--last_row;
		moved=false;
	}

	public Object getKey()
	{
		if(!moved)
			throw new IllegalStateException("This container does not support retaining Map.Entry objects");

		return map.getEntry(row,0);
	}

	public Object getValue()
	{
		if(!moved)
			throw new IllegalStateException("This container does not support retaining Map.Entry objects");

		return map.getEntry(row,1);
	}

	public Object setValue(Object _value) 
	{ 
		if(!moved)
			throw new IllegalStateException("This container does not support retaining Map.Entry objects");
		return map.setValueAt(row,_value);
	}

	public final boolean equals(Object _object) 
	{ 
		if(!moved)
			throw new IllegalStateException("This container does not support retaining Map.Entry objects");
		if(!(_object instanceof Map.Entry))
			return false;
		Map.Entry _input=(Map.Entry)_object;
		return ValueEquality.equal(_input.getKey(),map.getEntry(row,0)) && ValueEquality.equal(_input.getValue(),map.getEntry(row,1));
	}

	public final int hashCode() 
	{
		if(!moved)
			throw new IllegalStateException("This container does not support retaining Map.Entry objects");

		Object _key=map.getEntry(row,0);
		Object _value=map.getEntry(row,1);
		// This follows the Map.Entry rule: the key hash XOR the value hash, with null counted as
		// 0.
		return ( (_key == null) ? 0 : _key.hashCode()) ^ ( (_value == null ? 0 : _value.hashCode()));
	}

	public final String toString() 
	{ return getKey() + "=" + getValue(); }

	final ArrayMap map;
	boolean moved;
	int row;
	int last_row;
}
