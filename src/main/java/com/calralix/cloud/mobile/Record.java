package com.calralix.cloud.mobile;

/**
 * Recordクラス.
 */
/* package */final class Record {
	/**
	 * Record名.
	 */
	/* package */String name;
	/**
	 * Retry.
	 */
	/* package */int retries;
}
