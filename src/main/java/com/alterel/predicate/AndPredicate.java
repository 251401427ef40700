/*
 * Combines two predicates with short-circuit AND: the second is tested only when the first passes,
 * so an object failing the first never reaches the second.
 */
package com.alterel.predicate;

public class AndPredicate implements Predicate {

	Predicate first;  
    Predicate second;  
  
    public AndPredicate(Predicate first, Predicate second) {  
        this.first = first;  
        this.second = second;  
    }  
  
    @Override
    public boolean test(Object object) {
    	return this.first.test(object) && this.second.test(object); 
    }  
}
