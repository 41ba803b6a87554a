/*
 * Stand-in for the mobile-backend SDK's NCMBObject (not in the tree): an object of a backend class
 * kept as JSON fields, saved (created or updated), deleted and found over the SDK copy's
 * ApiConnection, and cached in files under the SDK's folder.
 */
package com.calralix.cloud.mobile;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NCMBObject {

    /**
     * フィールド更新の排他用
     */
    final Object lock = new Object();

    private String className;

    private String objectId;

    private final JSONObject data = new JSONObject();

    /**
     * This stub has only a package-private no-argument constructor, which takes the class name
     * from the NCMBClassName annotation and so leaves it null on a class without one; the SDK's
     * NCMBObject also offers a public constructor that takes the class name as its argument.
     */
    NCMBObject() {
        this.className = getClassName(getClass());
    }

    /**
     * クラスのNCMBClassName注釈からクラス名を取得します。
     */
    static String getClassName(Class clasz) {
        NCMBClassName name = (NCMBClassName) clasz.getAnnotation(NCMBClassName.class);
        return name == null ? null : name.value();
    }

    /**
     * クラス名に対応するオブジェクトを、初期値なしで作成します。
     */
    private static NCMBObject instantiate(String className) {
        NCMBObject object;
        if ("installation".equals(className)) {
            object = new NCMBInstallation();
        } else if ("push".equals(className)) {
            object = new PushReceiver();
        } else if ("user".equals(className)) {
            object = new NCMBUser();
        } else if ("role".equals(className)) {
            object = new NCMBRole();
        } else if ("file".equals(className)) {
            object = new NCMBFile();
        } else {
            object = new NCMBObject();
            object.className = className;
        }
        return object;
    }

    static NCMBObject create(Class clasz) {
        return createForClassName(getClassName(clasz));
    }

    static NCMBObject createForClassName(String className) {
        NCMBObject object = instantiate(className);
        object.setDefaultValues();
        return object;
    }

    static NCMBObject createWithoutData(String className, String objectId) {
        NCMBObject object = instantiate(className);
        object.objectId = objectId;
        return object;
    }

    /**
     * 初期値を設定します。
     */
    void setDefaultValues() {
        // 共通の初期値はない
    }

    /**
     * 保存の前に端末情報を更新します。
     */
    protected void updateDeviceInfo() {
        // 端末情報を持つクラスが上書きする
    }

    /**
     * 保存の後にローカルへ記録します。
     */
    protected void persistToCache() {
        // ローカルに記録するクラスが上書きする
    }

    String endpoint() {
        return CommonConstant.API_BASE_URL + "classes/" + className;
    }

    String getApiUrl() {
        return endpoint();
    }

    public void put(String key, Object value) {
        synchronized (lock) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    public Object get(String key) {
        synchronized (lock) {
            return data.opt(key);
        }
    }

    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * サーバーの値をこのオブジェクトに取り込みます。
     */
    void mergeFromServer(JSONObject json) {
        synchronized (lock) {
            try {
                for (Iterator keys = json.keys(); keys.hasNext();) {
                    String key = (String) keys.next();
                    if ("objectId".equals(key)) {
                        objectId = json.getString(key);
                    } else if (!"className".equals(key)) {
                        data.put(key, json.get(key));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    JSONObject toJSONObject() {
        synchronized (lock) {
            try {
                JSONObject json = new JSONObject(data.toString());
                json.put("className", className);
                json.put("objectId", objectId);
                return json;
            } catch (JSONException e) {
                throw new IllegalStateException(e.getMessage());
            }
        }
    }

    /**
     * objectIdがなければ新規登録、あれば更新を行います。
     */
    public void save() throws NCMBException {
        updateDeviceInfo();
        String body;
        synchronized (lock) {
            JSONObject json = toJSONObject();
            json.remove("className");
            json.remove("objectId");
            json.remove("createDate");
            json.remove("updateDate");
            body = json.toString();
        }
        ApiConnection connection = objectId == null
                ? new ApiConnection(getApiUrl(), CommonConstant.ConnectType.POST, NCMBUser.getSessionToken(), body)
                : new ApiConnection(getApiUrl() + "/" + objectId, CommonConstant.ConnectType.PUT,
                        NCMBUser.getSessionToken(), body);
        connection.execute();
        if (connection.getError() != null) {
            throw connection.getError();
        }
        try {
            mergeFromServer(new JSONObject(connection.getResponseBody()));
        } catch (JSONException e) {
            throw new NCMBException(e);
        }
        persistToCache();
    }

    public void delete() throws NCMBException {
        ApiConnection connection = new ApiConnection(getApiUrl() + "/" + objectId,
                CommonConstant.ConnectType.DELETE, NCMBUser.getSessionToken(), null);
        connection.execute();
        if (connection.getError() != null) {
            throw connection.getError();
        }
    }

    static JSONObject readFromFile(File file) {
        try {
            return new JSONObject(EventuallyManager.readFile(file));
        } catch (JSONException e) {
            return null;
        }
    }

    static void writeToFile(File file, JSONObject json) {
        if (json == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(json.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            ApiUtil.logError("com.calralix.cloud.mb.NCMBObject", "could not write " + file, e);
        }
    }

    private static File cacheFile(Context context, String key) {
        return new File(context.getDir("NCMB", Context.MODE_PRIVATE), key);
    }

    static void cachedSave(Context context, String key, JSONObject json) {
        writeToFile(cacheFile(context, key), json);
    }

    static NCMBObject cachedLoad(Context context, String key) {
        File file = cacheFile(context, key);
        JSONObject json = file.exists() ? readFromFile(file) : null;
        if (json == null) {
            return null;
        }
        NCMBObject object = instantiate(json.optString("className"));
        object.mergeFromServer(json);
        return object;
    }

    static void cachedDelete(Context context, String key) {
        cacheFile(context, key).delete();
    }
}
