/*
 * Sets up in-app billing and holds shared static helpers. startSetup builds the license public key
 * from string fragments chosen by resource values, creates a BillingHelper with it, shows a
 * blocking spinner and starts setup with a SetupListener. The listener fields are created with
 * this object; PurchaseListener and ConsumeListener read back its helper, activity and
 * progressDialog. Static helpers format dates, hash text to hex, encrypt with AES-CBC and create
 * MediaStore image entries.
 */
package org.prilelin.tigers_for_googleplay.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.PostPhotoActivity;

public final class BillingManager {
	/**
	 * Index order matters: ConsumeListener maps positions 0 to 4 to 1, 6, 12, 30 and 60 points,
	 * and PurchaseListener consumes each of these ids it finds.
	 */
	public static final String[] productIds = {
		"org.prilelin.tigers_for_googleplay.toradama_1",
		"org.prilelin.tigers_for_googleplay.toradama_6",
		"org.prilelin.tigers_for_googleplay.toradama_12",
		"org.prilelin.tigers_for_googleplay.toradama_30",
		"org.prilelin.tigers_for_googleplay.toradama_60" };

	/**
	 * Null until startSetup runs; the listeners return early while it is null.
	 */
	protected BillingHelper helper;

	ProgressDialog progressDialog;
	Activity activity;
	private String base64Key = "";

	PurchaseFinishedListener purchaseListener = new PurchaseListener(this);
	ConsumeFinishedListener consumeListener = new ConsumeListener(this);
	PurchaseFinishedListener queryListener = new QueryPurchaseListener(this);

	public final void startSetup(Activity activity) {
		this.activity = activity;
		String key = "";
		// fixed_number must parse as an int and be a valid character index into the fragments, or
		// parsing or substring throws.
		int fixedNumber = Integer.valueOf(
				activity.getResources().getString(R.string.fixed_number))
				.intValue();
		String[] checkSumArray = activity.getResources().getStringArray(
				R.array.package_hash_values);

		String sp11 = "uEolrQu6tv4czYH8iCo/+XXMotvQ";
		String sp22 = "sPrhEa9D0FtCDUAr5/KNZcvAhVjY";
		String sp33 = "oiOv4sSoQTGNQNpH4gPdSwN3hj1d";
		String sp44 = "MIIBIjANBgkqhkiG9w0BAQEFAAOC";
		String sp55 = "JDEfkkE3YwEi99tROtPIHwIDAQAB";
		String sp66 = "2Z/PZe8tyr/SpSJSLzDZeFVD5PeL";
		String sp77 = "z8lGtmmkh1veJQoQD1i5Lzq06Qm+";
		String sp88 = "AQ8AMIIBCgKCAQEAj/i56CDtBx4I";
		String sp99 = "sA95xVsiQ3jC7mFRi5fDsqwV2GFt";
		String sp00 = "tpu80oo3ZcDIPry0SsVE668oLpz4";
		String sp10 = "8r0mgsOyQXBO3nUOwcYjQWrFysHY";
		String sp20 = "y4JyPpoGAC9QFpK0+pVAzishMD70";
		String sp30 = "mCrGnuNdVPiMPmqAvgD4N0Hrum0K";
		String sp40 = "OUr0eA54ReTNhpzfhN09a9OgfAg2";

		// Assemble the public key from the fragments in the order given by the resource array
		for (int i = 0; i < checkSumArray.length; i++) {
			// For each array entry in turn, appends the first fragment whose single character at
			// fixedNumber equals the entry; an entry matching none adds nothing, and a fragment
			// may be appended more than once. With fixedNumber 3, an entry equal to the fourth
			// character of some fragment appends that whole fragment.
			if (sp11.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp11;
			} else if (sp22.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp22;
			} else if (sp33.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp33;
			} else if (sp44.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp44;
			} else if (sp55.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp55;
			} else if (sp66.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp66;
			} else if (sp77.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp77;
			} else if (sp88.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp88;
			} else if (sp99.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp99;
			} else if (sp00.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp00;
			} else if (sp10.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp10;
			} else if (sp20.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp20;
			} else if (sp30.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp30;
			} else if (sp40.substring(fixedNumber,
					fixedNumber + 1).equals(checkSumArray[i].toString())) {
				key = key + sp40;
			}
		}

		// The key is only the concatenation, so a different fixed_number or array entry yields a
		// different key with no error raised here.
		this.base64Key = key;

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		this.helper = new BillingHelper(this.activity, this.base64Key);

		// 画面ブロック
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setTitle(this.activity
				.getString(R.string.text_iab_title_connect_market));
		this.progressDialog.setMessage(this.activity
				.getString(R.string.text_iab_message_connect_market));
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog stays up until a listener dismisses it; PurchaseListener dismisses it as its
		// first step.
		this.progressDialog.show();
		// In-app Billing 利用可能状態の確認
		this.helper.startSetup(new SetupListener(this));
	}

	/**
	 * Throws if startSetup was never called, since helper is still null.
	 */
	public final void dispose() {
		// アプリ側はHelperを閉じる
		this.helper.release();
	}

	public final BillingHelper getHelper() {
		return this.helper;
	}

	public static String formatDateJapanese(long time) {
		// A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared;
		// output uses the default time zone and Japanese year, month and day markers.
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.JAPAN).format(new Date(
				time));
	}

	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN).format(new Date(
				time));
	}

	private static String hashHex(String text, String algorithm) {
		MessageDigest digest =
				null;
		// Null text and an unknown algorithm both return null.
		if (text == null)
			return null;

		try
		{
			digest = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		digest.reset();
		// getBytes uses the platform default charset, so non-ASCII text can hash differently under
		// different charsets.
		digest.update(text.getBytes());
		byte[] bytes = digest.digest();

		StringBuffer buffer = new StringBuffer();

		int length = bytes.length;
		for (int j = 0; j < length; j++) {
			// Two lowercase hex digits per byte, high nibble first; masking with 0xF discards sign
			// extension, so byte -1 gives "ff". MD5's 16 bytes give 32 characters.
			buffer.append(Integer.toHexString(bytes[j] >> 4 & 0xF));
			buffer.append(Integer.toHexString(bytes[j] & 0xF));
		}

		return buffer.toString();
	}

	public static String getDummyToken() {
		return "---dummy---";
	}

	public static boolean isSupported() {
		return true;
	}

	public static String encryptAes(String ivSeed, String plainText) {
		String result = null;
		try {
			// The first 16 hex characters of the MD5 of ivSeed become 16 ASCII bytes, exactly one
			// AES block as CBC needs; a null ivSeed makes hashHex return null, and the resulting
			// failure is rethrown as RuntimeException.
			byte[] iv = hashHex(ivSeed, "MD5").substring(0, 16)
					.getBytes();
			byte[] key = "REPLACE_WITH_32_BYTE_AES_KEY____".getBytes("UTF-8");

			// SecretKeySpec takes the key bytes as given, so their length (16, 24 or 32) sets the
			// AES key size.
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

			IvParameterSpec ivSpec = new IvParameterSpec(iv);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// Mode 1 is Cipher.ENCRYPT_MODE.
			cipher.init(1, keySpec, ivSpec);

			byte[] enc = cipher.doFinal(plainText.getBytes());

			// Flag 0 is Base64.DEFAULT, which breaks long output into lines.
			result = Base64.encodeToString(enc, 0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return result;
	}

	public static Uri createImageUri(Activity activity) {
		long time = System.currentTimeMillis();
		String dateString = DateFormat
				.format(activity.getString(R.string.defined_shooting_name_date), time).toString();

		String filename = dateString + ".jpg";

		ContentValues values = new ContentValues();
		// Title is the package name when the caller is a PostPhotoActivity and the file name
		// otherwise; the display name is the date-based name plus .jpg.
		if (activity instanceof PostPhotoActivity) {
			values.put("title", activity.getPackageName());
		} else {
			values.put("title", filename);
		}
		values.put("_display_name", filename);
		// A second clock read, so datetaken can differ slightly from the time used in the name.
		values.put("datetaken", Long.valueOf(System.currentTimeMillis()));

		values.put("mime_type", "image/jpeg");

		// Inserts a new row into external image storage and returns its content Uri for the image
		// data to be written to.
		return activity.getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	public static void noOp() {
	}

}
