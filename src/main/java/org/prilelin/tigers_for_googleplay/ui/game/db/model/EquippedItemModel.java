/*
 * Holds one item's data as a plain serializable bean: its id, name, price, category, crash
 * probability, description, a possession value and ten ability values. Getters and setters only
 * read and write the matching private field, with no checks, so the ints start at 0 and the two
 * strings at null until set. The ten ability fields carry the same ability names as the ten
 * ability fields of GamePlayersModel.
 */
package org.prilelin.tigers_for_googleplay.ui.game.db.model;

import java.io.Serializable;

public class EquippedItemModel implements Serializable {
	/**
	 * A fixed serialVersionUID lets Java serialization read back instances written before
	 * compatible field changes, and changing the number makes older serialized objects fail to
	 * load with InvalidClassException.
	 */
	private static final long serialVersionUID = 8956796739387593945L;

	public int getItemAbilityAverageHitter() {
		return mItemAbilityAverageHitter;
	}

	public int getItemAbilityEye() {
		return mItemAbilityEye;
	}

	public int getItemAbilityFieldSkill() {
		return mItemAbilityFieldSkill;
	}

	public int getItemAbilityHittingAverage() {
		return mItemAbilityHittingAverage;
	}

	public int getItemAbilityPerformance() {
		return mItemAbilityPerformance;
	}

	public int getItemAbilityPowerHitter() {
		return mItemAbilityPowerHitter;
	}

	public int getItemAbilityRun() {
		return mItemAbilityRun;
	}

	public int getItemAbilityStamina() {
		return mItemAbilityStamina;
	}

	public int getItemAbilityStrongArm() {
		return mItemAbilityStrongArm;
	}

	public int getItemAbilityTrust() {
		return mItemAbilityTrust;
	}

	public int getItemCategory() {
		return mItemCategory;
	}

	public int getItemCrashProbability() {
		return mItemCrashProbability;
	}

	/**
	 * Name and description are the only reference fields, and their getters return them as stored,
	 * which may be null.
	 */
	public String getItemDescription() {
		return mItemDescription;
	}

	public int getItemId() {
		return mItemId;
	}

	public String getItemName() {
		return mItemName;
	}

	public int getItemPossession() {
		return mItemPossession;
	}

	public int getItemPrice() {
		return mItemPrice;
	}

	/**
	 * No setter checks a range, so a negative or very large ability value is stored exactly as
	 * given.
	 */
	public void setItemAbilityAverageHitter(int itemAbilityAverageHitter) {
		mItemAbilityAverageHitter = itemAbilityAverageHitter;
	}

	public void setItemAbilityEye(int itemAbilityEye) {
		mItemAbilityEye = itemAbilityEye;
	}

	public void setItemAbilityFieldSkill(int itemAbilityFieldSkill) {
		mItemAbilityFieldSkill = itemAbilityFieldSkill;
	}

	public void setItemAbilityHittingAverage(int itemAbilityHittingAverage) {
		mItemAbilityHittingAverage = itemAbilityHittingAverage;
	}

	public void setItemAbilityPerformance(int itemAbilityPerformance) {
		mItemAbilityPerformance = itemAbilityPerformance;
	}

	public void setItemAbilityPowerHitter(int itemAbilityPowerHitter) {
		mItemAbilityPowerHitter = itemAbilityPowerHitter;
	}

	public void setItemAbilityRun(int itemAbilityRun) {
		mItemAbilityRun = itemAbilityRun;
	}

	public void setItemAbilityStamina(int itemAbilityStamina) {
		mItemAbilityStamina = itemAbilityStamina;
	}

	public void setItemAbilityStrongArm(int itemAbilityStrongArm) {
		mItemAbilityStrongArm = itemAbilityStrongArm;
	}

	public void setItemAbilityTrust(int itemAbilityTrust) {
		mItemAbilityTrust = itemAbilityTrust;
	}

	public void setItemCategory(int itemCategory) {
		mItemCategory = itemCategory;
	}

	public void setItemCrashProbability(int itemCrashProbability) {
		mItemCrashProbability = itemCrashProbability;
	}

	public void setItemDescription(String itemDescription) {
		mItemDescription = itemDescription;
	}

	public void setItemId(int itemId) {
		mItemId = itemId;
	}

	public void setItemName(String itemName) {
		mItemName = itemName;
	}

	public void setItemPossession(int itemPossession) {
		mItemPossession = itemPossession;
	}

	public void setItemPrice(int itemPrice) {
		mItemPrice = itemPrice;
	}

	/**
	 * Declaration order here does not affect Java serialization, which matches fields by name and
	 * type.
	 */
	private int mItemId;
	private String mItemName;
	private int mItemPrice;
	private int mItemCategory;
	private int mItemCrashProbability;
	private String mItemDescription;
	private int mItemAbilityHittingAverage;
	private int mItemAbilityPowerHitter;
	private int mItemAbilityAverageHitter;
	private int mItemAbilityEye;
	private int mItemAbilityRun;
	private int mItemAbilityFieldSkill;
	private int mItemAbilityStrongArm;
	private int mItemAbilityStamina;
	private int mItemAbilityTrust;
	private int mItemAbilityPerformance;
	private int mItemPossession;
}
