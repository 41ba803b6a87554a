/*
 * Builds and runs a backend query for one class and returns at most the first matching object.
 * Conditions from whereEqualTo, together with limit and includes, become a JSON parameter object
 * in buildParameters. buildUrl turns that object into a query string, and findFirst sends it as a
 * GET with the user's session token and parses the response. The cache policy decides whether find
 * uses the network, a cached response keyed by a hash of the parameters and session token, or one
 * falling back to the other.
 */
package com.calralix.cloud.mobile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mobile backend に対する問い合わせを表します。
 * 
 * 条件を追加するには whereEqualTo を使用します。
 * 
 * 一致する結果を取得するには find を使用します。
 * 
 */
public final class NCMBQuery {

    private String className;

    /**
     * Maps a column name to its expected value. The key $or instead holds a list of NCMBQuery
     * whose where objects become a JSON array. A value that is itself an NCMBQuery is expanded by
     * resolveSubQueries.
     */
    @SuppressWarnings("rawtypes")
    private HashMap whereConditions;

    /**
     * 取得件数を制限
     */
    private int limit;

    /**
     * リレーションカラムでの取得をincludeで指定
     */
    private ArrayList includes;

    /**
     * Read only by find. CACHE_THEN_NETWORK is rejected there because find is synchronous.
     */
    public enum CachePolicy {
        IGNORE_CACHE, CACHE_ONLY, NETWORK_ONLY, CACHE_ELSE_NETWORK, NETWORK_ELSE_CACHE, CACHE_THEN_NETWORK,
    }

    private CachePolicy cachePolicy;

    /**
     * Passed to ApiUtil.loadCache when reading a cached response. It is set to Long.MAX_VALUE in
     * the constructor.
     */
    private long maxCacheAge;

    private NCMBQuery(Class clasz) {
        this(NCMBObject.getClassName(clasz));
    }

    private NCMBQuery(String theClassName) {
        className = theClassName;
        // -1 means no limit, because buildParameters emits limit only when it is zero or more.
        limit = -1;
        whereConditions = new HashMap();
        includes = new ArrayList();
        cachePolicy = CachePolicy.IGNORE_CACHE;
        maxCacheAge = Long.MAX_VALUE;
        new LinkedList();
    }

    /**
     * Constructs a query for a specific subclass of NCMBObject to retrieve
     * objects.
     * 
     * @param subclass The NCMBObject subclass
     * @return A NCMBQuery that can be used to get objects of this subclass
     */
    public static NCMBQuery forClass(Class subclass) {
        return new NCMBQuery(subclass);
    }

    /**
     * 取得件数を1件に限定したクエリの実行
     * 
     * @return NCMBObject
     */
    private NCMBObject findFirst(boolean saveToCache) throws NCMBException {
        // A null or empty class name is rejected before any endpoint lookup or network call.
        if (className == null || className.equals("")) {
            throw new IllegalArgumentException(
                "Not class name error. Please be sure to specify the class name.");
        }

        // 組み込みクラスは固定のエンドポイントを使用
        String endPoint;
        // Built-in class names map to fixed endpoints, for example "user" gives the API base URL
        // plus users. Any other name asks a fresh object of that class for its getApiUrl.
        if (className.equals("push")) {
            new PushReceiver();
            endPoint = CommonConstant.API_BASE_URL + "push";
        } else if (className.equals("installation")) {
            new NCMBInstallation();
            endPoint = CommonConstant.API_BASE_URL + "installations";
        } else if (className.equals("file")) {
            new NCMBFile();
            endPoint = CommonConstant.API_BASE_URL + "files";
        } else if (className.equals("user")) {
            new NCMBUser();
            endPoint = CommonConstant.API_BASE_URL + "users";
        } else if (className.equals("role")) {
            new NCMBRole();
            endPoint = CommonConstant.API_BASE_URL + "roles";
        } else {
            endPoint = NCMBObject.createForClassName(className).getApiUrl();
        }

        String urlPrefix = endPoint + "?";
        // Setting limit here changes this query, so later parameters and cache keys include limit
        // 1. getFromCache sets the same limit before computing its key, so both sides produce the
        // same key for the same conditions.
        limit = 1;
        JSONObject parameters = buildParameters();
        String url = buildUrl(urlPrefix, parameters);
        ApiConnection connection = new ApiConnection(url,
                CommonConstant.ConnectType.GET, NCMBUser.getSessionToken(), null);
        // With saveToCache, the connection receives this query's cache key, which getFromCache
        // later reads back. Otherwise it receives null.
        connection
                .executeAndCache(saveToCache ? getCacheKey() : null);
        // Errors are logged with the response body and rethrown. Under NETWORK_ELSE_CACHE, find
        // then falls back to the cache.
        NCMBException exception = connection.getError();
        if (exception != null) {
            ApiUtil.logError(TAG, "error: " + connection.getResponseBody(),
                    exception);
            throw exception;
        }
        List results;
        try {
            results = parseResults(new JSONObject(connection
                    .getResponseBody()));
        } catch (JSONException e) {
            throw new NCMBException(e);
        }
        // No matching rows gives null, not an exception.
        if (results.size() == 0) {
            return null;
        }
        return (NCMBObject) results.get(0);
    }

    /**
     * Walks a JSON value recursively and replaces every NCMBQuery found as a value with that
     * query's parameter object, moving classname to className. The JSONObject is changed in place.
     * Values that are not JSONObjects are returned unchanged.
     */
    private Object resolveSubQueries(Object obj) throws JSONException {
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            String key;
            for (Iterator i = json.keys(); i.hasNext();) {
                key = (String) i.next();
                Object value = json.opt(key);
                if (value instanceof NCMBQuery) {
                    JSONObject subJSON = ((NCMBQuery) value)
                            .buildParameters();
                    subJSON.put("where", subJSON.get("where"));
                    subJSON.put("className", subJSON.remove("classname"));
                    json.put(key, subJSON);
                } else if (value instanceof JSONObject) {
                    json.put(key, resolveSubQueries(value));
                }
            } 
            obj = json;
        }
        return obj;
    }

    /**
     * content を APIの url に 付加
     * 
     * @return url
     */
    private static String buildUrl(String url, JSONObject content) {

        // Appends each parameter except classname as key=URL-encoded value followed by &, and
        // skips any key whose value cannot be read or encoded. For example, a where of {} becomes
        // where=%7B%7D&.
        StringBuffer urlStr = new StringBuffer();
        urlStr.append(url);

        for (Iterator iterator = content.keys(); iterator.hasNext();) {
            String key = (String) iterator.next();

            if (!key.equals("classname")) {
                try {
                    urlStr.append(key).append("=")
                            .append(URLEncoder.encode(content.getString(key), "UTF-8"))
                            .append("&");
                } catch (UnsupportedEncodingException e) {
                } catch (JSONException e) {
                }
            }
        }

        // Removes the final character, which is the trailing & when at least one parameter other
        // than classname was appended.
        if (content.length() > 0) {
            urlStr.delete(urlStr.length() - 1, urlStr.length());
        }
        return urlStr.toString();
    }

    /**
     * find クエリ発行結果のParse
     * 
     * @param response
     * @return List<NCMBObject>
     * @throws JSONException
     */
    private List parseResults(JSONObject response) throws JSONException {

        // Each entry of results becomes a new object of the response's className, or of this
        // query's class when the response has none, filled through mergeFromServer.
        ArrayList arrayList = new ArrayList();

        // getJSONArray throws JSONException when results is missing or not an array. findFirst and
        // getFromCache turn that into NCMBException.
        JSONArray results = response.getJSONArray("results");

        if (results == null) {
            ApiUtil.logDebug(TAG, "null results in find response");
        } else {

            String theClassName = response.optString("className");
            if (theClassName == "") {
                theClassName = className;
            }

            for (int i = 0; i < results.length(); i++) {

                JSONObject json = results.getJSONObject(i);
                NCMBObject object = NCMBObject.createWithoutData(theClassName, null);
                object.mergeFromServer(json);
                arrayList.add(object);
            }
        }

        return arrayList;
    }

    /**
     * キャッシュからの取り寄せ
     * 
     * @return NCMBObject
     * @throws NCMBException
     */
    private NCMBObject getFromCache() throws NCMBException {
        // Every cache failure (missing entry, a value that is not an object, unparsable JSON)
        // becomes an NCMBException. CACHE_ELSE_NETWORK relies on this to fall back to the network.
        limit = 1;
        Object response = ApiUtil.loadCache(getCacheKey(), maxCacheAge);
        JSONObject json;
        List result;
        if (response == null) {
            throw new NCMBException("", "results not cached");
        }
        if (!(response instanceof JSONObject)) {
            throw new NCMBException("", "the cache contains hte wrong datatype");
        }
        json = (JSONObject) response;
        try {
            result = parseResults(json);
            return result.isEmpty() ? null : (NCMBObject) result.get(0);
        } catch (JSONException e) {
            throw new NCMBException("", "the cache contains corrupted json");
        }
    }

    /**
     * 接続パラメータの作成
     * 
     * @return query parameters
     */
    private JSONObject buildParameters() {

        // Always emits classname and where, even when where is empty. limit and include are added
        // only when set.
        JSONObject params = new JSONObject();

        try {
            params.put("classname", className);

            JSONObject where = new JSONObject();

            Set keys = whereConditions.keySet();
            for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                String key = (String) iterator.next();
                // Each $or sub-query must have no limit and no includes. Its where object goes
                // into the array, or an empty object if it has none.
                if (key.equals("$or")) {
                    List queries = (List) whereConditions.get(key);
                    JSONArray array = new JSONArray();
                    for (Iterator i = queries.iterator(); i.hasNext();) {
                        NCMBQuery subQuery = (NCMBQuery) i.next();
                        if (subQuery.limit >= 0)
                            throw new IllegalArgumentException(
                                    "Cannot have limits in sub queries of an 'OR' query");
                        if (!subQuery.includes.isEmpty())
                            throw new IllegalArgumentException(
                                    "Cannot have an include in sub queries of an 'OR' query");
                        JSONObject subParams = subQuery.buildParameters();
                        if (!subParams.isNull("where")) {
                            array.put(subParams.get("where"));
                        } else {
                            array.put(new JSONObject());
                        }
                    }

                    where.put(key, array);
                } else {
                    where.put(key, ApiUtil.encode(resolveSubQueries(whereConditions.get(key))));
                }
            }

            params.put("where", where);
            
            if (limit >= 0)
                params.put("limit", limit);
            if (!includes.isEmpty())
                params.put("include", ApiUtil.join(includes, ","));
            
        } catch (JSONException e) {
            // JSONException is wrapped as a RuntimeException because buildParameters declares no
            // checked exceptions.
            throw new RuntimeException(e.getMessage());
        }
        return params;
    }

    /**
     * キャッシュキーの取得
     * 
     * @return cache key
     */
    private String getCacheKey() {

        // The key hashes the parameters' JSON text plus the session token when one exists. The
        // same conditions queried anonymously and by a logged-in user, or with different limits,
        // therefore get separate cache entries.
        String cacheKey;
        try {
            cacheKey = ApiUtil.jsonToString(buildParameters());
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }

        String sessionToken = NCMBUser.getSessionToken();
        if (sessionToken != null) {
            cacheKey += sessionToken;
        }
        
        return "NCMBQuery." + ApiUtil.hash(cacheKey);
    }

    /**
     * カラムが与えられた値と一致するクエリを設定します。
     * @param key
     * @param value The expected value for the column
     * @return this
     */
    public final NCMBQuery whereEqualTo(String key, Object value) {
        
        // Dates are encoded with ApiUtil.encodeDate before storing. Calling again with the same
        // key replaces the earlier condition, so only the last value per column is kept.
        Object theValue = value instanceof Date ? ApiUtil.encodeDate((Date) value) : value;
        whereConditions.put(key, theValue);
        
        return this;
    }

    /**
     * クエリを同期的に実行する場合にはfindメソッドを使用します。
     * クエリ条件に一致する NCMBObject を探します。
     * 
     * @return NCMBObject
     */
    public final NCMBObject find() throws NCMBException {
        // Only NETWORK_ONLY and the two fallback policies save network responses to the cache;
        // IGNORE_CACHE neither reads nor writes it.
        switch (cachePolicy) {
        case IGNORE_CACHE:
            return findFirst(false);

        case CACHE_ONLY:
            return getFromCache();

        case NETWORK_ONLY:
            return findFirst(true);

        case CACHE_ELSE_NETWORK:
            try {
                return getFromCache();
            } catch (NCMBException e) {
                // Any cache failure triggers the network request. A cached response with no
                // results returns null without a network call.
                return findFirst(true);
            }

        case NETWORK_ELSE_CACHE:
            try {
                return findFirst(true);
            } catch (NCMBException e) {
                // If the cache also fails, the cache's exception is thrown instead of the network
                // one.
                return getFromCache();
            }

        case CACHE_THEN_NETWORK:
            throw new NCMBException("", "Can not be used unless an async method");

        default:
            throw new RuntimeException("Unknown cache policy: " + cachePolicy);
        }
    }
    
    private static final String TAG = "com.calralix.cloud.mb.NCMBQuery";
}
