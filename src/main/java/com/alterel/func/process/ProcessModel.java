/*
 * Process entry for the junk-cleaning engine: it carries a process's package, pids, memory
 * figures, selection and priority data, and decides whether it should be killed. shouldKill
 * combines the selection flag, priorityLevel, score and the lowest priority recorded through
 * addPriority, while isWithoutRoot supplies BackgroundKiller's restart flag. The label is looked
 * up lazily from LabelNameCache once and falls back to the package name; getName and getTitle both
 * return it.
 */
package com.alterel.func.process;

import android.content.ComponentName;
import android.text.TextUtils;

import com.alterel.dao.AppFlagUtils;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.junk.engine.IJunkRequest;
import com.drarivik.cleaner.bean.JunkInfoBase;

import java.util.ArrayList;
import java.util.Iterator;

public class ProcessModel extends JunkInfoBase {
	private long pid;
	private String packageName;
	private String label;
	private int appType;
	private int rank;
	private ArrayList pidList = null;
	/**
	 * Also the monitor for addPriority and getMinPriority, so concurrent adds and reads do not
	 * interleave.
	 */
	private ArrayList priorityList = new ArrayList();
	private boolean selected = false;
	/**
	 * Only the value 4 is tested, in isWithoutRoot.
	 */
	public int killType = -1;
	/** The kind of list entry the model was read for (1000: a residual-file whitelist entry). */
	public int type = 0;
	private int score = 0;
	private long memory = 0;
	private int uid = 0;
	private ArrayList components = null;
	/**
	 * This default together with killType -1 makes isWithoutRoot true for a new model.
	 */
	private KILL_LEVEL killLevel = KILL_LEVEL.WITHOUT_ROOT;
	private String extra = null;
	private int order = 0;
	private boolean system = false;
	private boolean cleaned = false;
	/**
	 * Set through setSelection; a value of 0 makes shouldKill true for any selected model
	 * regardless of score.
	 */
	private int priorityLevel = 2;
	private int group = 0;
	private int groupWeight = 1;
	private int weight = 0;
	private int priorityBoost = 0;

	public ProcessModel() {
		super(IJunkRequest.EM_JUNK_DATA_TYPE.PROCESS);
		// mbCheck is inherited from JunkInfoBase and is what setChecked, isChecked and
		// getJunkState use.
		this.mbCheck = false;
	}

	public void setGroup(int group_id, int weight) {
		this.group = group_id;
		this.groupWeight = weight;
	}

	public int getGroup() {
		return this.group;
	}

	public int getPriorityLevel() {
		return priorityLevel;
	}

	public boolean shouldKill() {
		boolean res = false;

		if (selected) {
			// Example: selected, priorityLevel 2, score 0 and priorities [9, 5] give minimum 5, so
			// the model is killed only if 5 is at least ProcessPriority.KILL_THRESHOLD; with no
			// priorities the minimum is 20, which always gives false.
			if (priorityLevel == 0) {
				res = true;
			} else if (getScore() <= 0) {
				int priority = getMinPriority();
				res = (priority != 20)
						&& (priority >= ProcessPriority.KILL_THRESHOLD);
			}
		}

		return res;
	}

	/**
	 * Four states from mbCheck and AppFlagUtils.hasHighByteFlags(uid): checked with the flag 4,
	 * checked without 3, unchecked with 2, unchecked without 1.
	 */
	public int getJunkState() {
		if (this.mbCheck) {
			if (AppFlagUtils.hasHighByteFlags(uid)) {
				return 4;
			} else {
				return 3;
			}
		} else {
			if (AppFlagUtils.hasHighByteFlags(uid)) {
				return 2;
			} else {
				return 1;
			}
		}
	}

	public void setKillLevel(KILL_LEVEL killLevel) {
		this.killLevel = killLevel;
	}

	public KILL_LEVEL getKillLevel() {
		return this.killLevel;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return this.score;
	}

	public void setMemory(long memery) {
		this.memory = memery;
	}

	public long getMemory() {
		return this.memory;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	/**
	 * Example: WITHOUT_ROOT with killType 4 gives false, as do WITH_ROOT and UNABLE with any
	 * killType.
	 */
	public boolean isWithoutRoot() {
		if (this.killLevel == KILL_LEVEL.WITHOUT_ROOT && killType != 4) {
			return true;
		} else {
			return false;
		}
	}

	public void setChecked(boolean checked) {
		this.mbCheck = checked;
	}

	public boolean isChecked() {
		return this.mbCheck;
	}

	public void setUid(int id) {
		this.uid = id;
	}

	public int getUid() {
		return this.uid;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public String getPkgName() {
		return getPackageName();
	}

	public void setPkgName(String packageName) {
		setPackageName(packageName);
	}

	public String getTitle() {
		return getLabel();
	}

	/**
	 * Marks how the entry was cleaned and by which scan.
	 */
	public void setCleanState(int cleanType, int scanType) {
		setCleanType(cleanType);
		setScanType(scanType);
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	private boolean labelResolved = false;

	public String getLabel() {
		// labelResolved limits the cache lookup to one call; later calls with an empty label
		// return packageName without asking again, even after setLabel("").
		if (TextUtils.isEmpty(this.label)) {
			if (this.labelResolved) {
				return this.packageName;
			}

			labelResolved = true;
			this.label = LabelNameCache.getInstance().getAppLabel(
					this.packageName, null);
			if (TextUtils.isEmpty(this.label)) {
				return this.packageName;
			}
		}

		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * This inherited size is separate from the memory field set by setMemory; nothing here keeps
	 * the two in step.
	 */
	public long getMemorySize() {
		return getSize();
	}

	public void setMemorySize(long mem_sz) {
		this.setSize(mem_sz);
	}

	public ArrayList getComponents() {
		return this.components;
	}

	public void addComponent(ComponentName comp) {
		if (components == null) {
			components = new ArrayList();
		}

		// Duplicates are found through ComponentName equality, so adding the same component twice
		// keeps one entry.
		if (!components.contains(comp)) {
			components.add(comp);
		}
	}

	public void setSelection(boolean sel, int priority) {
		this.selected = sel;
		this.priorityLevel = priority;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getMinPriority() {
		int priority;
		synchronized (this.priorityList) {
			// 20 is returned for an empty list and is the value shouldKill treats as no priority
			// recorded.
			if ((priorityList == null) || priorityList.size() == 0) {
				priority = 20;
			} else {
				priority = (Integer) priorityList.get(0);
				for (Iterator i = priorityList.iterator(); i.hasNext();) {
					Integer tmp = (Integer) i.next();
					priority = (tmp < priority) ? tmp : priority;
				}
			}
		}
		return priority;
	}

	public void addPriority(int pri) {
		synchronized (this.priorityList) {
			priorityList.add(pri);
		}
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return this.rank;
	}

	public ArrayList getPidList() {
		return this.pidList;
	}

	public int getPidCount() {
		return pidList != null ? pidList.size() : 0;
	}

	public void addPid(int pid) {
		if (pidList == null) {
			pidList = new ArrayList();
		}

		// The int is boxed to Integer, so contains compares by value and a repeated pid is
		// ignored.
		if (!pidList.contains(pid)) {
			pidList.add(pid);
		}
	}

	public String getExtra() {
		return this.extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getOrder() {
		return this.order;
	}

	public boolean getSystem() {
		return this.system;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}

	public boolean getCleaned() {
		return this.cleaned;
	}

	public void setCleaned(boolean clean) {
		this.cleaned = clean;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getWeight() {
		return this.weight;
	}

	public void setPriorityBoost(int boost) {
		this.priorityBoost = boost;
	}

	public int getPriorityBoost() {
		return this.priorityBoost;
	}

	private Object tag = null;

	public Object getTag() {
		return this.tag;
	}

	public void setTag(Object obj) {
		tag = obj;
	}

	public void clearTag() {
		this.tag = null;
	}

	@Override
	public String getName() {
		return getLabel();
	}

	@Override
	public int compareTo(JunkInfoBase another) {
		ProcessModel tm = (ProcessModel) another;
		// Orders models by package name; a null packageName on this model throws
		// NullPointerException, and a non-ProcessModel argument fails the cast.
		return this.packageName.compareTo(tm.getPackageName());
	}

	/**
	 * How a process can be ended: by the app itself without root, only with root, or not at all.
	 */
	public enum KILL_LEVEL {
		WITHOUT_ROOT, WITH_ROOT, UNABLE
	}
}
