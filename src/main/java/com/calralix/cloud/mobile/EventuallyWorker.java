/*
 * Replays cached requests one file at a time, oldest first, until the device is offline or the
 * cache folder is empty. Each pass trims the cache, reads the oldest file as JSON with URL and
 * TYPE plus optional SEEISON_TOKEN and CONTENT keys, rewrites local ids in the content and sends
 * it through ApiConnection. A file that cannot be parsed, or whose ids cannot be resolved, is
 * deleted and its registered callback gets an error. A response with an error code, or with no
 * error, completes the callback and deletes the file, while a failure without a code keeps the
 * file to be sent again.
 */
package com.calralix.cloud.mobile;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final /* package */class EventuallyWorker implements Runnable {

	//EventuallyManagerオブジェクトを保持
	private EventuallyManager cache;

	/**
	 * コンストラクタ.
	 * 
	 * @param cache
	 *            EventuallyManagerオブジェクト.
	 */
	/* package */EventuallyWorker(EventuallyManager cache) {
		this.cache = cache;
	}

	/**
	 * ワーカー処理を実行.
	 */
	@Override
	public final void run() {
		while (true) {
			ConnectivityMonitor.getInstance();
			// Checked and cleared under the lock startWorkerIfNeeded takes, so a start asked for
			// meanwhile waits and then finds the fields cleared.
			synchronized (cache) {
				// Exiting clears scheduled and workerThread so that the next startWorkerIfNeeded
				// can launch a fresh thread.
				if ((!(ConnectivityMonitor.isConnected()))
						|| (cache.cacheDir.list().length == 0)) {
					cache.scheduled = false;
					cache.workerThread = null;
					return;
				}
			}
			// Trimming before picking a file means an oversized cache loses its oldest entries
			// before any of them are sent.
			cache.trimCache();
			File oldestFile = cache.oldestFile(cache.cacheDir);

			JSONObject json = null;
			try {
				// An empty or partly read file gives a broken string, which lands in the catch
				// below.
				json = new JSONObject(EventuallyManager.readFile(oldestFile));
			} catch (JSONException el) {
				String responseBody = null;
				String fName = oldestFile.getName();
				if ((cache.callbacks != null)
						&& (cache.callbacks.containsKey(fName))) {
					CallbackBase callback = (CallbackBase) cache.callbacks
							.get(fName);
					callback.done(new NCMBException("", "content error"));
					cache.callbacks.remove(fName);
				}

				if ((cache.fileMarks != null)
						&& (cache.fileMarks.containsKey(fName))) {
					cache.fileMarks.remove(fName);
				}
				if ((responseBody != null)
						&& (cache.fileMarks.containsKey(oldestFile.getName()))) {
					JSONObject temp = null;
					try {
						temp = new JSONObject(responseBody);
						String fileName = oldestFile.getName();
						if (fileName.startsWith("local_"))
							LocalIdStore.getInstance().putObjectId(
									oldestFile.getName(),
									temp.getString("objectId"));
					} catch (JSONException e) {
					}
				}

				oldestFile.delete();

				try {
					// The three-second pause after each handled file spaces out successive
					// requests.
					Thread.sleep(3000L);
				} catch (InterruptedException ie) {
				}
				continue;

			}

			CommonConstant.ConnectType type = null;
			String url = "";
			String sessionToken = null;
			String content = null;
			try {
				url = json.getString("URL");
				// TYPE must match the name of a ConnectType constant exactly.
				type = CommonConstant.ConnectType.valueOf(json
						.getString("TYPE"));

				// Token and content are optional, and absent keys leave them null.
				if (json.has("SEEISON_TOKEN")) {
					sessionToken = json.getString("SEEISON_TOKEN");
				}

				if (json.has("CONTENT")) {
					content = json.getString("CONTENT");
				}
				// DELETE requests skip local id rewriting; for every other type each local id must
				// resolve, or the file is dropped.
				if (type != CommonConstant.ConnectType.DELETE) {
					content = cache.replaceLocalIds(content);
					if (content == null) {
						String responseBody = null;
						String fName = oldestFile.getName();
						if ((cache.callbacks != null)
								&& (cache.callbacks.containsKey(fName))) {
							CallbackBase callback = (CallbackBase) cache.callbacks
									.get(fName);
							NCMBException exception = new NCMBException("",
									"pointer object error");
							callback.done(exception);
							cache.callbacks.remove(fName);
						}

						if ((cache.fileMarks != null)
								&& (cache.fileMarks.containsKey(fName))) {
							cache.fileMarks.remove(fName);
						}
						if ((responseBody != null)
								&& (cache.fileMarks.containsKey(oldestFile
										.getName()))) {
							JSONObject temp = null;
							try {
								temp = new JSONObject(responseBody);
								String fileName = oldestFile.getName();
								if (fileName.startsWith("local_"))
									LocalIdStore.getInstance().putObjectId(
											oldestFile.getName(),
											temp.getString("objectId"));
							} catch (JSONException e) {
							}
						}

						oldestFile.delete();

						try {
							Thread.sleep(3000L);
						} catch (InterruptedException ie) {
						}
						continue;
					}
				}
			} catch (JSONException e) {
				String responseBody = null;
				String fName = oldestFile.getName();
				if ((cache.callbacks != null)
						&& (cache.callbacks.containsKey(fName))) {
					CallbackBase callback = (CallbackBase) cache.callbacks
							.get(fName);
					NCMBException exception = new NCMBException("",
							"content error");
					callback.done(exception);
					cache.callbacks.remove(fName);
				}

				if ((cache.fileMarks != null)
						&& (cache.fileMarks.containsKey(fName))) {
					cache.fileMarks.remove(fName);
				}
				if ((responseBody != null)
						&& (cache.fileMarks.containsKey(oldestFile.getName()))) {
					JSONObject temp = null;
					try {
						temp = new JSONObject(responseBody);
						String fileName = oldestFile.getName();
						if (fileName.startsWith("local_"))
							LocalIdStore.getInstance().putObjectId(
									oldestFile.getName(),
									temp.getString("objectId"));
					} catch (JSONException ex) {
					}
				}

				oldestFile.delete();

				try {
					Thread.sleep(3000L);
				} catch (InterruptedException ie) {
				}
				continue;
			}
			ApiConnection conn = new ApiConnection(url, type, sessionToken,
					content);
			conn.execute();
			String responseBody = conn.getResponseBody();
			NCMBException exception = conn.getError();
			// 通信エラー（コードなし）の場合はキャッシュを残して再試行する
			if ((exception != null)
					&& ((exception.getCode() == null || exception.getCode()
							.equals("")))) {
				// No sleep comes before the retry: the loop goes straight back to the connectivity
				// check and then resends the same oldest file.
				continue;
			}
			String fName = oldestFile.getName();
			if ((cache.callbacks != null)
					&& (cache.callbacks.containsKey(fName))) {
				CallbackBase callback = (CallbackBase) cache.callbacks.get(fName);
				// exception is null on success, so the callback receives either null or a server
				// error that has a code.
				callback.done(exception);
				cache.callbacks.remove(fName);
			}

			// For a file marked in fileMarks whose name starts with local_, the objectId in the
			// response is stored under that file name in LocalIdStore, which later lets
			// replaceLocalIds resolve references to it.
			if ((responseBody != null)
					&& (cache.fileMarks.containsKey(oldestFile.getName()))) {
				JSONObject temp = null;
				try {
					temp = new JSONObject(responseBody);
					String fileName = oldestFile.getName();
					if (fileName.startsWith("local_"))
						LocalIdStore.getInstance().putObjectId(
								oldestFile.getName(),
								temp.getString("objectId"));
				} catch (JSONException ex) {
				}
			}
			// The mark is removed only after the id mapping above, because that mapping checks for
			// it.
			if ((cache.fileMarks != null)
					&& (cache.fileMarks.containsKey(fName))) {
				cache.fileMarks.remove(fName);
			}

			// The file is deleted whatever the server's error code was, so errors that carry a
			// code are not retried.
			oldestFile.delete();

			try {
				Thread.sleep(3000L);
			} catch (InterruptedException ie) {
			}
		}
	}

}
