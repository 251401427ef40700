/*
 * Pairs two strings; a key matches or equals another only when both strings are equal.
 */
package com.alterel.filter;

// A pair of strings that a filter entry matches on.
public class FilterKey {

    private String first;
    private String second;

    public FilterKey() {}

    public FilterKey(String first, String second) {
        super();
        this.first = first;
        this.second = second;
    }

    public boolean matches(String first, String second){
        // Order matters: first is compared with first and second with second, so swapped arguments
        // do not match.
        if(this.first.equals(first) && this.second.equals(second)){
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        FilterKey that = (FilterKey) o;
        return this.first.equals(that.first) && this.second.equals(that.second);
    }
}
