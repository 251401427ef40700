/*
 * Builds and binds one wizard card for a gallery. It picks one of six layouts from item.getCount()
 * and reuses a convertView only when its ViewHolder tag has the same layoutType. Static sizes are
 * computed once from dp and multiplied by scale, the ratio of the gallery item width to a 302dp
 * reference card, so every card is shrunk or stretched uniformly. A click stores the item's
 * priority in settings the first time, recolors the title, records op 2 and runs the action
 * through WizardActionHandler. reportShown records op 1 unless op 2 is already set, and
 * reportProgress sends the statistic.
 */
package com.alterel.ui.resultpage.item.wizard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.functionactivity.stat.ResultPageContentStat;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;

public class CMWizardeSubItem implements View.OnClickListener{

	public static final int cardWidth;
	public static final int cardHeight;
	
	/**
	 * Example: if ITEM_WIDTH were half of cardWidth, scale would be 0.5 and a 96dp image would be
	 * laid out at 48dp.
	 */
	public static final float scale;
	
	private final static int sectionTextSize = DensityUtil.scaleTextSize(12);
	private final static int contentTextSize = DensityUtil.scaleTextSize(14);
	private final static int titleTextSize = DensityUtil.scaleTextSize(16);
	
	/**
	 * padding is already multiplied by scale. The other sizes below are raw dp values and are
	 * scaled where they are used.
	 */
	private final static int padding;
	private final static int wideWidth;
	private final static int imageHeight;
	private final static int iconSize;
	private final static int smallImageSize;
	private final static int titleMarginTop;
	private final static int wideImageWidth;
	private final static int wideImageHeight;
	private final static int thumbSize;
	private final static int buttonImageSize;
	
	private WizardAction item;
	/**
	 * Created lazily by reportShown or reportAction. reportProgress does nothing until one of
	 * those has run.
	 */
	ResultPageContentStat statistics;
	/**
	 * Set only by onClick and never cleared. It decides the title color in updateTitleColor.
	 */
	private boolean clicked;
	private Context context;
	
	static {
		cardWidth = DensityUtil.dpToPx(302);
		cardHeight = DensityUtil.dpToPx(204);
		scale = WizardGalleryItem.ITEM_WIDTH/(cardWidth * 1.0f);
		padding = (int)(scale * DensityUtil.dpToPxFloat(10));
		wideWidth = DensityUtil.dpToPx(284);
		imageHeight = DensityUtil.dpToPx(124);
		iconSize = DensityUtil.dpToPx(46);
		smallImageSize = DensityUtil.dpToPx(96);
		titleMarginTop = DensityUtil.dpToPx(16);
		wideImageHeight = DensityUtil.dpToPx(112);
		wideImageWidth = DensityUtil.dpToPx(282);
		thumbSize = DensityUtil.dpToPx(90);
		buttonImageSize = DensityUtil.dpToPx(96);
	}
	
	public CMWizardeSubItem(WizardAction item, Context context) {
		this.item = item;
		this.context = context;
	}
	
	/**
	 * Returns null when item is null or the count is outside 1 to 6, so the caller must handle
	 * null.
	 */
	public View getView(LayoutInflater inflater, View convertView) {
		View view = null;
		if(item!=null) {
			switch(item.getCount()) {
			case 1:
				view = createLayout1(inflater, convertView);
				break;
			case 2:
				view = createLayout2(inflater, convertView);
				break;
			case 3:
				view = createLayout3(inflater, convertView);
				break;
			case 4:
				view = createLayout4(inflater, convertView);
				break;
			case 5:
				view = createLayout5(inflater, convertView);
				break;
			case 6:
				view = createLayout6(inflater, convertView);
				break;
			}
		}
		return view;
	}
	
	/**
	 * Wide image, top bar with a more button, title and section. A new view is inflated only when
	 * convertView is missing or holds another layout. Sizes, margins and color are applied on
	 * every call, whether the view is new or reused.
	 */
	private View createLayout1(LayoutInflater inflater, View convertView) {
		ViewHolder holder = null;
		if (convertView == null || isWrongLayoutType(convertView, 1)) {
			holder = new ViewHolder();
			holder.layoutType = 1;
			convertView = inflater.inflate(R.layout.adapter_cm_knowledge_sub_item_1,
					null);
			holder.iconView = (AppIconImageView) convertView
					.findViewById(R.id.item_img);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.moreButton = (TextView) convertView
					.findViewById(R.id.title_bt_more);
			holder.sectionView = (TextView) convertView
					.findViewById(R.id.item_section);
			holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.top);
			// The holder tag is what lets a later call reuse this view through getTag and
			// isWrongLayoutType.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sectionView.setTextSize(sectionTextSize);
		holder.titleView.setTextSize(titleTextSize);
		// Example: the image becomes 284dp by 124dp, each multiplied by scale.
		DensityUtil.setViewSize(holder.iconView, (int)(scale * wideWidth), (int)(scale * imageHeight));
		DensityUtil.setViewSize(holder.topLayout, -3, (int)(DensityUtil.dpToPx(46) * scale));
		DensityUtil.setMargins(holder.topLayout, padding, -3, padding, -3);
		holder.moreButton.setTextSize(DensityUtil.scaleTextSize(14));
		DensityUtil.setViewSize(holder.moreButton, (int)(scale * DensityUtil.dpToPx(68)), (int)(scale * DensityUtil.dpToPx(32)));
		updateTitleColor(holder);
		bindLayout1(holder);
		return convertView;
	}
	
	/**
	 * The more button shows getIconUrl when it is non-empty and the wizard_new_bt string
	 * otherwise. Only the first sub-item URL is loaded. For an empty URL loadImage is skipped, so
	 * the view keeps whatever image it already held.
	 */
	private void bindLayout1(ViewHolder holder) {
		holder.titleView.setText(item.getTitle());
		holder.sectionView.setText(item.getDesc());
		String defaultButton = MoSecurityApplication.getInstance().getString(R.string.wizard_new_bt);
		holder.moreButton.setText(TextUtils.isEmpty(item.getIconUrl()) ? defaultButton : item.getIconUrl());
		ArrayList<String> images = item.getSubItems();
		if(images!=null) {
			String url = images.get(0);
			if(!TextUtils.isEmpty(url)) {
				holder.iconView.loadImage(url, 0, true);
			}
		}
	}
	
	/**
	 * Small square image beside the title, with the subtitle in the content view.
	 */
	private View createLayout2(LayoutInflater inflater, View convertView) {
		ViewHolder holder = null;
		if (convertView == null || isWrongLayoutType(convertView, 2)) {
			holder = new ViewHolder();
			holder.layoutType = 2;
			convertView = inflater.inflate(R.layout.adapter_cm_knowledge_sub_item_2,
					null);
			holder.iconView = (AppIconImageView) convertView
					.findViewById(R.id.item_img);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.sectionView = (TextView) convertView
					.findViewById(R.id.item_section);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DensityUtil.setViewSize(holder.iconView, (int)(scale * smallImageSize), (int)(scale * smallImageSize));
		holder.sectionView.setTextSize(sectionTextSize);
		holder.titleView.setTextSize(titleTextSize);
		holder.contentView.setTextSize(contentTextSize);
		DensityUtil.setMargins(holder.titleView, padding, padding, titleMarginTop, -3);
		DensityUtil.setMargins(holder.iconView, padding, -3, padding, -3);
		DensityUtil.setMargins(holder.contentView, (int)(scale * DensityUtil.dpToPx(12)), -3, padding, -3);
		updateTitleColor(holder);
		bindLayout2(holder);
		return convertView;
	}
	
	private void bindLayout2(ViewHolder holder) {
		holder.titleView.setText(item.getTitle());
		holder.sectionView.setText(item.getDesc());
		holder.contentView.setText(item.getSubtitle());
		ArrayList<String> images = item.getSubItems();
		if(images!=null) {
			String url = images.get(0);
			if(!TextUtils.isEmpty(url)) {
				holder.iconView.loadImage(url, 0, true);
			}
		}
	}
	
	/**
	 * Wide image with title and section text.
	 */
	private View createLayout3(LayoutInflater inflater, View convertView) {
		ViewHolder holder = null;
		if (convertView == null || isWrongLayoutType(convertView, 3)) {
			holder = new ViewHolder();
			holder.layoutType = 3;
			convertView = inflater.inflate(R.layout.adapter_cm_knowledge_sub_item_3,
					null);
			holder.iconView = (AppIconImageView) convertView
					.findViewById(R.id.item_img);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.sectionView = (TextView) convertView
					.findViewById(R.id.item_section);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DensityUtil.setViewSize(holder.iconView, (int)(scale * wideImageWidth), (int)(scale * wideImageHeight));
		holder.sectionView.setTextSize(sectionTextSize);
		holder.titleView.setTextSize(titleTextSize);
		DensityUtil.setMargins(holder.titleView, padding, padding, padding, -3);
		DensityUtil.setMargins(holder.iconView, padding, padding, -3, -3);
		updateTitleColor(holder);
		bindLayout3(holder);
		return convertView;
	}
	
	private void bindLayout3(ViewHolder holder) {
		holder.titleView.setText(item.getTitle());
		holder.sectionView.setText(item.getDesc());
		ArrayList<String> images = item.getSubItems();
		if(images!=null) {
			String url = images.get(0);
			if(!TextUtils.isEmpty(url)) {
				holder.iconView.loadImage(url, 0, true);
			}
		}
	}
	
	/**
	 * Three equal square thumbnails, each thumbSize multiplied by scale.
	 */
	private View createLayout4(LayoutInflater inflater, View convertView) {
		ViewHolder holder = null;
		if (convertView == null || isWrongLayoutType(convertView, 4)) {
			holder = new ViewHolder();
			holder.layoutType = 4;
			convertView = inflater.inflate(R.layout.adapter_cm_knowledge_sub_item_4,
					null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.iconView = (AppIconImageView) convertView
					.findViewById(R.id.item_img_1);
			holder.iconView2 = (AppIconImageView) convertView
					.findViewById(R.id.item_img_2);
			holder.iconView3 = (AppIconImageView) convertView
					.findViewById(R.id.item_img_3);
			holder.sectionView = (TextView) convertView
					.findViewById(R.id.item_section);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DensityUtil.setViewSize(holder.iconView, (int)(scale * thumbSize), (int)(scale * thumbSize));
		DensityUtil.setViewSize(holder.iconView2, (int)(scale * thumbSize), (int)(scale * thumbSize));
		DensityUtil.setViewSize(holder.iconView3, (int)(scale * thumbSize), (int)(scale * thumbSize));
		holder.sectionView.setTextSize(sectionTextSize);
		holder.titleView.setTextSize(titleTextSize);
		DensityUtil.setMargins(holder.titleView, padding, DensityUtil.dpToPx(16), padding, -3);
		updateTitleColor(holder);
		bindLayout4(holder);
		return convertView;
	}
	
	/**
	 * Sub-items 0, 1 and 2 fill the three thumbnails in order. Each empty URL is skipped on its
	 * own.
	 */
	private void bindLayout4(ViewHolder holder) {
		holder.titleView.setText(item.getTitle());
		holder.sectionView.setText(item.getDesc());
		ArrayList<String> images = item.getSubItems();
		if(images!=null) {
			String url = images.get(0);
			if(!TextUtils.isEmpty(url)) {
				holder.iconView.loadImage(url, 0, true);
			}
			url = images.get(1);
			if(!TextUtils.isEmpty(url)) {
				holder.iconView2.loadImage(url, 0, true);
			}
			url = images.get(2);
			if(!TextUtils.isEmpty(url)) {
				holder.iconView3.loadImage(url, 0, true);
			}
		}
	}
	
	/**
	 * Text-only layout: title, section and subtitle, with no image.
	 */
	private View createLayout5(LayoutInflater inflater, View convertView) {
		ViewHolder holder = null;
		if (convertView == null || isWrongLayoutType(convertView, 5)) {
			holder = new ViewHolder();
			holder.layoutType = 5;
			convertView = inflater.inflate(R.layout.adapter_cm_knowledge_sub_item_5,
					null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.sectionView = (TextView) convertView
					.findViewById(R.id.item_section);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sectionView.setTextSize(sectionTextSize);
		holder.contentView.setTextSize(contentTextSize);
		holder.titleView.setTextSize(titleTextSize);
		DensityUtil.setMargins(holder.titleView, padding, (int)(scale * DensityUtil.dpToPx(16)), padding, -3);
		DensityUtil.setMargins(holder.contentView, -3, (int)(scale * DensityUtil.dpToPx(7)), padding, -3);
		updateTitleColor(holder);
		bindLayout5(holder);
		return convertView;
	}
	
	private void bindLayout5(ViewHolder holder) {
		holder.titleView.setText(item.getTitle());
		holder.sectionView.setText(item.getDesc());
		holder.contentView.setText(item.getSubtitle());
	}
	
	/**
	 * Image, texts and an action button. The button gets this object as its listener and the
	 * holder as its tag, so onClick can find the title through view.getTag.
	 */
	private View createLayout6(LayoutInflater inflater, View convertView) {
		ViewHolder holder = null;
		if (convertView == null || isWrongLayoutType(convertView, 6)) {
			holder = new ViewHolder();
			holder.layoutType = 6;
			convertView = inflater.inflate(R.layout.adapter_cm_knowledge_sub_item_6,
					null);
			holder.iconView = (AppIconImageView) convertView
					.findViewById(R.id.item_img);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.sectionView = (TextView) convertView
					.findViewById(R.id.item_section);
			holder.button = (Button) convertView.findViewById(R.id.item_button);
			holder.button.setOnClickListener(this);
			holder.button.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set again on reused views, because a recycled view may have been built by another
		// instance. Without this, the button would act for that other item.
		holder.button.setOnClickListener(this);
		DensityUtil.setViewSize(holder.iconView, (int)(scale * buttonImageSize), (int)(scale * buttonImageSize));
		DensityUtil.setViewSize(holder.button, (int)(scale * DensityUtil.dpToPx(68)), (int)(scale * DensityUtil.dpToPx(32)));
		holder.button.setTextSize(DensityUtil.scaleTextSize(14));
		holder.sectionView.setTextSize(sectionTextSize);
		holder.contentView.setTextSize(contentTextSize);
		holder.titleView.setTextSize(titleTextSize);
		DensityUtil.setMargins(holder.titleView, padding, (int)(scale * DensityUtil.dpToPx(16)), padding, -3);
		DensityUtil.setMargins(holder.contentView, (int)(scale * DensityUtil.dpToPx(12)), -3, padding, -3);
		DensityUtil.setMargins(holder.button, (int)(scale * DensityUtil.dpToPx(12)), -3, -3, -3);
		DensityUtil.setMargins(holder.iconView, padding, (int)(scale * DensityUtil.dpToPx(12)), -3, -3);
		updateTitleColor(holder);
		bindLayout6(holder);
		return convertView;
	}
	
	/**
	 * Unlike layout 1, the button text is getIconUrl with no default.
	 */
	private void bindLayout6(ViewHolder holder) {
		holder.titleView.setText(item.getTitle());
		holder.sectionView.setText(item.getDesc());
		holder.contentView.setText(item.getSubtitle());
		holder.button.setText(item.getIconUrl());
		ArrayList<String> images = item.getSubItems();
		if(images!=null) {
			String url = images.get(0);
			if(!TextUtils.isEmpty(url)) {
				holder.iconView.loadImage(url, 0, true);
			}
		}
	}
	
	/**
	 * The priority is stored only on the first click. The title is recolored whenever the clicked
	 * view's tag holds a ViewHolder, as the layout 6 button's does. The action runs on every
	 * click.
	 */
	@Override
	public void onClick(View view) {
		if(!clicked) {
			clicked = true;
			AppSettings.getInstance(context).setWizardClickedId(item.getPriority());
		}
		ViewHolder holder = (ViewHolder)view.getTag();
		if(holder!=null) {
			holder.titleView.setTextColor(context.getResources().getColorStateList(R.color.cm_wizard_gray));
		}
		executeAction();
	}
	
	/**
	 * Called on every bind so that a recycled view shows this instance's clicked state, not the
	 * previous one's.
	 */
	private void updateTitleColor(ViewHolder holder) {
		if(holder==null) {
			return;
		}
		if(clicked) {
			holder.titleView.setTextColor(context.getResources().getColorStateList(R.color.cm_wizard_gray));
		}else {
			holder.titleView.setTextColor(context.getResources().getColorStateList(R.color.cm_wizard_black));
		}
	}
	
	public void executeAction() {
		// Records the click op before the action is handed off.
		reportAction();
		WizardActionHandler handler = new WizardActionHandler(item);
		handler.handle(context);
	}
	
	/**
	 * This only records op 1. Nothing is sent until reportProgress.
	 */
	public void reportShown() {
		if(statistics == null) {
			statistics = new ResultPageContentStat();
		}
		//点击上报后不再更新展示状态
		if(statistics.getOpValue() == 2) {
			return;
		}
		statistics.setOp(1);
	}
	
	private void reportAction() {
		if(statistics == null) {
			statistics = new ResultPageContentStat();
		}
		statistics.setOp(2);
	}
	
	/**
	 * Sends with posId set to progress and contentId set to the item priority. The op is not
	 * reset, so repeated calls resend the same op.
	 */
	public void reportProgress(int progress) {
		if((statistics==null)||(item==null)) {
			return;
		}
		statistics.setPosId(progress);
		statistics.setContentId(item.getPriority());
		statistics.report();
	}
	
	/***
	 * 判断view 的tag 是否不是 layoutType 指定的布局
	 * @param view
	 * @param layoutType
	 * @return
	 */
	protected boolean isWrongLayoutType(View view, int layoutType){
		// A view with no tag counts as a mismatch, so it is inflated afresh rather than reused.
		ViewHolder holder = (ViewHolder)view.getTag();
		if(holder!=null) {
			return holder.layoutType!=layoutType;
		}
		return true;
	}
}
