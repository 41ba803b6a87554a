/*
 * Holds the values of one card: seven int fields and seven String fields, each written by its
 * setter and read back unchanged by its getter. No method checks a value or links one field to
 * another, so any combination can be stored. Unset ints read 0 and unset Strings read null. The
 * class is Serializable with a fixed serialVersionUID, so a serialized instance keeps loading only
 * while the field layout stays compatible.
 */
package org.prilelin.tigers_for_googleplay.db.model;

import java.io.Serializable;

/**
 * Nothing is computed or derived here, so callers must fill every field they later read.
 */
public class CardModel implements Serializable {
	/** シリアルバージョンID. */
	private static final long serialVersionUID = -3117841021050415817L;
	
	/**
	 * id and cardId are separate values; nothing here requires them to match or to be unique.
	 */
	private int id;
	private int cardId;
	private String fileName;
	/**
	 * possession is a plain int with no range check, so negative or zero counts are stored as
	 * given.
	 */
	private int possession;
	private int cardYear;
	private int rareLevelId;
	private int charCategoryId;
	private String adImageUrl;
	private String adTitle;
	private String adText;
	private String cardText1;
	private String cardText2;
	/**
	 * invalidFlag is an int, not a boolean; this class gives no meaning to its values and accepts
	 * any.
	 */
	private int invalidFlag;
	private String cardTextSns;
	
	public String getAdImageUrl() {
		return adImageUrl;
	}
	public String getAdText() {
		return adText;
	}
	public String getAdTitle() {
		return adTitle;
	}
	public int getCardId() {
		return cardId;
	}
	public String getCardText1() {
		return cardText1;
	}
	public String getCardText2() {
		return cardText2;
	}
	public String getCardTextSns() {
		return cardTextSns;
	}
	public int getCardYear() {
		return cardYear;
	}
	public int getCharCategoryId() {
		return charCategoryId;
	}
	public String getFileName() {
		return fileName;
	}
	public int getId() {
		return id;
	}
	public int getInvalidFlag() {
		return invalidFlag;
	}
	public int getPossession() {
		return possession;
	}
	public int getRareLevelId() {
		return rareLevelId;
	}
	public void setAdImageUrl(String adImageUrl) {
		this.adImageUrl = adImageUrl;
	}
	public void setAdText(String adText) {
		this.adText = adText;
	}
	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	public void setCardText1(String cardText1) {
		this.cardText1 = cardText1;
	}
	public void setCardText2(String cardText2) {
		this.cardText2 = cardText2;
	}
	public void setCardTextSns(String cardTextSns) {
		this.cardTextSns = cardTextSns;
	}
	public void setCardYear(int cardYear) {
		this.cardYear = cardYear;
	}
	public void setCharCategoryId(int charCategoryId) {
		this.charCategoryId = charCategoryId;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setInvalidFlag(int invalidFlag) {
		this.invalidFlag = invalidFlag;
	}
	public void setPossession(int possession) {
		this.possession = possession;
	}
	public void setRareLevelId(int rareLevelId) {
		this.rareLevelId = rareLevelId;
	}
	
}
