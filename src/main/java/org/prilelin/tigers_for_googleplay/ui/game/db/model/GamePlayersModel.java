/*
 * Holds a player's game state as one serializable bean. It covers the id, name, appellation,
 * position and stress count, ten ability values, five equipment slots, a day count and an end
 * number, plus nine aging factors and nine potential values. Getters and setters only move a value
 * in or out of its private field, with no checks or derived values. Aging is held as floats while
 * abilities and potentials are ints, and the aging and potential groups cover the nine abilities
 * other than hitting average.
 */
package org.prilelin.tigers_for_googleplay.ui.game.db.model;

import java.io.Serializable;

public class GamePlayersModel implements Serializable {
	/**
	 * The number is fixed so serialized instances stay readable after compatible field changes,
	 * and a new number stops older ones from loading.
	 */
	private static final long serialVersionUID = 2781748971757259287L;

	/**
	 * getDayCount and getEndNumber return the raw ints, and nothing in this class advances or
	 * compares them.
	 */
	public int getDayCount() {
		return mDayCount;
	}

	public int getEndNumber() {
		return mEndNumber;
	}

	/**
	 * Each equipment slot is an int that is 0 until set, and this class holds no item data of its
	 * own for it.
	 */
	public int getEquipmentBat() {
		return mEquipmentBat;
	}

	public int getEquipmentGlobe() {
		return mEquipmentGlobe;
	}

	public int getEquipmentHelmet() {
		return mEquipmentHelmet;
	}

	public int getEquipmentOther() {
		return mEquipmentOther;
	}

	public int getEquipmentSpike() {
		return mEquipmentSpike;
	}

	/**
	 * Appellation and name are separate strings, and either one is null until set.
	 */
	public String getPlayerAppellation() {
		return mPlayerAppellation;
	}

	public int getPlayerId() {
		return mPlayerId;
	}

	public String getPlayerName() {
		return mPlayerName;
	}

	/**
	 * Position is a String, like name and appellation, so code comparing it needs equals rather
	 * than ==.
	 */
	public String getPlayerPosition() {
		return mPlayerPosition;
	}

	public int getStressCount() {
		return mStressCount;
	}

	public void setDayCount(int dayCount) {
		mDayCount = dayCount;
	}

	public void setEndNumber(int endNumber) {
		mEndNumber = endNumber;
	}

	public void setEquipmentBat(int equipmentBat) {
		mEquipmentBat = equipmentBat;
	}

	public void setEquipmentGlobe(int equipmentGlobe) {
		mEquipmentGlobe = equipmentGlobe;
	}

	public void setEquipmentHelmet(int equipmentHelmet) {
		mEquipmentHelmet = equipmentHelmet;
	}

	public void setEquipmentOther(int equipmentOther) {
		mEquipmentOther = equipmentOther;
	}

	public void setEquipmentSpike(int equipmentSpike) {
		mEquipmentSpike = equipmentSpike;
	}

	public void setPlayerAppellation(String playerAppellation) {
		mPlayerAppellation = playerAppellation;
	}

	public void setPlayerId(int playerId) {
		mPlayerId = playerId;
	}

	public void setPlayerName(String playerName) {
		mPlayerName = playerName;
	}

	public void setPlayerPosition(String playerPosition) {
		mPlayerPosition = playerPosition;
	}

	public void setStressCount(int stressCount) {
		mStressCount = stressCount;
	}

	/**
	 * The ten ability getters return ints, and the set of ten matches the item ability fields of
	 * EquippedItemModel by name, so each ability has an item counterpart of the same name.
	 */
	public int getAbilityAverageHitter() {
		return mAbilityAverageHitter;
	}

	public int getAbilityEye() {
		return mAbilityEye;
	}

	public int getAbilityFieldSkill() {
		return mAbilityFieldSkill;
	}

	public int getAbilityHittingAverage() {
		return mAbilityHittingAverage;
	}

	public int getAbilityPerformance() {
		return mAbilityPerformance;
	}

	public int getAbilityPowerHitter() {
		return mAbilityPowerHitter;
	}

	public int getAbilityRun() {
		return mAbilityRun;
	}

	public int getAbilityStamina() {
		return mAbilityStamina;
	}

	public int getAbilityStrongArm() {
		return mAbilityStrongArm;
	}

	public int getAbilityTrust() {
		return mAbilityTrust;
	}

	/**
	 * Setters store the value as given, and no clamping to a range happens here.
	 */
	public void setAbilityAverageHitter(int abilityAverageHitter) {
		mAbilityAverageHitter = abilityAverageHitter;
	}

	public void setAbilityEye(int abilityEye) {
		mAbilityEye = abilityEye;
	}

	public void setAbilityFieldSkill(int abilityFieldSkill) {
		mAbilityFieldSkill = abilityFieldSkill;
	}

	public void setAbilityHittingAverage(int abilityHittingAverage) {
		mAbilityHittingAverage = abilityHittingAverage;
	}

	public void setAbilityPerformance(int abilityPerformance) {
		mAbilityPerformance = abilityPerformance;
	}

	public void setAbilityPowerHitter(int abilityPowerHitter) {
		mAbilityPowerHitter = abilityPowerHitter;
	}

	public void setAbilityRun(int abilityRun) {
		mAbilityRun = abilityRun;
	}

	public void setAbilityStamina(int abilityStamina) {
		mAbilityStamina = abilityStamina;
	}

	public void setAbilityStrongArm(int abilityStrongArm) {
		mAbilityStrongArm = abilityStrongArm;
	}

	public void setAbilityTrust(int abilityTrust) {
		mAbilityTrust = abilityTrust;
	}

	/**
	 * Aging values are floats, so code that applies one to an int ability has to round or cast,
	 * and none of that happens in this class.
	 */
	public float getAgingAverageHitter() {
		return mAgingAverageHitter;
	}

	public float getAgingEye() {
		return mAgingEye;
	}

	public float getAgingFieldSkill() {
		return mAgingFieldSkill;
	}

	public float getAgingPerformance() {
		return mAgingPerformance;
	}

	public float getAgingPowerHitter() {
		return mAgingPowerHitter;
	}

	public float getAgingRun() {
		return mAgingRun;
	}

	public float getAgingStamina() {
		return mAgingStamina;
	}

	public float getAgingStrongArm() {
		return mAgingStrongArm;
	}

	public float getAgingTrust() {
		return mAgingTrust;
	}

	public void setAgingAverageHitter(float agingAverageHitter) {
		mAgingAverageHitter = agingAverageHitter;
	}

	public void setAgingEye(float agingEye) {
		mAgingEye = agingEye;
	}

	public void setAgingFieldSkill(float agingFieldSkill) {
		mAgingFieldSkill = agingFieldSkill;
	}

	public void setAgingPerformance(float agingPerformance) {
		mAgingPerformance = agingPerformance;
	}

	public void setAgingPowerHitter(float agingPowerHitter) {
		mAgingPowerHitter = agingPowerHitter;
	}

	public void setAgingRun(float agingRun) {
		mAgingRun = agingRun;
	}

	public void setAgingStamina(float agingStamina) {
		mAgingStamina = agingStamina;
	}

	public void setAgingStrongArm(float agingStrongArm) {
		mAgingStrongArm = agingStrongArm;
	}

	public void setAgingTrust(float agingTrust) {
		mAgingTrust = agingTrust;
	}

	/**
	 * Potential values are ints, one for each ability except hitting average, and no setter here
	 * keeps an ability at or below its potential.
	 */
	public int getPotentialAverageHitter() {
		return mPotentialAverageHitter;
	}

	public int getPotentialEye() {
		return mPotentialEye;
	}

	public int getPotentialFieldSkill() {
		return mPotentialFieldSkill;
	}

	public int getPotentialPerformance() {
		return mPotentialPerformance;
	}

	public int getPotentialPowerHitter() {
		return mPotentialPowerHitter;
	}

	public int getPotentialRun() {
		return mPotentialRun;
	}

	public int getPotentialStamina() {
		return mPotentialStamina;
	}

	public int getPotentialStrongArm() {
		return mPotentialStrongArm;
	}

	public int getPotentialTrust() {
		return mPotentialTrust;
	}

	public void setPotentialAverageHitter(int potentialAverageHitter) {
		mPotentialAverageHitter = potentialAverageHitter;
	}

	public void setPotentialEye(int potentialEye) {
		mPotentialEye = potentialEye;
	}

	public void setPotentialFieldSkill(int potentialFieldSkill) {
		mPotentialFieldSkill = potentialFieldSkill;
	}

	public void setPotentialPerformance(int potentialPerformance) {
		mPotentialPerformance = potentialPerformance;
	}

	public void setPotentialPowerHitter(int potentialPowerHitter) {
		mPotentialPowerHitter = potentialPowerHitter;
	}

	public void setPotentialRun(int potentialRun) {
		mPotentialRun = potentialRun;
	}

	public void setPotentialStamina(int potentialStamina) {
		mPotentialStamina = potentialStamina;
	}

	public void setPotentialStrongArm(int potentialStrongArm) {
		mPotentialStrongArm = potentialStrongArm;
	}

	public void setPotentialTrust(int potentialTrust) {
		mPotentialTrust = potentialTrust;
	}

	/**
	 * Fields start at Java defaults: ints and floats at 0, and the three strings at null.
	 */
	private int mPlayerId;
	private String mPlayerName;
	private String mPlayerAppellation;
	private int mAbilityHittingAverage;
	private int mAbilityPowerHitter;
	private int mAbilityAverageHitter;
	private int mAbilityEye;
	private int mAbilityRun;
	private int mAbilityFieldSkill;
	private int mAbilityStrongArm;
	private int mAbilityStamina;
	private int mAbilityTrust;
	private int mAbilityPerformance;
	private String mPlayerPosition;
	private int mStressCount;

	private int mEquipmentBat;
	private int mEquipmentGlobe;
	private int mEquipmentHelmet;
	private int mEquipmentSpike;
	private int mEquipmentOther;
	private int mDayCount;
	private int mEndNumber;

	/**
	 * These are declared in a different order from their getters, and since serialization matches
	 * fields by name, the order has no effect on stored objects.
	 */
	private float mAgingAverageHitter;
	private float mAgingEye;
	private float mAgingRun;
	private float mAgingFieldSkill;
	private float mAgingStrongArm;
	private float mAgingStamina;
	private float mAgingTrust;
	private float mAgingPerformance;
	private float mAgingPowerHitter;

	private int mPotentialAverageHitter;
	private int mPotentialPowerHitter;
	private int mPotentialEye;
	private int mPotentialRun;
	private int mPotentialFieldSkill;
	private int mPotentialStrongArm;
	private int mPotentialStamina;
	private int mPotentialTrust;
	private int mPotentialPerformance;
}
