/*
 * ListView adapter for the whitelist screen that splits process models into at most two headed
 * sections and renders their rows. setData sorts each model by AppFlagUtils.hasFlag0x100 on its
 * uid into a manually added list and an advice-not-clean list, keeps only the non-empty ones with
 * a matching title string id, and asks the activity to update header counts. sections and
 * sectionTitles are parallel lists and must change together, as removeChild does when a section
 * empties. Each row's remove button gets a RemoveButtonListener carrying its section and child
 * index, and header views read their counts straight from the section lists.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.dao.AppFlagUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.process.ProcessModel;
import com.alterel.lite.R;

import java.util.ArrayList;
import java.util.List;

public class ProcessWhiteListAdapter extends ProcessSectionAdapter {
    /**
     * One List of ProcessModel per section, in display order.
     */
    private ArrayList sections = null;
    /**
     * Integer title string ids, index-aligned with sections.
     */
    private ArrayList sectionTitles;
    private Context context;
    private PackageManager packageManager;
    /**
     * Set only when the context is the whitelist activity; used to push header counts.
     */
    private ProcessWhiteListActivity activity;
    Handler clickHandler;


    public ProcessWhiteListAdapter(Context context, List whiteList,
            Handler h) {
        this.context = context;

        sections = new ArrayList();
        sectionTitles = new ArrayList();
        // Runs before activity is assigned below, so the first setData never calls
        // updateHeaderCount.
        setData(whiteList);

        packageManager = context.getPackageManager();

        if (context != null && context instanceof ProcessWhiteListActivity) {
            activity = (ProcessWhiteListActivity) context;
        }
        clickHandler = h;
    }

    public void setData(List whiteList) {
        // A null or empty list returns early and leaves the current sections untouched.
        if (whiteList != null && whiteList.size() > 0) {
            List<ProcessModel> manualAddList = new ArrayList<ProcessModel>();
            List<ProcessModel> adviceNotCleanList = new ArrayList<ProcessModel>();
            for (ProcessModel model : (List<ProcessModel>)whiteList) {
                // The flag test alone picks the section: flagged uids go to the manually added
                // list.
                if (AppFlagUtils.hasFlag0x100(model.getUid())) {
                    manualAddList.add(model);
                } else {
                    adviceNotCleanList.add(model);
                }
            }
            // Cleared only after both lists are built; empty lists are skipped when refilling, so
            // with only advised entries the single section is index 0.
            sections.clear();
            sectionTitles.clear();
            if(manualAddList != null && manualAddList.size() > 0) {
                sections.add(manualAddList);
                sectionTitles.add(R.string.manually_add_list);
                if(activity != null) {
                    // Section numbers 0 here and 1 below are passed as fixed values, whatever
                    // number of sections ends up present.
                    activity.updateHeaderCount(0, manualAddList.size());
                }
            }
            if(adviceNotCleanList != null && adviceNotCleanList.size() > 0) {
                sections.add(adviceNotCleanList);
                sectionTitles.add(R.string.advice_not_clean);
                if(activity != null) {
                    activity.updateHeaderCount(1, adviceNotCleanList.size());
                }
            }
            sections.trimToSize();
            sectionTitles.trimToSize();
            // Notifies only when data arrived; the early return above skips it.
            this.notifyDataSetChanged();
        }
    }

    /**
     * Empties both parallel lists together and refreshes; getSectionCount then returns 0.
     */
    public void clearData() {
            // 清空数据
            this.sections.clear();
            this.sectionTitles.clear();
            // 更新列表显示
            this.notifyDataSetChanged();

    }

    @Override
    public int getSectionCount() {
        return sections != null ? sections.size() : 0;
    }

    @Override
    public int getChildCount(int section) {
        // An index at or past the end gives 0; section must not be negative, since get would
        // throw.
        if (sections != null && sections.size() > section) {
            List l = (List) sections.get(section);
            if (l != null) {
                return l.size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getChild(int section, int childPosition) {
        // Returns null for any out-of-range section or child; removeWhiteListItem treats null as
        // nothing to remove.
        if (sections != null && sections.size() > section) {
            List l = (List) sections.get(section);
            if (l != null) {
                if (l.size() > childPosition) {
                    return l.get(childPosition);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public void removeChild(int section, int childPosition) {
        if (sections != null && sections.size() > section){
            List l = (List) sections.get(section);
            if (l != null){
                if(l.size() > childPosition){
                    l.remove(childPosition);
                    // An emptied section is dropped with its title so the lists stay aligned;
                    // removing the last row of section 0 makes the old section 1 the new section
                    // 0.
                    if(l.size() <= 0){
                        if(sections.size() > section){
                            sections.remove(section);
                        }
                        if(sectionTitles.size() > section){
                            sectionTitles.remove(section);
                        }
                    }
                    // Notifies only when a child was actually removed.
                    this.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean isSectionHeader(int section) {
        // Every section has a header row, so each section's start shifts by one extra row.
        return true;
    }

    @Override
    public View getChildView(final int section, final int childPosition, View convertView,
            ViewGroup parent) {
        ChildItemHolder holder;
        // On first use the row is inflated and its views cached in a holder; recycled views reuse
        // the holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.kn_process_white_list_item, null);
            holder = new ChildItemHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageview_icon);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.textview_title);
            holder.actionButton = (Button) convertView.findViewById(R.id.removeBtn);
            holder.detailView = (TextView) convertView.findViewById(R.id.tv_advice_ignore);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_task_ram);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_split);
            holder.rootView = convertView.findViewById(R.id.group_split);
            convertView.setTag(holder);

        } else {
            holder = (ChildItemHolder) convertView.getTag();
        }


        ProcessModel model = (ProcessModel)getChild(section, childPosition);
        if (model != null) {
            // timeView is hidden on a section's last row; rootView is shown there only when
            // another section follows.
            if (isLastChild(section, childPosition)) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
            }
            if (needsGroupSplit(section, childPosition)) {
                holder.rootView.setVisibility(View.VISIBLE);
            } else {
                holder.rootView.setVisibility(View.GONE);
            }
            holder.titleView.setText(model.getLabel());
            try {
                // The icon request comes first, so it still happens when the lookup below throws
                // and the system or user text is left unset.
                BitmapLoader.getInstance().display(holder.iconView, model.getPackageName(), BitmapLoader.TaskType.INSTALLED_APK);
                // FLAG_SYSTEM is the bit value 1, so the masked result equals 1 exactly for system
                // apps.
                if ((packageManager.getApplicationInfo(model.getPackageName(), 0).flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    holder.valueView.setText(R.string.pm_task_system);
                } else {
                    holder.valueView.setText(R.string.pm_task_user);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A new listener is bound on every bind, so a recycled row carries its current section
            // and child index.
            holder.actionButton.setOnClickListener(new RemoveButtonListener(this, section, childPosition));
        }
        return convertView;
    }

    @Override
    public int getHeaderViewTypeCount() {
        // Two header types plus the one base child type give three view types; section 0 maps to
        // item view type 1 and section 1 to type 2.
        return 2;
    }

    public int getHeaderViewType(int section) {
        return section % 2;
    }

    private boolean isLastChild(int section, int childPosition) {
        if (sections != null && sections.size() > 0) {
            // section must be a valid index; only a non-empty sections list is checked.
            List list = (List)sections.get(section);
            if (childPosition == list.size()-1) {
                return true;
            }
        }
        return false;
    }
    private boolean needsGroupSplit(int section, int childPosition) {
        // False for the last section, so no group split follows the final row.
        if (sections != null && sections.size() > 0 && section != sections.size()-1) {
            List list = (List)sections.get(section);
            if (childPosition == list.size()-1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        HeaderItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kn_process_white_list_header_item, null);
            holder = new HeaderItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.headerTitleTv);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.headerTitleCountTv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderItemHolder) convertView.getTag();
        }

        // Title and count come from the stored title id, not the position: the manual count is
        // read from section 0 and the advice count from the last section, which holds because
        // manual entries, when present, are added first.
        if (sectionTitles.size() > section) {
            if (R.string.manually_add_list == ((Integer)sectionTitles.get(section))) {
                holder.titleView.setText(R.string.manually_add_list);
                if (sections != null && sections.size() > 0 && sections.get(0) != null) {
                    List list = (List)sections.get(0);
                    holder.subtitleView.setText("" + list.size());
                }
            } else if (R.string.advice_not_clean == ((Integer)sectionTitles.get(section))) {
                holder.titleView.setText(R.string.advice_not_clean);
                if (sections != null && sections.size() > 0 && sections.get(sections.size()-1) != null) {
                    List list = (List)sections.get(sections.size()-1);
                    holder.subtitleView.setText("" + list.size());
                }
            }
        }

        return convertView;
    }
}
