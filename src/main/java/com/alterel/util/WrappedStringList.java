/*
 * Exposes a StringStore through the FileList interface, forwarding iteration, size, get, set and
 * truncate to it. clear detaches the store and calls its release. After that, every other method
 * throws NullPointerException, and a second clear does nothing.
 */
package com.alterel.util;

import java.util.Iterator;

class WrappedStringList implements FileList
{

    /**
     * Creates a new instance of WrappedStringList
     */
    public WrappedStringList(StringStore delegate)
    {
        // A null store is rejected here, so a null delegate can only come from clear.
        if (delegate == null)
        {
            throw new NullPointerException();
        }

        this.delegate = delegate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.util.FileList#iterator()
     */
    @Override
    public Iterator iterator()
    {
        // The field is copied once, so the null check and the call use the same reference even if
        // clear runs in between.
        StringStore delegate = this.delegate;
        if (null == delegate)
            throw new NullPointerException();
        return new DelegatingStringIterator(this, delegate);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.util.FileList#size()
     */
    @Override
    public int size()
    {
        StringStore delegate = this.delegate;
        if (null == delegate)
            throw new NullPointerException();
        return delegate.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.util.FileList#getItem(int)
     */
    @Override
    public String getItem(int index)
    {
        StringStore delegate = this.delegate;
        if (null == delegate)
            throw new NullPointerException();
        return delegate.get(index);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.util.FileList#setItem(int, java.lang.String)
     */
    @Override
    public void setItem(int to, String value)
    {
        StringStore delegate = this.delegate;
        if (null == delegate)
            throw new NullPointerException();
        delegate.set(to, value);

    }

    @Override
    public void truncate(int len)
    {
        StringStore delegate = this.delegate;
        if (null == delegate)
            throw new NullPointerException();
        delegate.truncate(len);

    }

    @Override
    public void clear()
    {
        StringStore delegate = this.delegate;
        // Nulling the field before release makes a repeated clear a no-op.
        this.delegate = null;
        if (null != delegate)
            delegate.release();
    }

    protected StringStore delegate;

}
