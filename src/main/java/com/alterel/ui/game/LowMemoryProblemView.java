/*
 * Builds the low-memory card shown after a game from the problem model. setModel reads the two app
 * labels and the level and picks a cloud message. Each getter then uses that message's text when
 * it has any, or else a local string chosen by RAM tier. Clicks and ignores post reports with card
 * id 3 on BackgroundThread, and optimizing also posts a FixProblemsTask. Ignoring stores the other
 * variant, so the next card uses the other message set.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.alterel.cloudconfig.cloudmsg.CloudMsgInfo;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.process.ProcessKiller;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.lite.R;
import com.alterel.prefs.AppPreferences;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Random;

/**
 * Problem card for low memory after a game. Its text depends on total RAM and on a two-way variant
 * that alternates when the user ignores the card or opens its details.
 */
public class LowMemoryProblemView extends GameProblemView2 {

	private Context context;

	/**
	 * Read once in the constructor, so every tier check in this card uses the same value.
	 */
	private long memoryBytes;
	/**
	 * The model's source value. The fallback title compares it with 5 and 10 and prints it.
	 */
	private int level;
	private int variant;

	/**
	 * Label of the model's package. It fills the first slot of cloud texts and the local tips.
	 */
	private String appLabel;
	/**
	 * The model's top app name, used only to look up secondaryLabel.
	 */
	private String secondaryKey;
	private String secondaryLabel;
	String packageName;
	/**
	 * Stays null until setModel picks a message. Each getter falls back to local strings while it
	 * is null, and GameProblemReportTask then reports content id 0.
	 */
	CloudMsgInfo cloudMsg = null;
	
	public LowMemoryProblemView(Context context) {
		super();
		this.context = context;
		// The variant is the stored counter taken mod 2, so it is always 0 or 1.
		variant = AppPreferences.getInstance(MoSecurityApplication.getInstance()).getCountSeven() % 2;
		memoryBytes = ProcessMemoryUtils.getMemoryBytes();
	}
	
	/**
	 * Devices with 2GB or less pick a cloud message by RAM tier (8 to 13). Larger devices pick one
	 * by the model's source value, using buckets of up to 5, up to 10, and over 10 (14 to 19).
	 * cloudMsg is left unchanged only if the variant is outside 0 and 1.
	 */
	private void chooseMessage(ExitGameProblemModel model) {
		// Example: 1.5GB of RAM is over 1024MB and up to 2048MB, so bHas2g is set. Variant 0 then
		// loads id 10, and variant 1 loads id 13.
		boolean bHas512m = false, bHas1g = false, bHas2g = false;
		int memorySize = 0;
		// Tiers are inclusive at the upper end: exactly 1024*1024*1024 bytes counts as the 1GB
		// tier, not the 2GB tier.
		if (memoryBytes > 512l * 1024l * 1024l && memoryBytes <= 1024l * 1024l * 1024l) {
			bHas1g = true;
		} else if (memoryBytes > 1024l * 1024l * 1024l && memoryBytes <= 2048l * 1024l * 1024l) {
			bHas2g = true;
		} else if (memoryBytes <= 512l * 1024l * 1024l) {
			bHas512m = true;
		}
		// The three ranges cover everything up to 2048MB, including zero, so any device of 2GB or
		// less sets exactly one flag.
		if (bHas512m || bHas1g || bHas2g) {
			if (variant == 0) {
				if (bHas1g) {
					cloudMsg = loadCloudMsg(9602, 9);
				} else if (bHas2g) {
					cloudMsg = loadCloudMsg(9602, 10);
				} else {
					cloudMsg = loadCloudMsg(9602, 8);
				}
			} else if (variant == 1) {
				if (bHas1g) {
					cloudMsg = loadCloudMsg(9602, 12);
				} else if (bHas2g) {
					cloudMsg = loadCloudMsg(9602, 13);
				} else {
					cloudMsg = loadCloudMsg(9602, 11);
				}
			}
		} else {
			// Example: a source value of 7 with variant 1 is over 5 but not over 10, so id 18 is
			// loaded.
			memorySize = model.getSourceValue();
			if (variant == 0) {
				if (memorySize <= 5) {
					cloudMsg = loadCloudMsg(9602, 16);
				} else if (memorySize <= 10) {
					cloudMsg = loadCloudMsg(9602, 15);
				} else {
					cloudMsg = loadCloudMsg(9602, 14);
				}
			} else if (variant == 1) {
				if (memorySize <= 5) {
					cloudMsg = loadCloudMsg(9602, 19);
				} else if (memorySize <= 10) {
					cloudMsg = loadCloudMsg(9602, 18);
				} else {
					cloudMsg = loadCloudMsg(9602, 17);
				}
			}
		}
	}
	
	@Override
	protected CharSequence getTitle() {
		// Cloud text wins only when it is non-empty. formatMessage receives the app label and the
		// top app's label.
		if (cloudMsg != null) {
			String title = cloudMsg.getTitle();
			if (!TextUtils.isEmpty(title)) {
				return formatMessage(title, appLabel, secondaryLabel);
			}
		}
		boolean bHas512m = false, bHas1g = false, bHas2g = false;
		if (memoryBytes > 512l * 1024l * 1024l && memoryBytes <= 1024l * 1024l * 1024l) {
			bHas1g = true;
		} else if (memoryBytes > 1024l * 1024l * 1024l && memoryBytes <= 2048l * 1024l * 1024l) {
			bHas2g = true;
		} else if (memoryBytes <= 512l * 1024l * 1024l) {
			bHas512m = true;
		}
		// Devices of 2GB or less show their tier size in the title instead of the level.
		if (bHas512m) {
			return context.getString(R.string.game_problem_mem_title_special1, "512MB");
		}
		if (bHas1g) {
			return context.getString(R.string.game_problem_mem_title_special1, "1GB");
		}
		if (bHas2g) {
			return context.getString(R.string.game_problem_mem_title_special1, "2GB");
		}
		// Example: a level of 5 or less picks title3, 6 to 10 picks title2, and anything above
		// picks title1. The level is formatted into the HTML string.
		if (level <= 5) {
			return Html.fromHtml(context.getString(R.string.game_problem_mem_title3, level));
		} else if (level <= 10) {
			return Html.fromHtml(context.getString(R.string.game_problem_mem_title2, level));
		}
		return Html.fromHtml(context.getString(R.string.game_problem_mem_title1, level));
	}
	
	@Override
	protected CharSequence getTips() {
		if (cloudMsg != null) {
			String tips = cloudMsg.getExtText1();
			if (!TextUtils.isEmpty(tips)) {
				return formatMessage(tips, appLabel, secondaryLabel);
			}
		}
		boolean bHas512m = false, bHas1g = false, bHas2g = false;
		if (memoryBytes > 512l * 1024l * 1024l && memoryBytes <= 1024l * 1024l * 1024l) {
			bHas1g = true;
		} else if (memoryBytes > 1024l * 1024l * 1024l && memoryBytes <= 2048l * 1024l * 1024l) {
			bHas2g = true;
		} else if (memoryBytes <= 512l * 1024l * 1024l) {
			bHas512m = true;
		}
		// All three small tiers share one subtitle. Only larger devices get subtitle1.
		if (bHas512m) {
			return Html.fromHtml(context.getString(R.string.game_problem_mem_subtitle_special1, appLabel));
		}
		if (bHas1g) {
			return Html.fromHtml(context.getString(R.string.game_problem_mem_subtitle_special1, appLabel));
		}
		if (bHas2g) {
			return Html.fromHtml(context.getString(R.string.game_problem_mem_subtitle_special1, appLabel));
		}
		return Html.fromHtml(context.getString(R.string.game_problem_mem_subtitle1, appLabel));
	}

	@Override
	protected CharSequence getDescription() {
		if (cloudMsg != null) {
			String description = cloudMsg.getDescription();
			if (!TextUtils.isEmpty(description)) {
				return formatMessage(description, appLabel, secondaryLabel);
			}
		}
		boolean bHas512m = false, bHas1g = false, bHas2g = false;
		if (memoryBytes > 512l * 1024l * 1024l && memoryBytes <= 1024l * 1024l * 1024l) {
			bHas1g = true;
		} else if (memoryBytes > 1024l * 1024l * 1024l && memoryBytes <= 2048l * 1024l * 1024l) {
			bHas2g = true;
		} else if (memoryBytes <= 512l * 1024l * 1024l) {
			bHas512m = true;
		}
		if (bHas512m || bHas1g || bHas2g) {
			// randomOffset(20) gives 20 to 25, so the number shown can differ each time the
			// description is built.
			return Html.fromHtml(context.getString(R.string.game_problem_mem_desc_special1, randomOffset(20)));
		} else {
			return Html.fromHtml(context.getString(R.string.game_problem_mem_desc1, randomOffset(20)));
		}
	}

	@Override
	protected CharSequence getOptimizeText() {
		if (cloudMsg != null) {
			// Unlike the other getters, the cloud button text is returned with no empty check.
			return cloudMsg.getButtonText();
		}
		return context.getString(R.string.btn_boost_now);
	}

	@Override
	protected CharSequence getIgnoreText() {
		return context.getString(R.string.btn_pass);
	}

	@Override
	protected Drawable getIcon() {
		boolean bHas512m = false, bHas1g = false, bHas2g = false;
		if (memoryBytes > 512l * 1024l * 1024l && memoryBytes <= 1024l * 1024l * 1024l) {
			bHas1g = true;
		} else if (memoryBytes > 1024l * 1024l * 1024l && memoryBytes <= 2048l * 1024l * 1024l) {
			bHas2g = true;
		} else if (memoryBytes <= 512l * 1024l * 1024l) {
			bHas512m = true;
		}
		// Devices of 2GB or less get the phone-lagging icon. Larger ones get the memory icon.
		if (bHas512m || bHas1g || bHas2g) {
			return context.getResources().getDrawable(R.drawable.gamebox_icon_phone_lagging);
		}
		return context.getResources().getDrawable(R.drawable.ico_list_memory);
	}

	@Override
	protected String getIconUrl() {
		if (cloudMsg != null) {
			return cloudMsg.getIconUrl();
		} else {
			return null;
		}
	}

	@Override
	public void setModel(ExitGameProblemModel model) {
		// super.setModel runs first, so the inherited model field is set before reportAction can
		// use it.
		super.setModel(model);
		// A null model leaves the labels, level and cloudMsg as they were.
		if (model != null) {
			packageName = model.getPackageName();
			appLabel = LabelNameCache.getInstance().getAppLabel(packageName,
					null);
			secondaryKey = model.getTopAppName();
			secondaryLabel = LabelNameCache.getInstance().getAppLabel(
					secondaryKey, null);
			level = model.getSourceValue();
			// cloudMsg is chosen only here, so any getter called before setModel uses the local
			// strings.
			chooseMessage(model);
		}
	}

	@Override
	protected void onOptimizeClick() {
		// The button shows the optimizing text before the fix is posted. The report goes out as
		// action 3, result 3.
		setOptimizeText(context.getString(R.string.game_problem_optimizing));
		startFix();
		reportAction(3, 3);

		super.onOptimizeClick();
	}

	@Override
	protected void onPrepare() {
		// The prepare report goes out with result 1.
		reportAction(3, 1);
	}

	@Override
	protected void onIgnoreClick() {
		// Example: variant 0 stores 1, so the next card built reads 1 % 2 = 1 and uses the variant
		// 1 messages.
		AppPreferences.getInstance(MoSecurityApplication.getInstance()).setCountSeven((variant + 1) % 2);
		reportAction(3, 2);
		super.onIgnoreClick();
	}

	@Override
	public void onIgnore() {
		// Same flip as onIgnoreClick, but it reports result 4 and does not call super.
		AppPreferences.getInstance(MoSecurityApplication.getInstance()).setCountSeven((variant + 1) % 2);
		reportAction(3, 4);
	}

	private void startFix() {
		BackgroundThread.postTask(new FixProblemsTask(this));
	}

	private void reportAction(int id ,int action) {
		// Nothing is reported before a model has been set.
		if (model != null) {
			BackgroundThread.postTask(new GameProblemReportTask(this, id, model, action));
		}
	}

	void killProcess(String pkg) {
		ProcessKiller.killBackgroundProcess(pkg);
	}

	private int randomOffset(int nTotalValue) {
		// A new Random seeded with the current time is made on each call. nextInt(6) adds 0 to 5
		// to the base.
		Random random = new Random(System.currentTimeMillis());
		return random.nextInt(6) + nTotalValue;
	}

}
