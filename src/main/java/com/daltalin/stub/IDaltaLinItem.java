/*
 * Describes one found cache entry: its description text, a type code, an id, a list of paths and a
 * default directory.
 */
package com.daltalin.stub;

import java.util.List;

public interface IDaltaLinItem {
	
	/*
	 * 缓存的类别
	 */
    final int TYPE_CACHE_TEMP_DIR = 1;
    final int TYPE_CACHE_TEMP_FILE_LISTS = 2;
    
    public String getDesc();	//缓存描述信息
    public int getType();		//缓存类别
    public int getSignId();		//缓存ID
	public List getPathLists();	//缓存信息
	public String getPathDir(); //缓存缺省路径
}
