// Stand-in for Firebase Remote Config (not served here). Defaults come from the app's XML defaults
// map; "fetch" reads the properties file named by the system property lanrovel.remoteConfig and
// fails when none is named; activation makes the fetched values the ones read.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * getString looks in the activated values first, then the XML defaults, then gives the empty
 * string; each fetch replaces the whole activated set, so a key dropped from the file falls back
 * to its default.
 */
public class FirebaseRemoteConfig {
    public static final String SETTING = "lanrovel.remoteConfig";

    private static FirebaseRemoteConfig instance;

    private final Application app;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    private FirebaseRemoteConfig(Application app) {
        this.app = app;
    }

    /** One instance per running app. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) instance = new FirebaseRemoteConfig(app);
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored here, unlike Play services, which applies them.
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = app.getResources().getXml(resourceId)) {
            String key = null, tag = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) tag = parser.getName();
                else if (event == XmlResourceParser.TEXT && "key".equals(tag)) key = parser.getText().trim();
                else if (event == XmlResourceParser.TEXT && "value".equals(tag) && key != null) defaults.put(key, parser.getText().trim());
                else if (event == XmlResourceParser.END_TAG) tag = null;
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** Fetches the values and makes them active; true when they changed what is read. */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(SETTING);
        if (path == null || path.isEmpty()) {
            return Tasks.forException(new IOException("No remote config source: set " + SETTING));
        }
        Properties fetched = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            fetched.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        Map<String, String> values = new HashMap<>();
        for (String name : fetched.stringPropertyNames()) values.put(name, fetched.getProperty(name));
        boolean changed = !values.equals(activated);
        activated.clear();
        activated.putAll(values);
        return Tasks.forResult(changed);
    }

    public String getString(String key) {
        if (activated.containsKey(key)) return activated.get(key);
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}
