package com.alterel.kinfoc;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alterel.kinfoc.base.ControllerListener;
import com.alterel.kinfoc.base.InfocEnvironment;
import com.alterel.kinfoc.base.InfocServerControllerBase;
import com.alterel.kinfoc.base.KinfocConfig;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Stand-in for the maker's analytics reporting library (kinfoc) and its server. Nothing is sent:
 * each report that it is given is kept in the local log file {@link #LOG_NAME} under the
 * environment's files folder, one line a report: the table name, a tab, then the fields as given
 * ("key=value&key=value"). A report is kept only when the environment set through KinfocConfig
 * allows reporting (the user's "allow report" setting) and the server controller, where one is
 * set, allows private data to be reported. Page reports go to the table {@link #ACT_TABLE} with
 * the page's act type from the environment's act type xml.
 */
public class KInfocReporter {
    public static final String LOG_NAME = "kinfoc_report.log";
    public static final String ACT_TABLE = "kinfoc_act";

    private static final KInfocReporter instance = new KInfocReporter();

    private PostponeCallback postponeCallback;

    public static KInfocReporter getInstance() {
        return instance;
    }

    public void report(String table, String data) {
        submit(table, data, false);
    }

    public void reportData(String table, String data) {
        submit(table, data, false);
    }

    /** Kept without asking the server controller; the user's setting still applies. */
    public void reportDataForce(String table, String data) {
        submit(table, data, true);
    }

    public void reportStart(Activity activity) {
        reportAct(activity.getClass().getName(), "start");
    }

    public void reportPage(Activity activity, Bundle savedInstanceState) {
        reportAct(activity.getClass().getName(), "page");
    }

    public void reportActivity(Activity activity) {
        reportAct(activity.getClass().getName(), "activity");
    }

    public void reportFragmentShow(Fragment fragment) {
        reportAct(fragment.getClass().getName(), "show");
    }

    public void reportFragmentShowWithArgs(Fragment fragment, Bundle args) {
        reportAct(fragment.getClass().getName(), "show");
    }

    /** The stand-in never postpones sending, so the callback is kept and never called. */
    public void registerPostponeCallback(Context context, PostponeCallback callback) {
        postponeCallback = callback;
    }

    /** The log of the reports kept, or null while no environment is set. */
    public static File getLogFile() {
        InfocEnvironment env = KinfocConfig.getEnvironment();
        if (env == null) {
            return null;
        }
        File dir = env.getFilesDir();
        if (dir == null) {
            dir = env.getApplication().getFilesDir();
        }
        return new File(dir, LOG_NAME);
    }

    private void reportAct(String name, String op) {
        InfocEnvironment env = KinfocConfig.getEnvironment();
        if (env == null) {
            return;
        }
        submit(ACT_TABLE, "acttype=" + findActType(env, name) + "&op=" + op + "&name=" + name, false);
    }

    /** Reads the act type of a page from the act type xml: <act name="class" type="n"/>; 0 when absent. */
    private static int findActType(InfocEnvironment env, String name) {
        XmlResourceParser parser = null;
        try {
            parser = env.getApplication().getResources().getXml(env.getActTypeXmlId());
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG && "act".equals(parser.getName())
                        && name.equals(parser.getAttributeValue(null, "name"))) {
                    return Integer.parseInt(parser.getAttributeValue(null, "type"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return 0;
    }

    private void submit(final String table, final String data, boolean force) {
        InfocEnvironment env = KinfocConfig.getEnvironment();
        if (env == null || table == null || !env.isReportEnabled()) {
            return;
        }
        InfocServerControllerBase controller = InfocServerControllerBase.getController();
        if (force || controller == null) {
            keep(table, data);
            return;
        }
        controller.request(new ControllerListener() {
            @Override
            public void onResult(InfocServerControllerBase.CONTROLLERTYPE type, boolean allowed, Object extra) {
                if (allowed) {
                    keep(table, data);
                }
            }
        });
    }

    private synchronized void keep(String table, String data) {
        File file = getLogFile();
        if (file == null) {
            return;
        }
        Writer writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(table + "\t" + (data == null ? "" : data) + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
