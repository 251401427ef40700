package com.alterel.predicate;

/**
 * A yes-or-no test on an arbitrary object.
 */
public interface Predicate {
    /** 
     * Test this predicate 
     *  
     * @param object 
     *            the object to test the predicate with 
     * @return boolean true if the object passes the predicate, false otherwise 
     */  
    boolean test(Object object);  
}
