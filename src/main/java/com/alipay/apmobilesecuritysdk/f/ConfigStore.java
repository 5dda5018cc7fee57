/*
 * Keeps string values encrypted with SecureCodec under its default key, in two stores: a per-name
 * JSON object mapping each key to its ciphertext, and SharedPreferences. The JSON write reads the
 * current object through Strings.readValue, merges one entry, and writes the whole object to a
 * system property and to .SystemConfig/<name> on external storage. The JSON read decrypts one
 * entry of what Strings.readValue returns. Both JSON methods lock on ConfigStore.class, so within
 * one process a read-modify-write cannot interleave with another JSON call; the prefs methods take
 * no lock. Readers return null for blank input, absent entries or any throwable.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

import util.Strings;

import org.json.JSONObject;

/**
 * SDK 配置项的加密读写：JSON 配置项、外部存储文件与 SharedPreferences。
 */
public class ConfigStore {

    /**
     * Encrypts value under key in the named JSON config and stores the merged JSON in the system
     * property and the .SystemConfig file of that name. A blank name or key is ignored, and every
     * failure is swallowed.
     */
    public static void writeJsonEntry(String configName, String key, String value) {
        synchronized (ConfigStore.class) {
            if (Strings.isBlank(configName) || Strings.isBlank(key)) {
                return;
            }
            try {
                // Existing content that cannot be parsed is replaced by an empty object, so that
                // write keeps only the new entry and drops the rest.
                String legacyContent = Strings.readValue(configName);
                JSONObject jsonObj = new JSONObject();
                if (Strings.isNotBlank(legacyContent)) {
                    try {
                        jsonObj = new JSONObject(legacyContent);
                    } catch (Exception e) {
                        jsonObj = new JSONObject();
                    }
                }
                // Only the value is encrypted; the key stays readable in the stored JSON.
                String encoded = crypto.SecureCodec.encrypt(crypto.SecureCodec.defaultKey(), value);
                jsonObj.put(key, encoded);
                String merged = jsonObj.toString();
                try {
                    // A failing setProperty is caught here on its own, so the file is still
                    // written.
                    System.setProperty(configName, merged);
                } catch (Throwable e) {
                }
                if (storage.StorageState.isAvailable()) {
                    String filePath = ".SystemConfig" + File.separator + configName;
                    try {
                        if (storage.StorageState.isAvailable()) {
                            File file = new File(Environment.getExternalStorageDirectory(), filePath);
                            file.getParentFile().mkdirs();
                            // Files.write with no options creates or truncates the file, so a
                            // successful write leaves exactly the merged JSON rather than
                            // appending to it.
                            java.nio.file.Files.write(file.toPath(), merged.getBytes("UTF-8"));
                        }
                    } catch (Exception fileException) {
                    }
                }
            } catch (Throwable err) {
            }
        }
    }

    public static String readJsonEntry(String configName, String key) {
        synchronized (ConfigStore.class) {
            if (Strings.isBlank(configName)) {
                return null;
            }
            if (Strings.isBlank(key)) {
                return null;
            }
            try {
                String jsonContent = Strings.readValue(configName);
                if (Strings.isBlank(jsonContent)) {
                    return null;
                }
                // getString throws when the key is absent, and the catch below turns that into
                // null; a failure in decrypt ends the same way.
                String encoded = new JSONObject(jsonContent).getString(key);
                if (Strings.isBlank(encoded)) {
                    return null;
                }
                return crypto.SecureCodec.decrypt(crypto.SecureCodec.defaultKey(), encoded);
            } catch (Throwable throwable) {
                return null;
            }
        }
    }

    /**
     * A null context or a blank name makes this a no-op. The value is encrypted first, and
     * failures in encryption or in PrefsWriter.write are both swallowed.
     */
    public static void writePrefsEntry(Context context, String preferenceName, String key, String value) {
        if (Strings.isBlank(preferenceName) || Strings.isBlank(key)) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            String encoded = crypto.SecureCodec.encrypt(crypto.SecureCodec.defaultKey(), value);
            try {
                HashMap<String, String> prefsValue = new HashMap<>();
                prefsValue.put(key, encoded);
                prefs.PrefsWriter.write(context, preferenceName, prefsValue);
            } catch (Throwable e) {
            }
        } catch (Throwable e) {
        }
    }

    public static String readPrefsEntry(Context context, String preferenceName, String key) {
        if (context == null) {
            return null;
        }
        if (Strings.isBlank(preferenceName)) {
            return null;
        }
        if (Strings.isBlank(key)) {
            return null;
        }
        try {
            // A missing key yields "", which is returned as null.
            String token = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getString(key, "");
            if (Strings.isBlank(token)) {
                return null;
            }
            return crypto.SecureCodec.decrypt(crypto.SecureCodec.defaultKey(), token);
        } catch (Throwable throwable) {
            return null;
        }
    }
}
