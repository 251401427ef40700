/*
 * Reads the bundled asset "cfg" as UTF-8 into a ConfigFile and answers section and key lookups
 * from it. getValue, getSection and dump all go through load. load keeps the parsed object behind
 * a soft reference and re-reads the asset once the garbage collector has cleared it. The single
 * instance comes from getInstance, and load takes the application context from
 * MoSecurityApplication, so that instance must exist before the first lookup.
 */
package com.alterel.common;

import android.content.Context;
import android.content.res.AssetManager;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.ConfigFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Iterator;

/**
 * 内置资源配置文件读取类
 */
public class AssetConfigReader {
    /**
     * Created on the first getInstance call, which holds the class lock, so concurrent first calls
     * share one object.
     */
    private static AssetConfigReader instance = null;

    /**
     * Holds the last result of load. Being soft, it may be cleared under memory pressure, and load
     * then parses the asset again.
     */
    private SoftReference cache = null;

    public static synchronized AssetConfigReader getInstance() {
        if (instance == null) {
            instance = new AssetConfigReader();
        }
        return instance;
    }

    private AssetConfigReader() {
    }

    /**
     * Writes each section as "[name]" and each of its keys as "key=value", all with CRLF line
     * endings. Returns an empty string when load gives null. Each value is fetched through
     * getValue, which calls load again; the synchronized lock is reentrant, so this nested call
     * does not block.
     */
    public synchronized String dump() {
        StringBuffer sb = new StringBuffer();
        ConfigFile file = load();
        if (file != null) {
            Collection sections = file.getSections();
            for (Iterator iter = sections.iterator(); iter.hasNext();) {
                String section = (String) iter.next();
                sb.append("[" + section + "]\r\n");
                Collection keys = file.getKeys(section);
                for (Iterator iterKey = keys.iterator(); iterKey.hasNext();) {
                    String key = (String) iterKey.next();
                    String value = getValue(section, key);
                    sb.append(key + "=" + value + "\r\n");
                }
            }
        }
        return sb.toString();
    }


    public synchronized String getValue(String section, String key) {
        ConfigFile file = this.load();
        return (file == null) ? null : file.getValue(section, key);
    }

    /**
     * Returns the cached ConfigFile while the soft reference still holds it. Returns null when
     * there is no application context or AssetManager. When opening or reading throws, the
     * exception is printed and the unparsed ConfigFile is cached and returned.
     */
    private ConfigFile load() {
        if (cache != null) {
            ConfigFile configFile = (ConfigFile)cache.get();
            if (configFile != null) {
                return configFile;
            }
        }

        Context context = MoSecurityApplication.getInstance();
        if(context == null) {
            return null;
        }

        AssetManager am = context.getAssets();
        if(am == null)  {
            return null;
        }

        ConfigFile retval = new ConfigFile();

        InputStream fis = null;
        InputStreamReader fr = null;
        try {
            fis = am.open("cfg");
            fr = new InputStreamReader(fis, "utf-8");
            // A failed parse gives null, and the cache then holds a reference to null, so the next
            // call reads the asset again.
            if (!retval.parse(fr)) {
                retval = null;
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            // The reader is closed before the underlying stream, and each close has its own catch
            // so one failure does not skip the other.
            if (fr != null) {
                try {
                    fr.close();
                }
                catch (IOException ex1) {
                    ex1.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        cache = new SoftReference(retval);
        return retval;
    }


    /**
     * Returns the key names of the given section, or null when no config could be loaded; unlike
     * getValue and dump, this method is not synchronized.
     */
    public final Collection getSection (String name) {
        ConfigFile file = this.load();
        return (file != null) ? file.getKeys(name) : null;
    }
}
