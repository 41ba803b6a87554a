/*
 * Stand-in for the mobile-backend SDK's local-id store (not in the tree): the objectIds that the
 * offline queue learned for objects it created, by local id, in memory.
 */
package com.calralix.cloud.mobile;

import java.util.HashMap;
import java.util.Map;

final class LocalIdStore {

    private static final LocalIdStore instance = new LocalIdStore();

    private final Map<String, String> objectIds = new HashMap<String, String>();

    static LocalIdStore getInstance() {
        return instance;
    }

    synchronized String getObjectId(String localId) {
        return objectIds.get(localId);
    }

    synchronized void putObjectId(String localId, String objectId) {
        objectIds.put(localId, objectId);
    }
}
