/*
 * Robolectric tests for ConfigStore, run with external storage mounted and the cfg property
 * cleared before each test. They check three things. JSON entries merge into one config readable
 * from the property or the .SystemConfig/cfg file. Stored entries decrypt with SecureCodec's
 * default key. SharedPreferences entries are stored encrypted, and empty keys are dropped.
 */
package com.alipay.apmobilesecuritysdk.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import crypto.SecureCodec;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    private File configFile;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        configFile = new File(Environment.getExternalStorageDirectory(), ".SystemConfig/cfg");
        configFile.getParentFile().mkdirs();
        // A test can leave cfg set, so each test starts without it.
        System.clearProperty("cfg");
    }

    @Test
    public void writeJsonEntryStoresMergedValue() {
        // A blank key writes nothing, so the property stays unset.
        ConfigStore.writeJsonEntry("cfg", " ", "v");
        assertNull(System.getProperty("cfg"));

        ConfigStore.writeJsonEntry("cfg", "k", "v");
        ConfigStore.writeJsonEntry("cfg", "j", "w");
        assertEquals("w", ConfigStore.readJsonEntry("cfg", "j"));
        // With the property gone, this read must come from the file, which holds the first entry
        // merged with the second.
        System.clearProperty("cfg");
        assertEquals("v", ConfigStore.readJsonEntry("cfg", "k"));
    }

    @Test
    public void readJsonEntryDecryptsFromPropertyOrFile() throws Exception {
        String key = SecureCodec.defaultKey();
        String encrypted = SecureCodec.encrypt(key, "secret");
        // Checks that encryption changed the text before it is used as stored data.
        assertNotEquals("secret", encrypted);
        String json = new JSONObject().put("a", encrypted).put("b", SecureCodec.encrypt(key, "other")).toString();
        Files.write(configFile.toPath(), json.getBytes());
        assertEquals("other", ConfigStore.readJsonEntry("cfg", "b"));

        // The same JSON now also sits in the property. A missing key or unparsable content yields
        // null.
        System.setProperty("cfg", json);
        assertEquals("secret", ConfigStore.readJsonEntry("cfg", "a"));
        assertNull(ConfigStore.readJsonEntry("cfg", "missing"));
        System.setProperty("cfg", "not json");
        assertNull(ConfigStore.readJsonEntry("cfg", "a"));
    }

    @Test
    public void prefsEntriesRoundTripEncrypted() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigStore.writePrefsEntry(context, "prefs", "one", "1");
        ConfigStore.writePrefsEntry(context, "prefs", "two", "2");
        // The empty key is dropped, which the size check of 2 below confirms.
        ConfigStore.writePrefsEntry(context, "prefs", "", "3");
        assertEquals("1", ConfigStore.readPrefsEntry(context, "prefs", "one"));
        assertEquals("2", ConfigStore.readPrefsEntry(context, "prefs", "two"));
        assertNotEquals("1", context.getSharedPreferences("prefs", 0).getString("one", null));
        assertEquals(2, context.getSharedPreferences("prefs", 0).getAll().size());
        // A null context yields null rather than an exception.
        assertNull(ConfigStore.readPrefsEntry(null, "prefs", "one"));
    }
}
