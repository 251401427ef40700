/*
 * Iterates a String array from index 0 to its end for an ArrayFileList, returning each element
 * from next or nextString. remove is unsupported.
 */
package com.alterel.util;

import java.util.Iterator;

class StringArrayIterator implements Iterator
{
    StringArrayIterator(final ArrayFileList owner, final String[] list)
    {
        this.owner = owner;
        values = list;
        m_index = 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Iterator#next()
     */
    @Override
    public Object next()
    {
        return nextString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Iterator#hasNext()
     */
    @Override
    public boolean hasNext()
    {
        return m_index < values.length;
    }

    /**
     * Advances the index after reading, so calling this past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public String nextString()
    {
        return values[m_index++];
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Iterator#remove()
     */
    @Override
    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    private int m_index;

    final String[] values;

    final ArrayFileList owner;

}
