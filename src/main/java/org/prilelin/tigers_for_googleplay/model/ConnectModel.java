package org.prilelin.tigers_for_googleplay.model;

public class ConnectModel extends CommonResultModel {
	/** シリアルバージョン ID. */
	private static final long serialVersionUID = 5688134112269346690L;

	/** UID, UUID発行しました. */
	public static final String RETURN_CODE_ISSUE_NEW_IDS = "R0001";

	private long uid;
	private String uuid;

	/**
	 * ISSUE_NEW_IDSか？.
	 * @return true : ISSUE_NEW_IDS false : ISSUE_NEW_IDSじゃない
	 */
	public boolean isIssuedNewIds() {
		// Only an exact R0001 counts here. Other R codes still make isOk true but leave this
		// false.
		return (getReturnCode() != null) && getReturnCode().equals(RETURN_CODE_ISSUE_NEW_IDS);
	}
	/**
	 * UID.
	 * @return uid
	 */
	public long getUid() {
		return this.uid;
	}
	/**
	 * UUID.
	 * @return uuid
	 */
	public String getUuid() {
		return this.uuid;
	}

	/**
	 * UID.
	 * @param uid UID
	 */
	public void setUid(long uid) {
		this.uid = uid;
	}

	/**
	 * UUID.
	 * @param uuid UUID
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
