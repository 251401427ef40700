/*
 * Walks a StringStore by index from 0, reading the store's size on every hasNext, so changes to
 * the store during iteration change where it stops. remove is unsupported.
 */
package com.alterel.util;

import java.util.Iterator;

class DelegatingStringIterator implements Iterator
{
    DelegatingStringIterator(final WrappedStringList owner, final StringStore source)
    {
        this.owner = owner;
        this.source = source;
        m_index = 0;

    }

    @Override
    public Object next()
    {
        return nextString();
    }

    @Override
    public boolean hasNext()
    {
        return m_index < source.size();
    }

    public String nextString()
    {
        return source.get(m_index++);
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    private int m_index;

    final StringStore source;

    final WrappedStringList owner;
    
}
