/*
 * Factory contract that reports a version number and creates junk scanner instances.
 */
package com.daltalin.stub;

/*
 * 类工厂，提供JAR中所以需要的类目。
 *
 */
public interface IClassFactory {
	final int VERSION = 1;
	public int getVersion();
	public IJunkScanner createJunkScanner();
}
