/*
 * Carries one player's batting counts, two ranks, a draft rank, an annual salary and a ratio
 * between the game and PlayerRecordDao. The same type holds a stored total once loadStats fills
 * it, and an amount to add when it is passed to addStats. Unlike the other models, it is not
 * Serializable.
 */
package org.prilelin.tigers_for_googleplay.ui.game.db.model;

public final class PlayerStatsModel {

	/**
	 * No setter checks these counts against each other: hitCount is not derived from the single,
	 * double and triple hit and home run counts, and addStats adds each one on its own.
	 */
	private int gameCount;
	private int plateAppearance;
	private int atBats;
	private int fourBall;
	private int deadBall;
	private int sacrificeFly;
	private int sacrificeBunt;
	private int hitCount;
	private int singleHit;
	private int doubleHit;
	private int tripleHit;
	private int homeRun;
	private int mistake;
	private int steal;
	private int rbi;
	/**
	 * The two ranks and draftRank (the draft ending) are neither loaded nor saved by
	 * PlayerRecordDao, so they survive only as long as this object.
	 */
	private int trainingRank;
	private int tournamentRank;
	private int draftRank;
	private int annualSalary;
	/**
	 * ratio is the only float, and nothing in this class computes it from the counts, so it holds
	 * only what setRatio stored.
	 */
	private float ratio;

	/**
	 * Each getter and setter pair only reads and writes one field, and the class is final, so no
	 * subclass can change that.
	 */
	public final int getGameCount() {
		return gameCount;
	}

	public final void setGameCount(final int pGameCount) {
		this.gameCount = pGameCount;
	}

	public final int getPlateAppearance() {
		return plateAppearance;
	}

	public final void setPlateAppearance(final int pPlateAppearance) {
		this.plateAppearance = pPlateAppearance;
	}

	public final int getAtBats() {
		return atBats;
	}

	public final void setAtBats(final int pAtBats) {
		this.atBats = pAtBats;
	}

	public final int getFourBall() {
		return fourBall;
	}

	public final void setFourBall(final int pFourBall) {
		this.fourBall = pFourBall;
	}

	public final int getDeadBall() {
		return deadBall;
	}

	public final void setDeadBall(final int pDeadBall) {
		this.deadBall = pDeadBall;
	}

	public final int getSacrificeFly() {
		return sacrificeFly;
	}

	public final void setSacrificeFly(final int pSacrificeFly) {
		this.sacrificeFly = pSacrificeFly;
	}

	public final int getSacrificeBunt() {
		return sacrificeBunt;
	}

	public final void setSacrificeBunt(final int pSacrificeBunt) {
		this.sacrificeBunt = pSacrificeBunt;
	}

	public final int getHitCount() {
		return hitCount;
	}

	public final void setHitCount(final int pHitCount) {
		this.hitCount = pHitCount;
	}

	public final int getSingleHit() {
		return singleHit;
	}

	public final void setSingleHit(final int pSingleHit) {
		this.singleHit = pSingleHit;
	}

	public final int getDoubleHit() {
		return doubleHit;
	}

	public final void setDoubleHit(final int pDoubleHit) {
		this.doubleHit = pDoubleHit;
	}

	public final int getTripleHit() {
		return tripleHit;
	}

	public final void setTripleHit(final int pTripleHit) {
		this.tripleHit = pTripleHit;
	}

	public final int getHomeRun() {
		return homeRun;
	}

	public final void setHomeRun(final int pHomeRun) {
		this.homeRun = pHomeRun;
	}

	public final int getMistake() {
		return mistake;
	}

	public final void setMistake(final int pMistake) {
		this.mistake = pMistake;
	}

	public final int getSteal() {
		return steal;
	}

	public final void setSteal(final int pSteal) {
		this.steal = pSteal;
	}

	public final int getRbi() {
		return rbi;
	}

	public final void setRbi(final int pRbi) {
		this.rbi = pRbi;
	}

	public final int getTrainingRank() {
		return trainingRank;
	}

	public final void setTrainingRank(final int pTrainingRank) {
		this.trainingRank = pTrainingRank;
	}

	public final int getTournamentRank() {
		return tournamentRank;
	}

	public final void setTournamentRank(final int pTournamentRank) {
		this.tournamentRank = pTournamentRank;
	}

	public final int getDraftRank() {
		return draftRank;
	}

	public final void setDraftRank(final int pDraftRank) {
		this.draftRank = pDraftRank;
	}

	public final int getAnnualSalary() {
		return annualSalary;
	}

	public final void setAnnualSalary(final int pAnnualSalary) {
		this.annualSalary = pAnnualSalary;
	}

	public final void setRatio(final float pRatio) {
		this.ratio = pRatio;
	}

	public final float getRatio() {
		return this.ratio;
	}
}
