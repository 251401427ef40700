/*
 * Holds one cleanup entry (a single file or a grouped item) with its name, paths, byte counts,
 * media kind, sub-items and display flags. Identity and ordering use different fields: equals and
 * hashCode look only at uniqueKey, while compareTo looks only at the inherited mSize. getFile and
 * getOpenIntent turn filePath plus mediaKind into something a viewer can open. The copy
 * constructor gives the new object its own lists but shares the elements inside them.
 */
package com.drarivik.cleaner.bean;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alterel.junk.engine.IJunkRequest;
import com.alterel.lite.R;
import com.alterel.util.FileIntentUtils;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JunkFileInfo extends JunkInfoBase {

	private int count = 0;
	private int mediaKind = 0;
	private int groupType;
	private int subtype = 0;
	private String filePath;
	private String itemName = "unknown";
	private String uniqueKey;
	private String summary = "";
	
	private String iconPath = null; // image resource path
	private ImageView iconView; // image resource
	
	private long cacheBytes = 0;
	private long dataBytes = 0;
	
	private String description = "";
	private String sourcePath = null; // source resource path
	
	/**
	 * items and itemNames grow together through the addItem overloads, so the same index refers to
	 * the same entry in both; the getters return these lists themselves, not copies.
	 */
	private List<JunkSubItem> items = new ArrayList<JunkSubItem>();
	private List<String> itemNames = new ArrayList<String>();
	private List<String> typeIds = new ArrayList<String>();
	private List<String> subTypeIds = new ArrayList<String>();
	private boolean recommended = false;
	private boolean expanded = false;
	
	private String displayPath = null;

	private int mode = 2;
	
	private int priority = 1;

	private int sourceType = 0;

	/** The process an entry of the space screen's process card stands for; 0 for files. */
	private int pid = 0;

	public int getPid() {
		return pid;
	}

	
	/**
	 * 信息的优先级
	 * @param priority
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * 信息的优先级
	 * @return
	 */
	public int getSourceType() {
		return sourceType;
	}

	public int getPriority() {
		return priority;
	}

	private int stage = 0;

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setMediaKind(int mediaKind) {
		this.mediaKind = mediaKind;
	}

	public int getMediaKind() {
		return mediaKind;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public int getGroupType() {
		return groupType;
	}

	/**
	 * Add an junk item
	 * 
	 * @param item
	 */
	public void addItem(String item) {
		// A null item is ignored, which keeps the two lists the same length.
		if(item != null) {
			items.add(new JunkSubItem(item));
			itemNames.add(item);
		}
	}
	
	public void addItem(String item,  int mode) {
		if(item != null) {
			items.add(new JunkSubItem(item, mode));
			itemNames.add(item);
		}
	}
	
	public List<String> getItemNames() {
		return itemNames;
	}
	
	/**
	 * Add an junk item
	 * @param item
	 */
	public void addItem(JunkSubItem item) {
		if(item != null) {
			items.add(item);
			itemNames.add(item.getName());
		}
	}
	
	/**
	 * Get all junk items
	 * @return
	 */
	public List<JunkSubItem> getItems() {
		return items;
	}
	
	public void setCount(int cnt) {
		count = cnt;
	}
	
	public int getCount() {
		return count;
	}
	
	public String  getItemName() {
		return itemName;
	}
	
	@Override
	public String getName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		// Null is rejected here, so getName and getItemName never return null; the default is
		// "unknown".
		if (itemName == null) {
			throw new NullPointerException();
		}
		this.itemName = itemName;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		// Null is stored as "", so getDescription never returns null.
		this.description = description == null ? "" : description;
	}
	
	public String getSourcePath() {
		return sourcePath;
	}
	
	/**
	 * Set the junk source path information
	 * @param sourcePath
	 */
	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public String getUniqueKey() {
		return uniqueKey;
	}
	
	public String getIconPath() {
		return iconPath;
	}
	
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setCacheBytes(long cacheBytes) {
		this.cacheBytes = cacheBytes;
	}

	public long getCacheBytes() {
		return cacheBytes;
	}

	public void setDataBytes(long dataBytes) {
		this.dataBytes = dataBytes;
	}

	public long getDataBytes() {
		return dataBytes;
	}

	public void addTypeId(int id) {
		// Ids are kept as decimal strings, e.g. 7 becomes "7".
		typeIds.add(""+id);
	}
	
	public void addSubTypeId(int id) {
		subTypeIds.add(""+id);
	}
	
	public List<String> getTypeIds() {
		return typeIds;
	}
	
	public List<String> getSubTypeIds() {
		return subTypeIds;
	}

	@Override
	public int hashCode() {		
		final int prime = 31;
		int result = 1;
		// Only uniqueKey is hashed, matching equals; a null key gives 31 * 1 + 0 = 31.
		result = prime * result + ((uniqueKey == null) ? 0 : uniqueKey.hashCode());
		return result;
	}

	/**
	 * 
	 * 
	 * !!!!!!!!!!!!!!!！！！！！地雷
	 * 
	 * 注意和compareTo的关系，如果用在equals里面，对于size大小不同相等的对象，会导致水平相等的对象同时存在hashmap和treemap里面
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final JunkFileInfo other = (JunkFileInfo) obj;
		
		// Two entries that both have a null key are equal. Entries with equal mSize but different
		// keys compare as 0 yet are not equal, so a TreeSet keeps only one of them while a HashSet
		// keeps both.
		if (uniqueKey == null) {
			if (other.uniqueKey != null)
				return false;
		} else if (!uniqueKey.equals(other.uniqueKey))
			return false;
		return true;
	}

	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public void setSubtype(int type) {
		this.subtype = type;
	}

	public int getSubType() {
		return subtype;
	}
	
	public int getResolvedSubtype() {
		// The item name is checked against three localized strings, and a match maps to the fixed
		// codes 1000000, 1000001 or 1000002. The name must therefore have been set from the same
		// string resources under the same locale, or the plain subtype is returned.
		if (getItemName().equals(MoSecurityApplication.getInstance().getString(R.string.RF_DalvikCacheLeftovers))) {
			return 1000000;
		}
		
		if (getItemName().equals(MoSecurityApplication.getInstance().getString(R.string.remain_item_name_n7p))) {
			return 1000001;
		}
		
		if (getItemName().equals(MoSecurityApplication.getInstance().getString(R.string.remain_item_name_pamp))) {
			return 1000002;
		}
		
		return subtype;
	}
	
	@Override
	public int compareTo(JunkInfoBase obj) {
		
		// Sorts larger sizes first: 500 against 200 gives -1. The argument must be a JunkFileInfo,
		// or the cast throws ClassCastException.
		if (mSize > ((JunkFileInfo)obj).mSize) {
			return -1;
		} else if (mSize < ((JunkFileInfo)obj).mSize) {
			return 1;
		}
		return 0;
	}
	
	public File getFile() {
		// Returns null when there is no path or when UpdateFiles.getExistingFile finds nothing;
		// getOpenIntent relies on this null.
		if (filePath == null) {
			return null;
		}
		
		File file = UpdateFiles.getExistingFile(filePath);
		
		if (file != null && (mediaKind != 0 || mediaKind != 1 || mediaKind != 6)) {
			return file;
		}
		
		return null;
	}
	
	/**
	 * 得到此文件的可打开的Intent，如果文件不存在或者类型不支持，则返回null
	 * @return
	 */
	public Intent getOpenIntent() {
		File f = getFile();
		Intent intent = null;
		
		if (f != null) {
			String fp = f.getAbsolutePath();
			
			// Kinds 2, 3 and 4 open as image, audio and video. Kind 5 picks a viewer by a
			// case-sensitive suffix check, so "a.PDF" gets no intent; every other kind leaves the
			// intent null.
			switch (mediaKind) {
			case 2:
				intent = FileIntentUtils.createImageIntent(f);
				break;
			case 3:
				intent = FileIntentUtils.createAudioIntent(f);
				break;
			case 4:
				intent = FileIntentUtils.createVideoIntent(f);
				break;
			case 5: {
				if (fp.endsWith("txt")) {
					intent = FileIntentUtils.createTextIntent(f);
				} else if (fp.endsWith("chm")) {
					intent = FileIntentUtils.createChmIntent(f);
				} else if (fp.endsWith("pdf")) {
					intent = FileIntentUtils.createPdfIntent(f);
				}
			} break;
			default:
				break;
			}
		}
		
		return intent;
	}
	
	public boolean isInCameraFolder() {
		// The path is lowercased before matching, so "/sdcard/DCIM/Camera/v.mp4" counts when
		// groupType is 3 and mediaKind is 4.
		return 
				getGroupType() == 3
				&& 
				getMediaKind() == 4 
				&&
				getFilePath() != null && getFilePath().toLowerCase().contains("dcim/camera");
		
	}
	
	/**
	 * 这个文件是否是推荐的勾清理的
	 * @return
	 */
	public boolean isRecommended() {
		return recommended;
	}

	/**
	 * iconView and the JunkSubItem objects are shared with the source. iconPath, mode, priority,
	 * sourceType, pid and stage are not copied and keep their defaults.
	 */
	public JunkFileInfo(JunkFileInfo obj) {
		super(obj);
		
		this.mediaKind = obj.mediaKind;
		this.groupType = obj.groupType;
		this.subtype = obj.subtype;
		this.iconView = obj.iconView;
		this.filePath = obj.filePath;
		this.itemName = obj.itemName;
		this.uniqueKey = obj.uniqueKey;
		this.summary = obj.summary;
		this.mbHaveSetSize = obj.mbHaveSetSize;
		this.mSize = obj.mSize;
		this.mbCheck = obj.mbCheck;
		this.mbIgnore = obj.mbIgnore;
		this.cacheBytes = obj.cacheBytes;
		this.dataBytes = obj.dataBytes;
		this.description = obj.description;
		this.sourcePath = obj.sourcePath;
		this.items.addAll(obj.items);
		this.itemNames.addAll(obj.itemNames);
		this.recommended = obj.recommended;
		this.expanded = obj.expanded;
		this.displayPath = obj.displayPath;
		this.count = obj.count;
		this.typeIds.addAll(obj.typeIds);
		this.subTypeIds.addAll(obj.subTypeIds);
		
		setFileType(obj.getFileType());
	}
	
	@Deprecated
	public JunkFileInfo() {
		super(0);
	}
	
	public JunkFileInfo(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		super(type);

	}

	public boolean isExpanded() {
		return expanded;
	}
	
	public void setExpanded(boolean expand) {
		expanded = expand;
	}
	
	public String getDisplayPath() {
		// Falls back to filePath when displayPath is null or "".
		if (!TextUtils.isEmpty(displayPath)) {
			return displayPath;
		} else {
			return getFilePath();
		}
	}
	
	public void setDisplayPath(String path) {
		displayPath = path;
	}
}
