/*
 * Base result for an API call: a return code, a reason text and an optional exception. Success and
 * failure come only from the code's first letter, so subclasses add codes such as "R0001" and
 * inherit isOk and hasError. The two static factories get a fresh model from the request's
 * newModel and fill it in, so an error comes back as the request's own model type.
 * isMaintenanceMode and isSessionError return false in this class.
 */
package org.prilelin.tigers_for_googleplay.model;

import java.io.Serializable;

import org.prilelin.tigers_for_googleplay.api.ApiRequest;

/**
 * APIの結果データモデル.
 *
 */
public class CommonResultModel implements Serializable {
	/** シリアルバージョンID. */
	private static final long serialVersionUID = -3883900330712824982L;

	/** 成功時の返却コードの接頭辞 (R000x). */
	public static final String RETURN_CODE_SUCCESS_PREFIX = "R";

	/** エラー時の返却コードの接頭辞 (E000x). */
	public static final String RETURN_CODE_ERROR_PREFIX = "E";

	/** 返却コード：ネットワークエラー (E9001). */
	public static final String RETURN_CODE_NETWORK_EXCEPTION = "E9001";

	/** 返却コード：内部エラー (E9002). */
	public static final String RETURN_CODE_INTERNAL_EXCEPTION = "E9002";

	/** 返却コード：不明なエラー (E9000). */
	public static final String RETURN_CODE_UNKNOWN_EXCEPTION = "E9000";

	/**
	 * サーバーから返却されたコード.
	 */
	private String returnCode;

	/**
	 * エラー時のエラー理由.
	 */
	private String reason;

	/**
	 * エラー時の例外保存用.
	 */
	private Exception exception;

	/**
	 * Defaults to false and changes only through setExpired; no other method here reads it.
	 */
	private boolean expired = false;

	/**
	 * 内部エラーの際に返却されるモデルを作成.
	 *
	 * @param request モデルを生成するリクエスト
	 * @param e 発生した例外
	 * @return エラーコードを含むモデル
	 */
	public static CommonResultModel createInternalError(final ApiRequest request, final Exception e) {
		// Using request.newModel() rather than new CommonResultModel() lets callers cast the error
		// result to the subclass they expect.
		CommonResultModel model = request.newModel();
		model.setReturnCode(RETURN_CODE_INTERNAL_EXCEPTION);
		model.setReason("exception");
		model.setException(e);

		return model;
	}

	/**
	 * ネットワークエラーの際に返却されるモデルを作成.
	 *
	 * @param request モデルを生成するリクエスト
	 * @param e 発生した例外
	 * @return エラーコードを含むモデル
	 */
	public static CommonResultModel createNetworkError(final ApiRequest request, final Exception e) {
		CommonResultModel model = request.newModel();
		model.setReturnCode(RETURN_CODE_NETWORK_EXCEPTION);
		// Unlike the internal error, the reason here is a message meant for the user.
		model.setReason("通信エラーが発生しました。電波状況・通信環境をご確認ください。");
		model.setException(e);

		return model;
	}

	public Exception getException() {
		return this.exception;
	}

	/**
	 * エラー理由を取得します。
	 * @return 失敗理由
	 */
	public String getReason() {
		return this.reason;
	}

	/**
	 * サーバーから返却されたコードを取得します。
	 * @return サーバーから返却されたコード
	 */
	public String getReturnCode() {
		return this.returnCode;
	}

	/**
	 * エラーが発生しているかチェックします。
	 * @return 返却コードが無いかエラーコードの場合にtrue
	 */
	public boolean hasError() {
		// The null check runs first, so a model with no code counts as an error. Examples: null
		// gives true, "E9001" gives true, "R0001" gives false, and a code such as "X1" gives
		// false.
		return (this.returnCode == null) || this.returnCode.startsWith(RETURN_CODE_ERROR_PREFIX);
	}

	public boolean isExpired() {
		return this.expired;
	}

	/**
	 * メンテナンスモードだとtrueを返します。
	 * @return 常にfalse
	 */
	public boolean isMaintenanceMode() {
		return false;
	}

	/**
	 * 処理が成功したかどうかを返却します。
	 * @return 処理が成功し、エラーが発生しなかった場合にtrueを返却します。
	 */
	public boolean isOk() {
		// A code starting with neither "R" nor "E" makes both isOk and hasError false, so the two
		// are not always opposites.
		return (this.returnCode != null) && this.returnCode.startsWith(RETURN_CODE_SUCCESS_PREFIX);
	}

	/**
	 * セッション切れかどうかを判定します。
	 * @return 常にfalse
	 */
	public boolean isSessionError() {
		return false;
	}

	public void setException(final Exception e) {
		this.exception = e;
	}

	public void setExpired(final boolean expired) {
		this.expired = expired;
	}

	public void setReason(final String reason) {
		this.reason = reason;
	}

	/**
	 * The parameter name differs from the field, and no prefix is checked, so any string is
	 * stored.
	 */
	public void setReturnCode(final String responseCode) {
		this.returnCode = responseCode;
	}

	@Override
	public String toString() {
		// A successful model prints Object's default class-and-hash form, while a failed one lists
		// its code, reason and exception.
		if (isOk()) {
			return super.toString();
		} else {
			return ("CommonResultModel[returnCode:" + this.returnCode + ", reason:" + this.reason + ", exception:" + this.exception + "]");
		}
	}

}
