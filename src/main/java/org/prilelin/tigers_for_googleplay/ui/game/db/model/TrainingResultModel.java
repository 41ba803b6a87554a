/*
 * Holds a training result as a serializable bean: nine ability results, an injury rate, a stress
 * count and the selected training type. Getters and setters only copy values to and from their
 * fields, so every value is 0 until set. The nine result fields carry the same ability names as
 * the aging and potential groups of GamePlayersModel, with no hitting average.
 */
package org.prilelin.tigers_for_googleplay.ui.game.db.model;

import java.io.Serializable;

public class TrainingResultModel implements Serializable {
	/**
	 * The number is fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 6574890239105768849L;

	public int getResultAverageHitter() {
		return mResultAverageHitter;
	}

	public int getResultEye() {
		return mResultEye;
	}

	public int getResultFieldSkill() {
		return mResultFieldSkill;
	}

	/**
	 * The injury rate is an int with no range check here, and it is stored exactly as given.
	 */
	public int getResultInjuryRate() {
		return mResultInjuryRate;
	}

	public int getResultPerformance() {
		return mResultPerformance;
	}

	public int getResultPowerHitter() {
		return mResultPowerHitter;
	}

	public int getResultRun() {
		return mResultRun;
	}

	public int getResultStamina() {
		return mResultStamina;
	}

	public int getResultStrongArm() {
		return mResultStrongArm;
	}

	public int getResultTrust() {
		return mResultTrust;
	}

	/**
	 * The training type is a plain int, and this class does not limit it to known values.
	 */
	public int getSelectTrainingType() {
		return mSelectTrainingType;
	}

	public int getStressCount() {
		return mStressCount;
	}

	public void setResultAverageHitter(int resultAverageHitter) {
		mResultAverageHitter = resultAverageHitter;
	}

	public void setResultEye(int resultEye) {
		mResultEye = resultEye;
	}

	public void setResultFieldSkill(int resultFieldSkill) {
		mResultFieldSkill = resultFieldSkill;
	}

	public void setResultInjuryRate(int resultInjuryRate) {
		mResultInjuryRate = resultInjuryRate;
	}

	public void setResultPerformance(int resultPerformance) {
		mResultPerformance = resultPerformance;
	}

	public void setResultPowerHitter(int resultPowerHitter) {
		mResultPowerHitter = resultPowerHitter;
	}

	public void setResultRun(int resultRun) {
		mResultRun = resultRun;
	}

	public void setResultStamina(int resultStamina) {
		mResultStamina = resultStamina;
	}

	public void setResultStrongArm(int resultStrongArm) {
		mResultStrongArm = resultStrongArm;
	}

	public void setResultTrust(int resultTrust) {
		mResultTrust = resultTrust;
	}

	public void setSelectTrainingType(int selectTrainingType) {
		mSelectTrainingType = selectTrainingType;
	}

	public void setStressCount(int stressCount) {
		mStressCount = stressCount;
	}

	private int mResultPowerHitter;
	private int mResultAverageHitter;
	private int mResultEye;
	private int mResultRun;
	private int mResultFieldSkill;
	private int mResultStrongArm;
	private int mResultStamina;
	private int mResultTrust;
	private int mResultPerformance;
	private int mResultInjuryRate;
	private int mStressCount;
	private int mSelectTrainingType;

}
