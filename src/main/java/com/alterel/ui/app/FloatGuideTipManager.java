/*
 * Supplies per-device layout settings for float guide tips. getConfig first calls ensureConfigs,
 * which fills the configs table once with TipsConfiguration entries keyed by a device key followed
 * by a tip suffix such as ":TIPS_DISABLE". The device key comes from getDeviceKey: the brand and
 * model system properties are joined as "brand|model". That string is replaced by a group name
 * like "samsung_S4" when registerModelGroups lists the model. Lookup tries the resolved key first
 * and then the caller's fallback key, and returns null when neither matches.
 */
package com.alterel.ui.app;

import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.lite.R;

import util.collection.AppInfoMap;

public class FloatGuideTipManager
{
  /**
   * Shared instance, created by the first getInstance call and kept in this static field
   * afterwards.
   */
  private static FloatGuideTipManager instance;
  /**
   * Maps "brand|model" strings to group names; filled only while the device key is being resolved,
   * and set back to null once the key is cached.
   */
  private AppInfoMap modelAliases;
  /**
   * Cached device key; getDeviceKey recomputes it only while this is null or empty.
   */
  private String deviceKey;
  /**
   * Set on the first ensureConfigs call so the table is populated only once.
   */
  private boolean configsLoaded;
  /**
   * Tip settings keyed by device key plus tip suffix, e.g. "MI2:TIPS_ENABLE".
   */
  private AppInfoMap configs;

  public static FloatGuideTipManager getInstance()
  {
    if (instance == null)
    {
      instance = new FloatGuideTipManager();
    }
    return instance;
  }

  private FloatGuideTipManager()
  {
    this.modelAliases = null;
    this.deviceKey = null;
    this.configsLoaded = false;
    this.configs = new AppInfoMap();
  }

  public String getDeviceKey()
  {
    String rawKey;
    // On first use, "brand|model" is resolved to a group name; e.g. "Xiaomi|MI 2S" becomes "MI2",
    // while "google|Nexus 5" has no group and stays as is, matching the entries stored under that
    // raw key.
    if (TextUtils.isEmpty(deviceKey)) {
      rawKey = buildDeviceKey();
      // Prefer the model group name, fall back to "brand|model"
      this.deviceKey = resolveModelAlias(rawKey);
      if (TextUtils.isEmpty(deviceKey)) {
        deviceKey = rawKey;
      }
      // The alias table is needed only for this one resolution, so it is released once the key is
      // cached.
      this.modelAliases = null;
    }
    return deviceKey;
  }

  /**
   * Appends extra to the resolved device key, then to the deviceKey argument, which shadows the
   * field. E.g. on a Nexus 5 with extra ":TIPS_ENABLE", the first try "google|Nexus 5:TIPS_ENABLE"
   * matches. On an unlisted device with fallback "default", the second try finds
   * "default:TIPS_ENABLE". A null fallback skips the second try.
   */
  public TipsConfiguration getConfig(String extra, String deviceKey)
  {
    ensureConfigs();
    TipsConfiguration config = null;
    String canonicalModel = null;

    canonicalModel = getDeviceKey() + extra;
    config = (TipsConfiguration)this.configs.get(canonicalModel);
    if ((deviceKey != null) && (config == null)) {
      canonicalModel = deviceKey + extra;
      config = (TipsConfiguration)this.configs.get(canonicalModel);
    }

    return config;
  }

  private void ensureConfigs()
  {
    if (this.configsLoaded)
    {
      return;
    }
    // The flag is set before the table is filled, so every later call returns at once.
    this.configsLoaded = true;

    FloatGuideStyle defaultStyle = new FloatGuideStyle();
    defaultStyle.ratio = 0.08F;
    defaultStyle.offset = 0.0F;

    defaultStyle.titleResId = R.string.stop_float_disable_default_title;
    defaultStyle.highlight = false;
    // Entries under "default" are reachable only through getConfig's fallback argument, because a
    // resolved key is either a group name or contains "|".
    putConfig(":TIPS_DISABLE", "default", new TipsConfiguration(0.08F, 0.0F, R.string.stop_float_disable_default_title, false));
    putConfig(":TIPS_DISABLE_UPDATE", "default", new TipsConfiguration(0.08F, 0.0F, R.string.stop_float_update_default_title, false));
    putConfig(":TIPS_ENABLE", "default", new TipsConfiguration(0.08F, 0.0F, R.string.stop_float_enable_default_title, false));

    putConfig(":TIPS_DISABLE_AB", "default", new TipsConfiguration(0.08F, 0.7F, R.string.ab_disable_step1, false));
    putConfig(":TIPS_FORCE_STOP_AB", "default", new TipsConfiguration(0.25F, 0.3F, R.string.ab_disable_step2, true));

    // One style object is shared by the four MI2 entries that follow, so changing its fields
    // afterwards would change all of them.
    FloatGuideStyle style = new FloatGuideStyle();
    style.ratio = 0.75F;
    style.offset = 0.55F;
    style.titleResId = R.string.stop_float_disable_title;
    style.highlight = false;
    style.viewType = FloatGuideList.VIEW_TYPE.VIEW_TYPE_CLASSIC;

    putConfig(":TIPS_DISABLE", "MI2", new TipsConfiguration(style));
    putConfig(":TIPS_DISABLE_UPDATE", "MI2", new TipsConfiguration(style));
    putConfig(":TIPS_ENABLE", "MI2", new TipsConfiguration(style));

    putConfig(":TIPS_DISABLE_AB", "MI2", new TipsConfiguration(style));

    // Cloning before the edit keeps offset 0.55 for the earlier MI2 entries; only the force-stop
    // entry gets 0.35.
    style = (FloatGuideStyle)style.clone();
    style.offset = 0.35F;
    putConfig(":TIPS_FORCE_STOP_AB", "MI2", new TipsConfiguration(style));

    // samsung_S3 entries serve every model that registerModelGroups maps to that group.
    putConfig(":TIPS_DISABLE", "samsung_S3", new TipsConfiguration(0.08F, 0.7F, R.string.stop_float_disable_title, false));
    putConfig(":TIPS_DISABLE_UPDATE", "samsung_S3", new TipsConfiguration(0.08F, 0.0F, R.string.stop_float_update_default_title, false));
    putConfig(":TIPS_ENABLE", "samsung_S3", new TipsConfiguration(0.08F, 0.7F, R.string.stop_float_enable_title, false));

    putConfig(":TIPS_DISABLE_AB", "samsung_S3", new TipsConfiguration(0.08F, 0.7F, R.string.ab_disable_step1, false));
    putConfig(":TIPS_FORCE_STOP_AB", "samsung_S3", new TipsConfiguration(0.25F, 0.3F, R.string.ab_disable_step2, true));

    // samsung|GT-I9105P is in no model group, so it is matched by its raw brand and model.
    putConfig(":TIPS_DISABLE", "samsung|GT-I9105P", new TipsConfiguration(0.08F, 0.7F, R.string.stop_float_disable_title, false));
    putConfig(":TIPS_DISABLE_UPDATE", "samsung|GT-I9105P", new TipsConfiguration(0.08F, 0.0F, R.string.stop_float_update_default_title, false));
    putConfig(":TIPS_ENABLE", "samsung|GT-I9105P", new TipsConfiguration(0.08F, 0.7F, R.string.stop_float_enable_title, false));

    putConfig(":TIPS_DISABLE_AB", "samsung|GT-I9105P", new TipsConfiguration(0.08F, 0.7F, R.string.ab_disable_step1, false));
    putConfig(":TIPS_FORCE_STOP_AB", "samsung|GT-I9105P", new TipsConfiguration(0.3F, 0.7F, R.string.ab_disable_step2, true));

    putConfig(":TIPS_DISABLE", "samsung_note2", new TipsConfiguration(0.08F, 0.7F, R.string.stop_float_disable_title, false));
    putConfig(":TIPS_DISABLE_UPDATE", "samsung_note2", new TipsConfiguration(0.08F, 0.7F, R.string.stop_float_update_default_title, false));
    putConfig(":TIPS_ENABLE", "samsung_note2", new TipsConfiguration(0.08F, 0.7F, R.string.stop_float_enable_title, false));

    putConfig(":TIPS_DISABLE_AB", "samsung_note2", new TipsConfiguration(0.08F, 0.7F, R.string.ab_disable_step1, false));
    putConfig(":TIPS_FORCE_STOP_AB", "samsung_note2", new TipsConfiguration(0.25F, 0.3F, R.string.ab_disable_step2, true));

    putConfig(":TIPS_DISABLE", "samsung_note3", new TipsConfiguration(0.08F, 0.7F, R.string.stop_float_disable_title, false));
    putConfig(":TIPS_DISABLE_UPDATE", "samsung_note3", new TipsConfiguration(0.08F, 0.7F, R.string.stop_float_update_default_title, false));
    putConfig(":TIPS_ENABLE", "samsung_note3", new TipsConfiguration(0.08F, 0.7F, R.string.stop_float_enable_title, false));

    putConfig(":TIPS_DISABLE_AB", "samsung_note3", new TipsConfiguration(0.08F, 0.7F, R.string.ab_disable_step1, false));
    putConfig(":TIPS_FORCE_STOP_AB", "samsung_note3", new TipsConfiguration(0.25F, 0.3F, R.string.ab_disable_step2, true));

    putConfig(":TIPS_DISABLE", "samsung_S4", new TipsConfiguration(0.08F, 0.7F, R.string.stop_float_disable_title, false));

    putConfig(":TIPS_DISABLE_UPDATE", "samsung_S4", new TipsConfiguration(0.08F, 0.7F, R.string.stop_float_update_default_title, false));

    putConfig(":TIPS_ENABLE", "samsung_S4", new TipsConfiguration(0.08F, 0.7F, R.string.stop_float_enable_title, false));

    putConfig(":TIPS_DISABLE_AB", "samsung_S4", new TipsConfiguration(0.08F, 0.7F, R.string.ab_disable_step1, false));

    putConfig(":TIPS_FORCE_STOP_AB", "samsung_S4", new TipsConfiguration(0.25F, 0.3F, R.string.ab_disable_step2, true));

    // A fresh style with the Samsung view type is shared by the four S5 entries below.
    style = new FloatGuideStyle();
    style.ratio = 0.08F;
    style.offset = 0.7F;
    style.titleResId = R.string.stop_float_disable_title;
    style.highlight = false;
    style.viewType = FloatGuideList.VIEW_TYPE.VIEW_TYPE_SANSUNG;

    putConfig(":TIPS_DISABLE", "samsung_S5", new TipsConfiguration(style));
    putConfig(":TIPS_DISABLE_UPDATE", "samsung_S5", new TipsConfiguration(style));
    putConfig(":TIPS_ENABLE", "samsung_S5", new TipsConfiguration(style));

    putConfig(":TIPS_DISABLE_AB", "samsung_S5", new TipsConfiguration(style));

    // The clone keeps VIEW_TYPE_SANSUNG but changes ratio, offset, title and highlight, leaving
    // the shared S5 style untouched.
    style = (FloatGuideStyle)style.clone();
    style.ratio = 0.25F;
    style.offset = 0.3F;
    style.titleResId = R.string.ab_disable_step2;
    style.highlight = true;

    putConfig(":TIPS_FORCE_STOP_AB", "samsung_S5", new TipsConfiguration(style));

    // These two models have only the two AB entries, so other tip suffixes fall through to the
    // fallback key.
    putConfig(":TIPS_DISABLE_AB", "samsung|GT-I9100", new TipsConfiguration(0.08F, 0.7F, R.string.ab_disable_step1, false));
    putConfig(":TIPS_FORCE_STOP_AB", "samsung|GT-I9100", new TipsConfiguration(0.25F, 0.3F, R.string.ab_disable_step2, true));

    putConfig(":TIPS_DISABLE_AB", "samsung|GT-I9082", new TipsConfiguration(0.11F, 0.7F, R.string.ab_disable_step1, false));
    putConfig(":TIPS_FORCE_STOP_AB", "samsung|GT-I9082", new TipsConfiguration(0.31F, 0.3F, R.string.ab_disable_step2, true));

    // Google and LG devices here are keyed by raw brand and model; the LGG2 group below repeats
    // the values used for "lge|LG-F240k".
    putConfig(":TIPS_DISABLE", "google|Galaxy Nexus", new TipsConfiguration(0.1F, 0.7F, R.string.stop_float_disable_title, false));
    putConfig(":TIPS_DISABLE_UPDATE", "google|Galaxy Nexus", new TipsConfiguration(0.1F, 0.7F, R.string.stop_float_update_default_title, false));
    putConfig(":TIPS_ENABLE", "google|Galaxy Nexus", new TipsConfiguration(0.1F, 0.7F, R.string.stop_float_enable_title, false));

    putConfig(":TIPS_DISABLE_AB", "google|Galaxy Nexus", new TipsConfiguration(0.1F, 0.7F, R.string.ab_disable_step1, false));
    putConfig(":TIPS_FORCE_STOP_AB", "google|Galaxy Nexus", new TipsConfiguration(0.27F, 0.3F, R.string.ab_disable_step2, true));

    putConfig(":TIPS_DISABLE_AB", "google|Nexus 4", new TipsConfiguration(0.1F, 0.7F, R.string.ab_disable_step1, false));
    putConfig(":TIPS_FORCE_STOP_AB", "google|Nexus 4", new TipsConfiguration(0.27F, 0.3F, R.string.ab_disable_step2, true));

    putConfig(":TIPS_DISABLE", "google|Nexus 5", new TipsConfiguration(0.1F, 0.7F, R.string.stop_float_disable_title, false));
    putConfig(":TIPS_DISABLE_UPDATE", "google|Nexus 5", new TipsConfiguration(0.1F, 0.7F, R.string.stop_float_update_default_title, false));
    putConfig(":TIPS_ENABLE", "google|Nexus 5", new TipsConfiguration(0.1F, 0.7F, R.string.stop_float_enable_title, false));

    putConfig(":TIPS_DISABLE_AB", "google|Nexus 5", new TipsConfiguration(0.13F, 0.7F, R.string.ab_disable_step1, false));
    putConfig(":TIPS_FORCE_STOP_AB", "google|Nexus 5", new TipsConfiguration(0.27F, 0.3F, R.string.ab_disable_step2, true));

    putConfig(":TIPS_DISABLE", "lge|LG-F240k", new TipsConfiguration(0.1F, 0.7F, R.string.stop_float_disable_title, false));
    putConfig(":TIPS_DISABLE_UPDATE", "lge|LG-F240k", new TipsConfiguration(0.5F, 0.0F, R.string.stop_float_update_default_title, false));
    putConfig(":TIPS_ENABLE", "lge|LG-F240k", new TipsConfiguration(0.1F, 0.7F, R.string.stop_float_enable_title, false));

    putConfig(":TIPS_DISABLE_AB", "lge|LG-F240k", new TipsConfiguration(0.13F, 0.7F, R.string.ab_disable_step1, false));
    putConfig(":TIPS_FORCE_STOP_AB", "lge|LG-F240k", new TipsConfiguration(0.27F, 0.3F, R.string.ab_disable_step2, true));

    putConfig(":TIPS_DISABLE", "LGG2", new TipsConfiguration(0.1F, 0.7F, R.string.stop_float_disable_title, false));

    putConfig(":TIPS_DISABLE_UPDATE", "LGG2", new TipsConfiguration(0.5F, 0.0F, R.string.stop_float_update_default_title, false));

    putConfig(":TIPS_ENABLE", "LGG2", new TipsConfiguration(0.1F, 0.7F, R.string.stop_float_enable_title, false));

    putConfig(":TIPS_DISABLE_AB", "LGG2", new TipsConfiguration(0.13F, 0.7F, R.string.ab_disable_step1, false));
    putConfig(":TIPS_FORCE_STOP_AB", "LGG2", new TipsConfiguration(0.27F, 0.3F, R.string.ab_disable_step2, true));
  }

  /**
   * Builds the key in the same order getConfig reads it, device key first; e.g. "samsung_S4" +
   * ":TIPS_ENABLE" gives "samsung_S4:TIPS_ENABLE".
   */
  private void putConfig(String extra, String deviceKey, TipsConfiguration config)
  {
    String canonicalModel = null;

    canonicalModel = deviceKey + extra;
    this.configs.put(canonicalModel, config);
  }

  /**
   * Reads the brand and model system properties and joins them as "brand|model", also logging both
   * at error level under tag "bbc".
   */
  private String buildDeviceKey() {
    Log.e("bbc", SystemProperties.get("ro.product.brand") + "  " + SystemProperties.get("ro.product.model"));
    return String.format("%s|%s", new Object[] { SystemProperties.get("ro.product.brand"), SystemProperties.get("ro.product.model") });
  }

  /**
   * Rebuilds the alias table on each call and returns the group name for deviceKey, or null when
   * the key is empty, the table is empty or the model is not listed.
   */
  private String resolveModelAlias(String deviceKey) {
    String alias = null;

    registerModelGroups();
    if ((!TextUtils.isEmpty(deviceKey)) && (this.modelAliases != null) && (!this.modelAliases.isEmpty())) {
      alias = (String)this.modelAliases.get(deviceKey);
    }
    return alias;
  }

  /**
   * Each array lists exact "brand|model" strings for one device family, and registerModels maps
   * each of them to the group name used in the configs keys.
   */
  private void registerModelGroups() {
    String[] canonicalModels = { "samsung|GT-I9300", "samsung|GT-I9305", "samsung|SHV-E210K", "samsung|SHV-E210L", "samsung|SHV-E210S", "samsung|SGH-T999", "samsung|SGH-I747", "samsung|SGH-N064", "samsung|SC-06D", "samsung|SGH-N035", "samsung|SC-03E", "samsung|SCH-J021", "samsung|SCL21", "samsung|SCH-R530", "samsung|SCH-I535", "samsung|SCH-S960L", "samsung|GT-I9308", "samsung|SCH-I939", "samsung|SCH-S968C" };

    registerModels(canonicalModels, "samsung_S3");
    canonicalModels = new String[] { "samsung|GT-I9500", "samsung|SHV-E300K", "samsung|SHV-E300L", "samsung|SHV-E300S", "samsung|SHV-E330K", "samsung|SHV-E330L", "samsung|SHV-E330S", "samsung|GT-I9505", "samsung|GT-I9506", "samsung|GT-I9505G", "samsung|SGH-I337", "samsung|SGH-M919", "samsung|SCH-I545", "samsung|SPH-L720", "samsung|SCH-R970", "samsung|GT-I9508", "samsung|SCH-I959", "samsung|GT-I9502", "samsung|SGH-N045", "samsung|SC-04E", "samsung|SGH-I337M", "samsung|SGH-M919V", "samsung|SCH-R970X", "samsung|SCH-R970C" };

    registerModels(canonicalModels, "samsung_S4");
    canonicalModels = new String[] { "samsung|SM-G9006V", "samsung|SM-G9008V", "samsung|SM-G9009D", "samsung|SM-G900A", "samsung|SM-G900D", "samsung|SM-G900F", "samsung|SM-G900H", "samsung|SM-G900I", "samsung|SM-G900J", "samsung|SM-G900K", "samsung|SM-G900L", "samsung|SM-G900M", "samsung|SM-G900P", "samsung|SM-G900R", "samsung|SM-G900S", "samsung|SM-G900T", "samsung|SM-G900V", "samsung|SM-G900W" };

    registerModels(canonicalModels, "samsung_S5");
    canonicalModels = new String[] { "samsung|GT-N7100", "samsung|GT-N7102", "samsung|GT-N7105", "samsung|GT-N7108", "samsung|SCH-i605", "samsung|SCH-R950", "samsung|SGH-i317", "samsung|SGH-i317M", "samsung|SGH-T889", "samsung|SGH-T889V", "samsung|SPH-L900", "samsung|SCH-N719", "samsung|SGH-N025", "samsung|SC-02E", "samsung|SHV-E250K", "samsung|SHV-E250L", "samsung|SHV-E250S" };

    registerModels(canonicalModels, "samsung_note2");
    canonicalModels = new String[] { "samsung|SM-N9000", "samsung|SM-N9005", "samsung|SM-N9006", "samsung|SM-N9002", "samsung|SM-N9009", "samsung|SM-N9008", "samsung|SM-N9008V", "samsung|SM-N900", "samsung|SM-N900K", "samsung|SM-N900L", "samsung|SM-N900S", "samsung|SM-N900A", "samsung|SM-N900T", "samsung|SM-N900V" };

    registerModels(canonicalModels, "samsung_note3");
    canonicalModels = new String[] { "Xiaomi|MI 2", "Xiaomi|MI 2S", "Xiaomi|MI 2A" };

    registerModels(canonicalModels, "MI2");
    canonicalModels = new String[] { "lge|LG-D801", "lge|LG-D802", "lge|LG-F320", "lge|LG-F340L", "lge|LG-LS980", "lge|LG-L22", "lge|LG-L-01F" };

    registerModels(canonicalModels, "LGG2");
  }

  /**
   * Ignores a null array or an empty name, creates the alias table on first use and maps each
   * listed model to name.
   */
  private void registerModels(String[] canonicalModels, String name) {
    if ((canonicalModels == null) || (TextUtils.isEmpty(name))) {
      return;
    }

    if (this.modelAliases == null) {
      this.modelAliases = new AppInfoMap();
    }
    for (String canonicalModel : canonicalModels)
      this.modelAliases.put(canonicalModel, name);
  }
}
