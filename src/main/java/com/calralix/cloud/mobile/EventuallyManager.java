/*
 * Holds requests that could not be sent as files in an EventuallyCache folder under the root
 * directory, and starts a background worker to replay them once the device is connected. The
 * constructor creates the folder, sets the active flag from the current connectivity state and
 * registers a listener, so a change to connected goes through setActive to startWorker. The
 * scheduled flag and the workerThread field are checked here and cleared by the worker under this
 * object's lock, so no second worker starts while one is pending. callbacks and fileMarks are
 * keyed by cache file name and read by the worker as it handles each file.
 */
package com.calralix.cloud.mobile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/************************************************************************************
 * 
 * EventuallyManager クラス.
 * ネットワークエラー発生時のキャッシュ管理を行います.*
 *
 ************************************************************************************/
/* package */final class EventuallyManager {

	//キャッシュの上限サイズ
	private int maxCacheSize = 10 * 1024 * 1024;
	//コールバックの保存
	/* package */Map callbacks = null;
	//判定用ID格納
	/* package */Map fileMarks = null;
	//キャッシュの格納フォルダ
	/* package */File cacheDir;
	//リスナー
	private ConnectivityHandler connectivityListener = new ConnectivityHandler(
			this);
	//アクティベーション状態
	private boolean active = false;
	//スケジューリング状態
	/* package */boolean scheduled = false;
	//ワーカースレッド
	/* package */Thread workerThread;

	/**
	 * コンストラクタ.
	 */
	/* package */EventuallyManager() {
		callbacks = new HashMap();
		fileMarks = new HashMap();

		File rootDir = ApiUtil.getRootDir();
		cacheDir = new File(rootDir, "EventuallyCache");
		cacheDir.mkdirs();

		ConnectivityMonitor.getInstance();
		// setActive runs before the listener is added, and active starts false, so a device that
		// is already connected starts the worker right away.
		setActive(ConnectivityMonitor.isConnected());
		ConnectivityMonitor monitor = ConnectivityMonitor.getInstance();
		monitor.addListener(connectivityListener);
	}

	/**
	 * ローカルIDの変換を行う.
	 * 
	 * @param content
	 *            JSON文字列
	 * @return 変換後JSON文字列
	 */
	/* package */static String replaceLocalIds(String content) {
		JSONObject json;
		try {
			json = new JSONObject(content);
			// Only top-level values are inspected: an object value with a localId key gets that
			// key replaced by the objectId that LocalIdStore maps it to, e.g.
			// {"p":{"localId":"local_1"}} becomes {"p":{"objectId":...}}.
			Iterator keys = json.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				Object value = json.get(key);
				if (value instanceof JSONObject
						&& ((JSONObject) value).has("localId")) {
					JSONObject nestedObject = (JSONObject) value;
					String localId = nestedObject.getString("localId");
					String objectId = LocalIdStore.getInstance().getObjectId(
							localId);
					// A single unmapped local id makes the whole result null, and the worker then
					// drops the file with a pointer error.
					if (objectId == null || objectId.equals("")) {
						return null;
					}
					nestedObject.put("objectId", objectId);
					nestedObject.remove("localId");
					json.put(key, nestedObject);
				}
			}
		} catch (JSONException e) {
			// Unparseable content also yields null rather than the original string.
			return null;
		}
		return json.toString();
	}

	/**
	 * Total size in bytes of a file or a whole directory tree; a directory that cannot be listed
	 * counts as zero.
	 */
	private long calculateSize(File f) {
		long size = 0;

		if (f == null) {
			return 0;
		}
		if (f.isDirectory()) {
			File[] subFiles = f.listFiles();
			if (subFiles != null) {
				for (int j = 0; j < subFiles.length; j++) {
					size += calculateSize(subFiles[j]);
				}
			}
		} else {
			size += f.length();
		}
		return size;
	}

	/**
	 * 最も旧いキャッシュファイルを返す.
	 * 
	 * @param dir
	 *            キャッシュフォルダのFileオブジェクト
	 * @return 最も旧い日付の作成されたキャッシュファイル
	 */
	/* package */File oldestFile(File dir) {
		File oldest = null;

		if ((dir != null) && ((dir == null) || dir.listFiles().length != 0)) {
			File[] files = dir.listFiles();
			// Sorting ascending by lastModified puts the oldest file at index 0, and ties keep
			// their listing order.
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					return Long.valueOf(f1.lastModified()).compareTo(
							Long.valueOf(f2.lastModified()));
				}
			});
			oldest = files[0];
		}
		return oldest;
	}

	private synchronized void startWorkerIfNeeded() {
		// A thread is started only when none exists or the previous one has ended, and no start is
		// already pending.
		if (((this.workerThread == null) || (!(this.workerThread.isAlive())))
				&& (!(this.scheduled))) {
			this.scheduled = true;
			this.workerThread = new Thread(new EventuallyWorker(this));
			this.workerThread.start();
		}
	}

	/**
	 * ワーカースレッド起動処理の実行.
	 */
	/* package */final synchronized void startWorker() {
		startWorkerIfNeeded();
	}

	/**
	 * ネットワーク接続が回復した際のキャッシュの取り扱いを設定する.
	 * 
	 * @param active
	 *            アクティブ状態
	 */
	/* package */void setActive(boolean active) {
		// Only a change from inactive to active starts the worker; repeated true calls do nothing,
		// and going inactive does not stop a running worker.
		if (this.active != active) {
			this.active = active;
			if (this.active) {
				startWorker();
			}
		}
	}

	/**
	 * 保持キャッシュをMax値以内にトリムする.
	 */
	/* package */final void trimCache() {
		// The folder size is recomputed on every pass, and the oldest file is deleted until the
		// total is within maxCacheSize.
		while (calculateSize(cacheDir) > maxCacheSize) {
			File file = oldestFile(cacheDir);
			if (file != null) {
				file.delete();
			}
		}
	}

	/**
	 * キャッシュファイルの内容をテキストで取得する.
	 * 
	 * @param target
	 *            キャッシュのファイルオブジェクト
	 * @return 取得した内容
	 */
	/* package */static String readFile(File target) {
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(target));
			String buffer;
			// Line breaks are dropped when lines are joined, which JSON tolerates between tokens.
			while ((buffer = reader.readLine()) != null) {
				builder.append(buffer);
			}
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		// A read failure returns whatever was read so far, possibly an empty string, which the
		// worker then fails to parse as JSON.
		return builder.toString();
	}
}
