/*
 * Models one row of the junk list and answers check-state and size questions for it. An item holds
 * several optional payloads: a raw list of child app entries for group types 1, 2 and 17, a single
 * app entry, a file entry, an APK, a process, a clean item or its list, media files and two size
 * stats. Each query tries the payloads in its own fixed order, and the first one that applies
 * decides the answer, so the orders differ between methods. compareTo orders larger items first.
 */
package com.alterel.functionfragment;

import com.alterel.func.process.ProcessModel;
import com.alterel.model.APKModel;
import com.alterel.photomanager.MediaFileList;
import com.alterel.scan3.SizeStat;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkCleanItem;
import com.drarivik.cleaner.bean.JunkFileInfo;

import java.util.Iterator;
import java.util.List;

public class JunkItem implements Comparable {

  /**
   * Picks which payload the queries read: 1, 2 and 17 are group types backed by children, 5, 8, 9,
   * 10 and 14 are tested by name, and create always sets 0.
   */
  private int type;
  private int variant;
  private int position;
  private boolean locked = false;
  private boolean disabled = false;
  private boolean collapsed = false;
  private boolean enabled = true;
  /**
   * Raw list cast to AppJunkInfo on every read; the list given to setChildren is the one held and
   * changed in place.
   */
  private List children;
  /**
   * Raw list of JunkCleanItem, read only by countDifferentCheck and sizeDifferentCheck.
   */
  private List secondaryItems;
  private AppJunkInfo singleItem;
  private JunkFileInfo tertiaryItem;
  private JunkCleanItem secondaryItem;
  private ProcessModel processModel;
  private APKModel apkModel;
  private MediaFileList mediaFiles;
  /**
   * sizes[0] of this stat is the size reported for type 9 rows, and secondaryStat's serves type
   * 10.
   */
  private SizeStat primaryStat;
  private SizeStat secondaryStat;
  private String title = null;
  private String description = null;

  /**
   * The cast is unchecked, so a non-JunkItem argument throws ClassCastException; ordering is
   * compareSize's, largest first.
   */
  @Override
  public int compareTo(Object o) { return compareSize((JunkItem) o); }

  public SizeStat getPrimaryStat() { return primaryStat; }
  public SizeStat getSecondaryStat() { return secondaryStat; }
  public void setPrimaryStat(SizeStat stat) { primaryStat = stat; }
  public void setSecondaryStat(SizeStat stat) { secondaryStat = stat; }
  public String getTitle() { return title; }
  public void setTitle(String t) { title = t;}
  public void setDescription(String d) { description = d; }
  public String getDescription() { return description; }

  /**
   * For group types, true only when at least one child exists and every child is checked, so an
   * empty or null child list gives false. Type 5 reads the single entry; otherwise the file entry,
   * APK and then process (through the enabled flag) decide.
   */
  public boolean isChecked() {
    boolean result = false;
    if (type == 1 || type == 17 || type == 2) {
      if (children != null && children.size() > 0) {
        result = true;
        Iterator it = children.iterator();
        while (it.hasNext()) {
          AppJunkInfo node = (AppJunkInfo) it.next();
          if (!node.isCheck()) {
            return false;
          }
        }
      }
    } else if (type == 5 && singleItem != null) {
      result = singleItem.isCheck();
    } else if (tertiaryItem != null) {
      result = tertiaryItem.isCheck();
    } else if (apkModel != null) {
      result = apkModel.isChecked();
    } else if (processModel != null) {
      result = isEnabled();
    }
    
    return result;
  }

  /**
   * Unlike isChecked, types 1 and 17 read the single entry instead of the children, and only type
   * 2 needs every child checked.
   */
  public boolean isFullyChecked() {
    boolean result = false;
    if ((type == 1 || type == 17)) {
      result = singleItem.isCheck();
    } else if (type == 2) {
      if (children != null && children.size() > 0) {
        result = true;
        Iterator it = children.iterator();
        while (it.hasNext()) {
          AppJunkInfo node = (AppJunkInfo) it.next();
          if (!node.isCheck()) {
            return false;
          }
        }
      }
    } else if (type == 5 && singleItem != null) {
      result = singleItem.isCheck();
    } else if (tertiaryItem != null) {
      result = tertiaryItem.isCheck();
    } else if (apkModel != null) {
      result = apkModel.isChecked();
    } else if (processModel != null) {
      result = isEnabled();
    }
    
    return result;
  }

  /**
   * Group types return true at the first checked child and false with no children; other types
   * read the single entry first, which isChecked does only for type 5.
   */
  public boolean isAnyChecked() {
    boolean result = false;
    if (type == 1 || type == 2 || type == 17) {
      if (children != null && children.size() > 0) {
        Iterator it = children.iterator();
        while (it.hasNext()) {
          AppJunkInfo node = (AppJunkInfo) it.next();
          if (node.isCheck()) {
            return true;
          }
        }
      }
    } else if (singleItem != null) {
      result = singleItem.isCheck();
    } else if (tertiaryItem != null) {
      result = tertiaryItem.isCheck();
    } else if (apkModel != null) {
      result = apkModel.isChecked();
    } else if (processModel != null) {
      result = isEnabled();
    }
    return result;
  }

  /**
   * For groups, true only when children exist and none is checked, so an empty group is neither
   * checked nor not checked. Non-groups try the file entry, APK, process, clean item and then the
   * single entry.
   */
  public boolean isNotChecked() {
    boolean result = false;
    if (type == 1 || type == 2 || type == 17) {
      if (children != null && children.size() > 0) {
        result = true;
        Iterator it = children.iterator();
        while (it.hasNext()) {
          AppJunkInfo node = (AppJunkInfo) it.next();
          if (node.isCheck()) {
            return false;
          }
        }
      }
    } else if (tertiaryItem != null) {
      result = !tertiaryItem.isCheck();
    } else if (apkModel != null) {
      result = !apkModel.isChecked();
    } else if (processModel != null) {
      result = !(this.isEnabled());
    } else if (secondaryItem != null) {
      result = !secondaryItem.isCheck();
    } else if (singleItem != null) {
      result = !singleItem.isCheck();
    }
    return result;
  }

  public boolean isEnabled() {
      return enabled;
  }

  /**
   * Removes every unchecked child from a group and returns true only if no checked child was seen.
   * For example, children checked [true, false, false] leaves one child and returns false. A group
   * with no children returns true. Other types remove nothing and just report whether their
   * payload is unchecked.
   */
  public boolean removeUnchecked() {
    boolean result = true;
    if (type == 1 || type == 2 || type == 17) {
      if (children != null && children.size() > 0) {
        Iterator it = children.iterator();
        result = true;
        while (it.hasNext()) {
          AppJunkInfo node = (AppJunkInfo) it.next();
          if (!node.isCheck()) {
            it.remove();
          } else if (result == true) {
            result = false;
          }
        }
      }
    } else if (singleItem != null) {
      result = !singleItem.isCheck();
    } else if (tertiaryItem != null) {
      result = !tertiaryItem.isCheck();
    } else if (apkModel != null) {
      result = !apkModel.isChecked();
    } else if (processModel != null) {
      result = !(this.isEnabled());
    } else if (secondaryItem != null) {
      result = !secondaryItem.isCheck();
    }

    return result;
  }

  /**
   * For group types this returns true when at least one child is unchecked.
   */
  public boolean isAnyUnchecked() {
    boolean result = false;
    if (type == 1 || type == 2 || type == 17) {
      if (children != null && children.size() > 0) {
        // true as soon as one child is unchecked
        Iterator it = children.iterator();
        while (it.hasNext()) {
          AppJunkInfo node = (AppJunkInfo) it.next();
          if (!node.isCheck()) {
            return true;
          }
        }
      }
    } else if (tertiaryItem != null) {
      result = !tertiaryItem.isCheck();
    } else if (apkModel != null) {
      result = !apkModel.isChecked();
    } else if (processModel != null) {
      result = !(this.isEnabled());
    } else if (singleItem != null) {
      result = !singleItem.isCheck();
    }
    return result;
  }

  /**
   * isNotChecked negated gives the current state, and setChecked writes the opposite of its
   * argument. So a group with no child checked becomes all checked, and a partly or fully checked
   * group becomes all unchecked.
   */
  public void toggleCheck() { setChecked(!isNotChecked()); }

  public void setEnabled(boolean enable) { enabled = enable; }

  /**
   * Writes !check, not check, into each child and then the single entry for groups. Other types
   * write it into the first non-null of file entry, APK, process, clean item or single entry, and
   * a process also copies it into the enabled flag.
   */
  public void setChecked(boolean check) {
    if ((type == 1 || type == 2 || type == 17)) {
      if (children != null && children.size() > 0) {
        for (AppJunkInfo node : (List<AppJunkInfo>) children) {
          node.setCheck(!check);
        }
      }
      singleItem.setCheck(!check);
    } else if (tertiaryItem != null) {
      tertiaryItem.setCheck(!check);
    } else if (apkModel != null) {
      apkModel.setChecked(!check);
    } else if (processModel != null) {
      processModel.setChecked(!check);
      setEnabled(!check);
    } else if (secondaryItem != null) {
      secondaryItem.setCheck(!check);
    } else if (singleItem != null) {
      singleItem.setCheck(!check);
    } 
  }

  /**
   * Counts entries whose state differs from check, the number that setting everything to check
   * would change; type 0 rows give 0. Children are used when present, then the file entry, APK,
   * process (enabled flag) and the secondaryItems list. Example: children [true, false, false]
   * with check true gives 2.
   */
  public long countDifferentCheck(boolean check) {
    long result = 0L;
    if (type != 0) {
      if (children != null && children.size() > 0) {
        for (AppJunkInfo node : (List<AppJunkInfo>) children) {
          if (node.isCheck() != check) {
            ++result;
          }
        }
      } else if (tertiaryItem != null) {
        if (tertiaryItem.isCheck() != check) {
          ++result;
        }
      } else if (apkModel != null) {
        if (apkModel.isChecked() != check) {
          ++result;
        }
      } else if (processModel != null) {
        if (this.isEnabled() != check) {
          ++result;
        }
      } else if (secondaryItems != null && secondaryItems.size() > 0) {
        for (JunkCleanItem node : (List<JunkCleanItem>) secondaryItems) {
          if (node.isCheck() != check) {
            ++result;
          }
        }
      }
    }
    return result;
  }

  /**
   * Same selection as countDifferentCheck, but sums sizes, with a process adding its memory size;
   * unchecked children of 10 and 30 bytes with check true give 40.
   */
  public long sizeDifferentCheck(boolean check) {
    long result = 0L;
    if (type != 0) {
      if (children != null && children.size() > 0) {
        for (AppJunkInfo node : (List<AppJunkInfo>) children) {
          if (node.isCheck() != check) {
            result += node.getSize();
          }
        }
      } else if (tertiaryItem != null) {
        if (tertiaryItem.isCheck() != check) {
          result += tertiaryItem.getSize();
        }
      } else if (apkModel != null) {
        if (apkModel.isChecked() != check) {
          result += apkModel.getSize();
        }
      } else if (processModel != null) {
        if (this.isEnabled() != check) {
          result += processModel.getMemorySize();
        }
      } else if (secondaryItems != null && secondaryItems.size() > 0) {
        for (JunkCleanItem node : (List<JunkCleanItem>) secondaryItems) {
          if (node.isCheck() != check) {
            result += node.getSize();
          }
        }
      }
    }
    return result;
  }

  /**
   * Sums sizes of entries whose state equals check. Unlike the two methods above, it reads the
   * single entry after the children and ignores processes and the secondaryItems list.
   */
  public long sizeMatchingCheck(boolean check) {
    long result = 0L;
    if (type != 0) {
      if (children != null && children.size() > 0) {
        for (AppJunkInfo node : (List<AppJunkInfo>) children) {
          if (node.isCheck() == check) {
            result += node.getSize();
          }
        }
      } else if (singleItem != null) {
        if (singleItem.isCheck() == check) {
          result += singleItem.getSize();
        }
      } else if (tertiaryItem != null) {
        if (tertiaryItem.isCheck() == check) {
          result += tertiaryItem.getSize();
        }
      } else if (apkModel != null) {
        if (apkModel.isChecked() == check) {
          result += apkModel.getSize();
        }
      }
    }
    return result;
  }

  /**
   * Only the upper bound is tested here: past the end gives null, and the position must not be
   * negative.
   */
  public AppJunkInfo removeChild(int position) {
    if (children != null && position < children.size()) {
      return (AppJunkInfo) children.remove(position);
    }
    return null;
  }

  public Object getChild(int position) {
    if (children != null && position < children.size()) {
      return children.get(position);
    }
    return null;
  }

  /**
   * Groups sum child sizes, which is 0 with no children. Otherwise the first that applies wins:
   * single entry, file entry, APK, type 8 media total, type 9 primary size, type 10 secondary
   * size, process memory, then type 14 media total. So a type 9 row that also holds an APK reports
   * the APK size.
   */
  public long getSize() {
    long result = 0L;
    if ((type == 1 || type == 2 || type == 17)) {
      if (children != null && children.size() > 0) {
        result = 0L;
        for (AppJunkInfo node : (List<AppJunkInfo>) children) {
          result += node.getSize();
        }
      }
    } else if (singleItem != null) {
      result = singleItem.getSize();
    } else if (tertiaryItem != null) {
      result = tertiaryItem.getSize();
    } else if (apkModel != null) {
      result = apkModel.getSize();
    } else if (type == 8) {
      result = mediaFiles.getTotalSize();
    } else if (type == 9) {
      result = getPrimarySize();
    } else if (type == 10) {
      result = getSecondarySize();
    } else if (processModel != null) {
      result = processModel.getMemorySize();
    } else if (type == 14) {
      result = mediaFiles.getTotalSize();
    }
    return result;
  }

  public int getChildCount() {
    return children != null ? children.size() : 0;
  }

  public int getType() { return type;  }
  public void setType(int i) { type = i;  }
  public int getVariant() { return variant;  }
  public void setVariant(int i) { variant = i; }
  public void setPosition(int p) { position = p; }
  public boolean isLocked() { return locked;  }
  public void setLocked(boolean l) { locked = l;  }
  /** A header row whose section is folded: its items are locked out of the list. */
  public boolean isCollapsed() { return collapsed; }
  public void setCollapsed(boolean c) { collapsed = c; }
  public boolean isDisabled() { return disabled; }
  public void setDisabled(boolean d) { disabled = d; }
  public AppJunkInfo getSingleItem() { return singleItem; }
  public JunkCleanItem getSecondaryItem() { return secondaryItem; }
  public void setSecondaryItem(JunkCleanItem sec) { secondaryItem = sec; }
  public void setSingleItem(AppJunkInfo singleItem) { this.singleItem = singleItem; }
  public JunkFileInfo getTertiaryItem() { return tertiaryItem; }
  public ProcessModel getProcessModel() { return processModel; }
  public void setProcessModel(ProcessModel pm) {processModel = pm; }

  public void setTertiaryItem(JunkFileInfo tertiaryItem) {
    this.tertiaryItem = tertiaryItem;
  }

  public APKModel getApkModel() { return apkModel; }
  public void setApkModel(APKModel apkModel) { this.apkModel = apkModel; }
  public List getChildren() { return children; }
  public void setChildren(List cs) { children = cs; }
  public void setSecondaryItems(List si) { secondaryItems = si; }
  public List getSecondaryItems() { return secondaryItems; }
  public void setMediaFiles(MediaFileList mfl) { mediaFiles = mfl; }
  public MediaFileList getMediaFiles() { return mediaFiles; }

  /**
   * Uses only sizes[0], and gives 0 when the stat or its array is null or empty; getSecondarySize
   * works the same way on secondaryStat.
   */
  public synchronized long getPrimarySize() {
    long primarySize = 0L;
    if (primaryStat != null && primaryStat.sizes != null && primaryStat.sizes.length >= 1) {
      primarySize = primaryStat.sizes[0];
    }
    return primarySize;
  }

  public synchronized long getSecondarySize() {
    long secondarySize = 0L;
    if (secondaryStat != null && secondaryStat.sizes != null && secondaryStat.sizes.length >= 1) {
      secondarySize = secondaryStat.sizes[0];
    }
    return secondarySize;
  }

  /**
   * The first argument goes to variant and the second to position, and type is always 0, so
   * countDifferentCheck, sizeDifferentCheck and sizeMatchingCheck return 0 for these rows.
   */
  public static JunkItem create(int t, int v) {
    JunkItem result = new JunkItem();
    result.setType(0);
    result.setVariant(t);
    result.setPosition(v);
    return result;
  }

  /**
   * Returns -1 when this item is larger, 1 when smaller, and 0 when equal or rhs is null. Group
   * sizes are re-summed on every getSize call.
   */
  public int compareSize(JunkItem rhs) {
      int result = 0;
      if (rhs != null) {
        if (this.getSize() > rhs.getSize()) {
          result = -1;
        } else if (this.getSize() < rhs.getSize()) {
          result = 1;
        }
      } 
      return result;
  }

  /**
   * Needs an exact path match, skips children whose path is null and removes only the first match.
   */
  public boolean removeChildNamed(String name) {
    boolean result = false;
    if (children != null) {
      Iterator it = children.iterator();
      while (it.hasNext()) {
          AppJunkInfo node = (AppJunkInfo) it.next();
          if (node.getFilePath() != null && node.getFilePath().equals(name)) {
              it.remove();
              result = true;
              break;
          }
      }
    } 
    return result;
  }

  /**
   * Matches the same way as removeChildNamed but leaves the list unchanged, and gives null when
   * nothing matches or there are no children.
   */
  public AppJunkInfo findChildNamed(String name) {
    if (children != null) {
      Iterator it = children.iterator();
      while (it.hasNext()) {
          AppJunkInfo node = (AppJunkInfo) it.next();
          if (node.getFilePath() != null && node.getFilePath().equals(name)) {
            return node;
          }
      }
    }
    return null;
  }

}
