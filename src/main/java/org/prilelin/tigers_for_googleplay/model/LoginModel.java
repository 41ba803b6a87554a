/*
 * Login result that adds the points earned and builds the bonus title and message from the return
 * code. Each lookup puts the constant first in equals, so a null code gives an empty string and
 * never throws.
 */
package org.prilelin.tigers_for_googleplay.model;

/**
 * ログインAPIの結果データモデル.
 *
 */
public class LoginModel extends CommonResultModel {
	/** シリアルバージョンID. */
	private static final long serialVersionUID = -6253931236592580973L;

	/** 返却コード：既にログインしている. */
	public static final String RETURN_CODE_ALREADY_LOGIN = "R0000";

	/** 返却コード：初回ログインボーナスの獲得. */
	public static final String RETURN_CODE_FIRST_LOGIN = "R0001";

	/** 返却コード：ログインボーナスの獲得. */
	public static final String RETURN_CODE_NORMAL_LOGIN = "R0002";

	/** 返却コード：スペシャルログインボーナスの獲得. */
	public static final String RETURN_CODE_SPECIAL_LOGIN = "R0003";

	/** 獲得ポイント. */
	private int point;

	/**
	 * ログインボーナスメッセージを取得します。
	 * @return ログインボーナスメッセージ
	 */
	public String getLoginBonusMessage() {
		String returnCode = this.getReturnCode();

		// Points decide first: with 0 or less the result is "" for any code. With 10 points,
		// "R0003" gives the special message with 10, and any other code, including null, gives
		// "10ポイントゲット！".
		return (this.point > 0) ? (LoginModel.RETURN_CODE_SPECIAL_LOGIN.equals(returnCode)) ? ("スペシャルログインボーナス" + this.point + "ポイントゲット！！\n虎玉も２個プレゼント！！水曜日と土曜日がスペシャルログインボーナス！") : (this.point + "ポイントゲット！") : "";
	}

	/**
	 * ログインボーナスタイトルを取得します。
	 * @return ログインボーナスタイトル
	 */
	public String getLoginBonusTitle() {
		String returnCode = this.getReturnCode();

		// The title depends only on the code: R0001, R0002 and R0003 each have a title, while
		// "R0000", null or anything else gives "". So "R0001" with 0 points returns a title but an
		// empty message.
		return (LoginModel.RETURN_CODE_FIRST_LOGIN.equals(returnCode)) ? "初回ログインボーナス獲得！" : (LoginModel.RETURN_CODE_NORMAL_LOGIN.equals(returnCode)) ? "ログインボーナス獲得！" : (LoginModel.RETURN_CODE_SPECIAL_LOGIN.equals(returnCode)) ? "特別ログインボーナス獲得！" : "";
	}

	/**
	 * 獲得ポイントを取得します。
	 * @return 獲得ポイント
	 */
	public int getPoint() {
		return this.point;
	}

	/**
	 * 返却コードが「既にログインしている」だとtrueを返します。
	 * @return 返却コードが「既にログインしている」の場合にtrue
	 */
	public boolean isAlreadyLogin() {
		return (getReturnCode() != null) && getReturnCode().equals(LoginModel.RETURN_CODE_ALREADY_LOGIN);
	}

	/**
	 * 獲得ポイントをセットします。
	 * @param point 獲得ポイント
	 */
	public void setPoint(int point) {
		this.point = point;
	}

}
