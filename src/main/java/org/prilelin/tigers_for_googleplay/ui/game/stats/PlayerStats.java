/*
 * Turns a player's ability values into one simulated season. Each ability is first reduced to a
 * band from 0 to 5 by _getAbilityLevel. Each band then picks a range from which _randomValue draws
 * a rate. The order of work matters, because each step reads fields set by the one before: the
 * constructor sets gameCount first, then plateAppearances, then the per-event counts, then rbi and
 * battingRatio, and last the contract, which may add computeBonus. toModel copies the stored
 * counts and also draws fresh rolls to derive training, tournament and draft ranks from
 * computeOverallRating.
 */
package org.prilelin.tigers_for_googleplay.ui.game.stats;

import java.util.Random;

import org.prilelin.tigers_for_googleplay.ui.game.db.model.GamePlayersModel;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.PlayerStatsModel;

/**
 * Simulates one season's stat line for a player from the player's ability values. Every number is
 * drawn at random once, in the constructor, and toModel stores the fields under the model's names.
 */
public final class PlayerStats {

    /**
     * Set once from the performance and trust bands. _simulatePlateAppearances loops this many
     * times, so it must hold its final value before that call.
     */
    private int gameCount = 0;
    /**
     * Sum of per-game tiers. Walks, hit-by-pitches, sacrifices, mistakes and steals are each
     * computed as a drawn rate times this value.
     */
    private int plateAppearances = 0;
    /**
     * Base for hitCount, doubles, triples, homeRuns and battingRatio.
     */
    private int atBats = 0;

    /**
     * Source of every ability value and of getDayCount. The helper methods read it, so the
     * constructor assigns it before any of them run.
     */
    private GamePlayersModel player;

    private int fourBalls;
    private int deadBalls;
    private int sacrificeFlies;
    private int sacrificeBunts;
    private int hitCount;
    private int doubles;
    private int triples;
    private int homeRuns;
    private int singles;
    private int mistakes;
    private int stolenBases;
    private int rbi;
    /**
     * hitCount divided by atBats. It also feeds the contract sum and computeOverallRating.
     */
    private float battingRatio;
    /**
     * These five hold raw ability values, not bands. athleticScore and computeOverallRating use
     * the raw numbers.
     */
    private int fieldSkill;
    private int strongArm;
    private int run;
    private int performance;
    private int trust;
    /**
     * Three raw abilities summed as an int and then divided by 1000. For example, 150 + 120 + 130
     * gives 0.4.
     */
    private float athleticScore;
    /**
     * The contract figure, or 0 when getDayCount is 32 or less.
     */
    private int contractValue;

    public PlayerStats(GamePlayersModel playerModel) {

        player = playerModel;

        // Both values are bands from 0 to 5, so the switches below cover every case and their zero
        // starting values are always replaced.
        int playerPerformanceLevel = _getAbilityLevel(player.getAbilityPerformance());
        int playerTrustAbilityLevel = _getAbilityLevel(player.getAbilityTrust());

        int baseGames = 0;
        float performanceRate = 0.0f;
        switch(playerPerformanceLevel)
        {
            case 0:
                baseGames = _randomValue(50, 1);performanceRate = 0.04f;
                break;
            case 1:
                baseGames = _randomValue(30, 1);performanceRate = 0.15f;
                break;
            case 2:
                baseGames = _randomValue(50, 1);performanceRate = 0.2f;
                break;
            case 3:
                baseGames = _randomValue(14, 1);performanceRate = 0.4f;
                break;
            case 4:
                baseGames = _randomValue(14, 1);performanceRate = 0.45f;
                break;
            case 5:
                baseGames = _randomValue(14, 1);performanceRate = 0.5f;
                break;
        }
        float trustRate = 0.0f;
        switch(playerTrustAbilityLevel)
        {
            case 0:trustRate = 0.04f;
                break;
            case 1:trustRate = 0.15f;
                break;
            case 2:trustRate = 0.2f;
                break;
            case 3:trustRate = 0.4f;
                break;
            case 4:trustRate = 0.45f;
                break;
            case 5:trustRate = 0.5f;
                break;
        }
        // The int cast truncates. Performance and trust both at band 5 give (0.5 + 0.5) * 130 plus
        // 1..14, so 131..144 games. Both at band 0 give 10.4 plus 1..50, so 11..60 games.
        gameCount = (int)(( trustRate + performanceRate)*130+baseGames);

        // plateAppearances must be set before the _simulate* calls below, because each one scales
        // its rate by plateAppearances.
        plateAppearances = _simulatePlateAppearances();
        // At-bats are plate appearances less walks, hit-by-pitches, sacrifice flies and bunts.
        // Each _simulate* call draws new random rates, so the four values used for atBats are
        // separate draws from the ones stored in the fields below.
        atBats = plateAppearances - (_simulateFourBalls() + _simulateDeadBalls() + _simulateSacrificeFlies() + _simulateSacrificeBunts());

        fourBalls = _simulateFourBalls();
        deadBalls = _simulateDeadBalls();
        sacrificeFlies = _simulateSacrificeFlies();
        sacrificeBunts = _simulateSacrificeBunts();

        float avgRate = 0.0f;
        // Draws the batting average range from the average-hitter band. For example, band 5 gives
        // 330..404 / 1000, so 0.330..0.404.
        switch(_getAbilityLevel(player.getAbilityAverageHitter()))
        {
            case 0:avgRate = _randomValue(75, 150) / 1000.0f;
                break;
            case 1:avgRate = _randomValue(75, 200) / 1000.0f;
                break;
            case 2:avgRate = _randomValue(50, 250) / 1000.0f;
                break;
            case 3:avgRate = _randomValue(50, 275) / 1000.0f;
                break;
            case 4:avgRate = _randomValue(50, 300) / 1000.0f;
                break;
            case 5:avgRate = _randomValue(75, 330) / 1000.0f;
                break;
        }

        // Truncates. A rate of 0.3 with 510 at-bats gives 153 hits.
        hitCount = (int)(avgRate * atBats);

        int powerHitterLevel =_getAbilityLevel(player.getAbilityPowerHitter());
        int runAbilityLevel = _getAbilityLevel(player.getAbilityRun());

        float powerRate = 0.0f;
        // powerRate and runRate multiply together, so doubles grow with both power and speed.
        switch(powerHitterLevel)
        {
            case 0:powerRate = _randomValue(2, 3) / 100.0f;
                break;
            case 1:powerRate = _randomValue(2, 4) / 100.0f;
                break;
            case 2:powerRate = _randomValue(2, 5) / 100.0f;
                break;
            case 3:powerRate = _randomValue(2, 6) / 100.0f;
                break;
            case 4:powerRate = _randomValue(2, 8) / 100.0f;
                break;
            case 5:powerRate = _randomValue(2, 9) / 100.0f;
                break;
        }
        float runRate = 0.0f;
        switch(runAbilityLevel)
        {
            case 0:runRate = (_randomValue(50, 0)) / 100.0f;
                break;
            case 1:runRate = (_randomValue(20, 20)) / 100.0f;
                break;
            case 2:runRate = (_randomValue(30, 50)) / 100.0f;
                break;
            case 3:runRate = (_randomValue(40, 60)) / 100.0f;
                break;
            case 4:runRate = (_randomValue(20, 80)) / 100.0f;
                break;
            case 5:runRate = (_randomValue(20, 100)) / 100.0f;
                break;
        }
        // For example, powerRate 0.06, runRate 0.75 and 500 at-bats give 0.75 * 30 = 22.5, which
        // truncates to 22 doubles.
        doubles = (int)(runRate * (powerRate * atBats));

        // These re-read the same abilities, so the bands equal those computed above.
        powerHitterLevel = _getAbilityLevel(player.getAbilityPowerHitter());
        runAbilityLevel =  _getAbilityLevel(player.getAbilityRun());

        float tripleAbilityRate = 0.0f;
        switch(powerHitterLevel)
        {
            case 0:tripleAbilityRate = (_randomValue(10, 0)) / 1000.0f;
                break;
            case 1:tripleAbilityRate = (_randomValue(3, 9)) / 1000.0f;
                break;
            case 2:tripleAbilityRate = (_randomValue(3, 11)) / 1000.0f;
                break;
            case 3:tripleAbilityRate = (_randomValue(3, 13)) / 1000.0f;
                break;
            case 4:tripleAbilityRate = (_randomValue(3, 15)) / 1000.0f;
                break;
            case 5:tripleAbilityRate = (_randomValue(3, 17)) / 1000.0f;
                break;
        }
        float tripleRunRate = 0.0f;
        switch(runAbilityLevel)
        {
            case 0:tripleRunRate = (_randomValue(20, 10)) / 100.0f;
                break;
            case 1:tripleRunRate = (_randomValue(30, 20)) / 100.0f;
                break;
            case 2:tripleRunRate = (_randomValue(30, 40)) / 100.0f;
                break;
            case 3:tripleRunRate = (_randomValue(40, 60)) / 100.0f;
                break;
            case 4:tripleRunRate = (_randomValue(20, 80)) / 100.0f;
                break;
            case 5:tripleRunRate = (_randomValue(20, 100)) / 100.0f;
                break;
        }

        // For example, tripleAbilityRate 0.018 and tripleRunRate 1.1 with 500 at-bats give 9.9,
        // which truncates to 9 triples. Run bands 4 and 5 can give a multiplier above 1.
        triples = (int)(tripleRunRate * (tripleAbilityRate * atBats));
        powerHitterLevel = _getAbilityLevel(player.getAbilityPowerHitter());
        float homeRunRate = 0.0f;
        switch(powerHitterLevel)
        {
            case 0:homeRunRate = (_randomValue(5, 0)) / 1000.0f;
                break;
            case 1:homeRunRate = (_randomValue(10, 5)) / 1000.0f;
                break;
            case 2:homeRunRate = (_randomValue(20, 10)) / 1000.0f;
                break;
            case 3:homeRunRate = (_randomValue(25, 25)) / 1000.0f;
                break;
            case 4:homeRunRate = (_randomValue(40, 40)) / 1000.0f;
                break;
            case 5:homeRunRate = (_randomValue(50, 50)) / 1000.0f;
                break;
        }
        // Band 5 draws 50..99 / 1000. With 500 at-bats that gives 25..49 home runs.
        homeRuns = (int)(homeRunRate * atBats);

        // Singles are whatever hits remain after the extra-base hits are taken out.
        singles = (hitCount - doubles - triples - homeRuns);

        float skillLevelRate = 0.0f;
        // Better fielding gives a lower rate. Band 5 gives exactly 0, so mistakes is 0, which
        // always earns the mistakes < 2 part of computeBonus.
        switch(_getAbilityLevel(player.getAbilityFieldSkill()))
        {
            case 0:skillLevelRate = (_randomValue(25, 25)) / 1000.0f;
                break;
            case 1:skillLevelRate = (_randomValue(20, 20)) / 1000.0f;
                break;
            case 2:skillLevelRate = (_randomValue(15, 15)) / 1000.0f;
                break;
            case 3:skillLevelRate = (_randomValue(15, 10)) / 1000.0f;
                break;
            case 4:skillLevelRate = (_randomValue(10, 5)) / 1000.0f;
                break;
            case 5:skillLevelRate = 0 / 1000.0f;
                break;
        }

        // Scaled by plateAppearances, not atBats. A rate of 0.02 with 600 plate appearances gives
        // 12.
        mistakes = (int)(skillLevelRate * plateAppearances);

        float playerStolenBase = 0.0f;
        switch(_getAbilityLevel(player.getAbilityRun()))
        {
            case 0:playerStolenBase = (_randomValue(5, 0)) / 1000.0f;
                break;
            case 1:playerStolenBase = (_randomValue(15, 5)) / 1000.0f;
                break;
            case 2:playerStolenBase = (_randomValue(25, 5)) / 1000.0f;
                break;
            case 3:playerStolenBase = (_randomValue(40, 10)) / 1000.0f;
                break;
            case 4:playerStolenBase = (_randomValue(60, 20)) / 1000.0f;
                break;
            case 5:playerStolenBase = (_randomValue(60, 40)) / 1000.0f;
                break;
        }
        // Steals also scale with plateAppearances. For example, a rate of 0.05 with 600 plate
        // appearances gives 30, which just meets the bonus threshold.
        stolenBases = (int)(playerStolenBase * plateAppearances);

        // _simulateRbi reads fourBalls, deadBalls, sacrificeFlies, sacrificeBunts, singles,
        // doubles, triples and homeRuns, so it must run after all of them are set.
        rbi = _simulateRbi();
        // This is float division. If atBats is 0, hitCount is also 0, and the result is NaN
        // instead of an exception.
        battingRatio = (float)hitCount /atBats;

        // Raw values are stored here for athleticScore, the contract sum and computeOverallRating.
        fieldSkill = player.getAbilityFieldSkill();
        strongArm = player.getAbilityStrongArm();
        run = player.getAbilityRun();
        performance = player.getAbilityPerformance();
        trust = player.getAbilityTrust();

        athleticScore = ( (fieldSkill + strongArm + run) / 1000.0f);

        float averageAbilitiesRate = 0.0f;
        float trustRate1  = 0.0f;
        int proYear = 0;

        playerPerformanceLevel = _getAbilityLevel(player.getAbilityPerformance());
        playerTrustAbilityLevel =  _getAbilityLevel(player.getAbilityTrust());
        // dayCount / 12 is integer division. dayCount 60 gives 5 + 1 - 3 = 3. proYear < 5 holds
        // for dayCount below 84, and proYear > 7 holds from dayCount 120 up.
        proYear =  (player.getDayCount()/12)+1;
        proYear -=3;
        // The performance band and the proYear < 5 test pick the rate. A higher band and a later
        // year give a larger value, from 0.025 up to 0.45.
        switch(playerPerformanceLevel)
        {
            case 0:
                if(proYear < 5)
                {
                    averageAbilitiesRate = 0.025f;  //(0,01 * 2.5 )
                }
                else
                {
                    averageAbilitiesRate = 0.05f;
                }
                break;
            case 1:
                if(proYear < 5)
                {
                    averageAbilitiesRate = 0.0375f;
                }
                else
                {
                    averageAbilitiesRate = 0.075f;
                }
                break;
            case 2:
                if(proYear < 5)
                {
                    averageAbilitiesRate = 0.075f;
                }
                else
                {
                    averageAbilitiesRate = 0.125f;
                }
                break;
            case 3:
                if(proYear < 5)
                {
                    averageAbilitiesRate = 0.075f;
                }
                else
                {
                    averageAbilitiesRate = 0.225f;
                }
                break;
            case 4:
                if(proYear < 5)
                {
                    averageAbilitiesRate = 0.08f;
                }
                else
                {
                    averageAbilitiesRate = 0.375f;
                }
                break;
            case 5:
                if(proYear < 5)
                {
                    averageAbilitiesRate = 0.085f;
                }
                else
                {
                    averageAbilitiesRate = 0.45f;
                }
                break;
        }
        // Uses the same table as performance, keyed by the trust band.
        switch(playerTrustAbilityLevel)
        {
            case 0:
                if(proYear < 5)
                {
                    trustRate1 = 0.025f;  //(0,01 * 2.5 )
                }
                else
                {
                    trustRate1 = 0.05f;
                }
                break;
            case 1:
                if(proYear < 5)
                {
                    trustRate1 = 0.0375f;
                }
                else
                {
                    trustRate1 = 0.075f;
                }
                break;
            case 2:
                if(proYear < 5)
                {
                    trustRate1 = 0.075f;
                }
                else
                {
                    trustRate1 = 0.125f;
                }
                break;
            case 3:
                if(proYear < 5)
                {
                    trustRate1 = 0.075f;
                }
                else
                {
                    trustRate1 = 0.225f;
                }
                break;
            case 4:
                if(proYear < 5)
                {
                    trustRate1 = 0.08f;
                }
                else
                {
                    trustRate1 = 0.375f;
                }
                break;
            case 5:
                if(proYear < 5)
                {
                    trustRate1 = 0.085f;
                }
                else
                {
                    trustRate1 = 0.45f;
                }
                break;
        }

        // There are three branches. (1) proYear > 7 with both bands above 2: the sum times
        // dayCount / 12, plus 70, plus computeBonus. (2) proYear > 7 otherwise: the sum times 70.
        // (3) Earlier years: half the sum times 70, plus computeBonus when both bands are above 2.
        // For example, dayCount 132 with both bands at 4 gives (0.375 + 0.375 + 0.4 + 0.3) * 11 =
        // 15.95, which becomes 15; then 15 + 70 = 85 plus the bonus. If battingRatio is NaN, the
        // sum is NaN and the Java int cast yields 0 for that term.
        int contract = (proYear > 7 ?
                (_getAbilityLevel(performance) > 2 && _getAbilityLevel(trust) > 2 ?

                        (int)(((averageAbilitiesRate + trustRate1+athleticScore+battingRatio) * (player.getDayCount()/12))+70)
                        +  computeBonus() :

                        (int)((averageAbilitiesRate + trustRate1+athleticScore+battingRatio) * 70))
                :
                (int)( (float)((averageAbilitiesRate + trustRate1+athleticScore+battingRatio) * 0.5)* 70.0f )
                + ( _getAbilityLevel(performance) > 2 && _getAbilityLevel(trust) > 2 ? computeBonus() : ( 0 ))
        );

        // contract is always computed, including its computeBonus call, but it is kept only when
        // dayCount is above 32.
        contractValue = ((player.getDayCount() > 32)
                ?
                contract : 0);

    }
    // Maps an ability value to a level from 0 to 5.
    private static int _getAbilityLevel(int value) {
        // The comparisons are strict, so 121 maps to 3 and 120 maps to 2. Any value of 40 or
        // below, including negatives, maps to 0.
        if(value > 200){
            return 5;}
        else if(value > 160){
            return 4;}
        else if(value > 120){
            return 3;}
        else if(value > 80){
            return 2;}
        else if(value > 40){
            return 1;}

        return 0;
    }
    /**
     * Returns value2..value2 + value - 1. value must be positive, because Random.nextInt throws
     * IllegalArgumentException otherwise. A new Random is created on each call.
     */
    private static int _randomValue(int value, int value2)
    {
        Random randomNum = new Random();
        return randomNum.nextInt(value) + value2;
    }
    /**
     * Draws one tier per game, gameCount times, and returns their sum. Tiers run 1..5 for levels
     * 0-2, 1..6 for levels 3 and 4, and 3..6 for level 5. At level 5 with 140 games, the total is
     * 420..840.
     */
    private int _simulatePlateAppearances()
    {
        // The band is read once, outside the loop. Each game then rolls on its own.
        int playerPerformanceLevel = _getAbilityLevel(player.getAbilityPerformance());
        int topperformanceLevelRoll = 0;
        int index = 0;
        while(index < gameCount)
        {
            // The roll is 1..100. At band 0, tier 1 has a 50% chance, tier 2 30%, tier 3 10%, tier
            // 4 5% and tier 5 5%.
            int roll = _randomValue(100, 1);
            int playerTierLevel = 0;
            switch(playerPerformanceLevel)
            {
                case 0:
                    playerTierLevel = (roll <= 80 ? (roll <= 50 ? 1 : 2)
                    : (roll <= 90 ? 3 : (roll <= 95 ? 4 : 5)));
                    break;
                case 1:
                    playerTierLevel = (roll <= 65
                            ? (roll <= 40 ? 1 : 2) : (roll <= 85 ? 3 : (roll <= 95 ? 4 : 5)));
                    break;
                case 2:
                    playerTierLevel = (roll <= 45
                    ? (roll <= 30 ? 1 : 2) : (roll <= 70 ? 3 : (roll <= 90 ? 4 : 5)));
                    break;
                case 3:
                    // Only a roll of exactly 100 reaches tier 6 here, so the chance is 1%.
                    playerTierLevel = (roll <= 14
                    ? (roll <= 4 ? 1 : 2) : (roll <= 39 ? 3 : (roll <= 79 ? 4 : (roll <= 99 ? 5 : 6))));
                    break;
                case 4:
                    // Tier 1 needs a roll of 1, tier 2 a roll of 2..6, and tier 3 a roll of 7..31.
                    playerTierLevel = (roll <= 31
                    ? (roll <= 6 ? (roll <= 1 ? 1 : 2) : 3) : (roll <= 76 ? 4 : (roll <= 96 ? 5 : 6)));
                    break;
                case 5:
                    // Band 5 never yields a tier below 3. The average is 4.15 per game, so 140
                    // games come to about 581.
                    playerTierLevel = (roll <= 25 ? 3 : (roll <= 70 ? 4 : (roll <= 90 ? 5 : 6)));
                    break;
            }
            topperformanceLevelRoll += playerTierLevel;
            index += 1;
        }
        return topperformanceLevelRoll;
    }
    /**
     * The local eyeScore is a rate, not the count. This method only returns a count and never
     * writes fourBalls.
     */
    private int _simulateFourBalls()
    {
        // Uses the eye ability. For example, band 5 draws 180..209 / 1000, and with 600 plate
        // appearances that gives 108..125.
        int playerEyeAbilityLevel = _getAbilityLevel(player.getAbilityEye());
        float eyeScore = 0.0f;
        switch(playerEyeAbilityLevel)
        {
            case 0:eyeScore = _randomValue(50, 0) / 1000.0f;
                break;
            case 1:eyeScore = _randomValue(25, 50) / 1000.0f;
                break;
            case 2:eyeScore = _randomValue(25, 75) / 1000.0f;
                break;
            case 3:eyeScore = _randomValue(50, 100) / 1000.0f;
                break;
            case 4:eyeScore = _randomValue(30, 150) / 1000.0f;
                break;
            case 5:eyeScore = _randomValue(30, 180) / 1000.0f;
                break;
        }
        return (int)(eyeScore * plateAppearances);
    }
    /**
     * Driven by the power-hitter band. For example, band 5 draws 30..44 / 1000 of
     * plateAppearances.
     */
    private int _simulateDeadBalls()
    {
        int playerLevel = _getAbilityLevel(player.getAbilityPowerHitter());
        float contactAmount = 0.0f;
        switch(playerLevel)
        {
            case 0:contactAmount = _randomValue(10, 0) / 1000.0f;
                break;
            case 1:contactAmount = _randomValue(10, 5) / 1000.0f;
                break;
            case 2:contactAmount = _randomValue(10, 10) / 1000.0f;
                break;
            case 3:contactAmount = _randomValue(10, 15) / 1000.0f;
                break;
            case 4:contactAmount = _randomValue(10, 20) / 1000.0f;
                break;
            case 5:contactAmount = _randomValue(15, 30) / 1000.0f;
                break;
        }
        return (int)(contactAmount * plateAppearances);
    }
    /**
     * The local powerScore is a rate, and the rates here are in ten-thousandths. For
     * example, level 3 gives 0.0125..0.0174.
     */
    private int _simulateSacrificeFlies()
    {
        int playerLevel = _getAbilityLevel(player.getAbilityPowerHitter());
        float powerScore = 0.0f;
        switch(playerLevel)
        {
            case 0:powerScore = _randomValue(25, 0) / 10000.0f;
                break;
            case 1:powerScore = _randomValue(50, 25) / 10000.0f;
                break;
            case 2:powerScore = _randomValue(50, 75) / 10000.0f;
                break;
            case 3:powerScore = _randomValue(50, 125) / 10000.0f;
                break;
            case 4:powerScore = _randomValue(50, 150) / 10000.0f;
                break;
            case 5:powerScore = _randomValue(50, 175) / 10000.0f;
                break;
        }
        return (int)(powerScore * plateAppearances);
    }
    /**
     * Multiplies two rates from different abilities. Average-hitter skill raises the rate, and
     * higher power lowers it. Power band 5 sets averageAbility to 0, so the result is always 0.
     */
    private int _simulateSacrificeBunts()
    {
        int averageHitter = _getAbilityLevel(player.getAbilityAverageHitter());
        int playerAbilityLevel = _getAbilityLevel(player.getAbilityPowerHitter());
        float hitterAbility = 0.0f;
        float averageAbility = 0.0f;
        switch(averageHitter)
        {
            case 0:hitterAbility = _randomValue(50, 0) / 1000.0f;
                break;
            case 1:hitterAbility = _randomValue(40, 30) / 1000.0f;
                break;
            case 2:hitterAbility = _randomValue(40, 40) / 1000.0f;
                break;
            case 3:hitterAbility = _randomValue(50, 40) / 1000.0f;
                break;
            case 4:hitterAbility = _randomValue(50, 50) / 1000.0f;
                break;
            case 5:hitterAbility = _randomValue(50, 50) / 1000.0f;
                break;
        }
        switch(playerAbilityLevel)
        {
            case 0:averageAbility = _randomValue(40, 80) / 100.0f;
                break;
            case 1:averageAbility = _randomValue(40, 70) / 100.0f;
                break;
            case 2:averageAbility = _randomValue(30, 60) / 100.0f;
                break;
            case 3:averageAbility = _randomValue(30, 30) / 100.0f;
                break;
            case 4:averageAbility = _randomValue(20, 10) / 100.0f;
                break;
            case 5:averageAbility = 0.0f;
                break;
        }
        // For example, hitterAbility 0.06, averageAbility 0.9 and 600 plate appearances give 32.4,
        // which truncates to 32.
        return (int)( averageAbility * (hitterAbility * plateAppearances ) );
    }
    /**
     * Walks each counted event stored in the fields and rolls 1..100 per event to decide how many
     * runs it adds. A loop whose count is zero or negative adds nothing. The result depends on the
     * fields set earlier, so it differs on each run.
     */
    private int _simulateRbi()
    {
        int scoreAmount = 0;
        int eyeScoreF4 = 0;
        int index = 0;
        while(index < fourBalls)
        {
            int scoreSystemAmount = _randomValue(100, 1);
            // Rolls 1..4 pass, so each walk has a 4% chance.
            if(scoreSystemAmount < 5)
            {
                eyeScoreF4++;
            }
            index++;
        }
        int contactTypesAmountEye= 0;
        int contactIndex= 0;
        while(contactIndex < deadBalls)
        {
            int eyeScoreAmount = _randomValue(100, 1);
            // Only a roll of 1 passes, so the chance is 1%.
            if(eyeScoreAmount < 2)
            {
                contactTypesAmountEye++;
            }
            contactIndex++;
        }
        int powerScoreF4 = 0;
        int powerIndex= 0;
        // No roll is made here, so powerScoreF4 ends equal to sacrificeFlies whenever
        // sacrificeFlies is positive.
        while(powerIndex < sacrificeFlies)
        {
            powerScoreF4++;
            powerIndex++;
        }
        int strikeF4 = 0;
        int strikeIndex = 0;
        while(strikeIndex < sacrificeBunts)
        {
            // Rolls 1 and 2 pass, so each bunt has a 2% chance.
            int strikeTypeAmount = _randomValue(100, 1);
            if(strikeTypeAmount < 3)
            {
                strikeF4++;
            }
            strikeIndex++;
        }
        int singlesF4 = 0;
        int singlesIndex = 0;
        while(singlesIndex < singles)
        {
            int defenseSystemAmount = _randomValue(100, 1);
            // 2% of singles add two. Otherwise a second, independent roll gives a 19% chance of
            // adding one.
            if(defenseSystemAmount < 3)
            {
                singlesF4 += 2;
            }
            else if(_randomValue(100, 1) < 20)
            {
                singlesF4++;
            }
            singlesIndex++;
        }
        int doublesF4 = 0;
        int doublesIndex =0;
        while( doublesIndex < doubles)
        {
            int doublestypesAmount = _randomValue(100, 1);
            // 2% of doubles add three. Otherwise a 14% roll adds two, and failing that a 29% roll
            // adds one.
            if(doublestypesAmount < 3)
            {
                doublesF4+=3;
            }
            else
            {
                int tripletypesAmount = _randomValue(100, 1);
                if(tripletypesAmount < 15)
                {
                    doublesF4+=2;
                }
                else if(_randomValue(100, 1) < 30)
                {
                    doublesF4++;
                }
            }
            doublesIndex++;
        }
        int tripleF4 = 0;
        int tripletypesIndex = 0;
        while(tripletypesIndex < triples)
        {
            int tripleBaseAmount = _randomValue(100, 1);
            // 1% of triples add three. Otherwise a 29% roll adds two, and failing that a 64% roll
            // adds one.
            if(tripleBaseAmount < 2)
            {
                tripleF4+=3;
            }
            else
            {
                int tripleBonusAmount = _randomValue(100, 1);
                if(tripleBonusAmount < 30)
                {
                    tripleF4+=2;
                }
                else if(_randomValue(100, 1) < 65)
                {
                    tripleF4++;
                }
            }
            tripletypesIndex++;
        }
        int homerunF4 = 0;
        int homerunIndex = 0;
        while(homerunIndex < homeRuns)
        {
            int tripleHomerunBaseAmount = _randomValue(100, 1);
            // 1% of home runs add four. Otherwise a 7% roll adds three, and failing that a 15%
            // roll adds two.
            if(tripleHomerunBaseAmount < 2)
            {
                homerunF4+=4;
            }
            else
            {
                int quadHomerunBaseAmount = _randomValue(100, 1);
                if(quadHomerunBaseAmount < 8)
                {
                    homerunF4+=3;
                }
                else if(_randomValue(100, 1) < 16)
                {
                    homerunF4+=2;
                }
                else if(_randomValue(100, 1) <= 100)
                {
                    homerunF4++;
                }
            }
            homerunIndex++;
        }
        // The sum is the total of every category's count.
        scoreAmount = ( (eyeScoreF4 + contactTypesAmountEye + powerScoreF4 + strikeF4
                + singlesF4 + doublesF4 + tripleF4 ) + homerunF4);
        return scoreAmount;
    }

    /**
     * Reads rbi, homeRuns, hitCount, stolenBases and mistakes, so it must be called only after
     * the constructor has set them. The bonus ranges from 0 to 4 * 50 + 20 = 220.
     */
    private int computeBonus() {
        // The checks are independent and add up. For example, rbi 95, homeRuns 32, hitCount 150,
        // stolenBases 10 and mistakes 1 give 50 + 50 + 20 = 120.
        int bonusF6 = 0;

        if(rbi >= 90){
            bonusF6 = 50;
        }

        if(homeRuns >= 30) {
            bonusF6 = (bonusF6 + 50);
        }

        if(hitCount >= 180) {
            bonusF6 = (bonusF6 + 50);
        }

        if(stolenBases >= 30) {
            bonusF6 = (bonusF6 + 50);
        }

        if(mistakes < 2) {
            bonusF6 = (bonusF6 + 20);
        }
        return bonusF6;
    }

    /**
     * For example, athleticScore 0.4, battingRatio 0.3, performance 180 and trust 170 give 70 +
     * 350 = 420. A NaN battingRatio makes the result NaN.
     */
    private float computeOverallRating()
    {
        return ( ((athleticScore + battingRatio) * 100.0f) + ((float)performance
                + (float)trust));
    }

    /**
     * Every call makes new rolls for the training and tournament ranks, so repeated calls can
     * return different ranks. All other values come from fields fixed in the constructor.
     */
    public final PlayerStatsModel toModel() {
        PlayerStatsModel playerStatsModel = new PlayerStatsModel();

        playerStatsModel.setGameCount(gameCount);
        playerStatsModel.setPlateAppearance(plateAppearances);
        playerStatsModel.setAtBats(atBats);
        playerStatsModel.setFourBall(fourBalls);
        playerStatsModel.setDeadBall(deadBalls);
        playerStatsModel.setSacrificeFly(sacrificeFlies);
        playerStatsModel.setSacrificeBunt(sacrificeBunts);
        playerStatsModel.setHitCount(hitCount);
        playerStatsModel.setSingleHit(singles);
        playerStatsModel.setDoubleHit(doubles);
        playerStatsModel.setTripleHit(triples);
        playerStatsModel.setHomeRun(homeRuns);

        playerStatsModel.setMistake(mistakes);
        playerStatsModel.setSteal(stolenBases);

        playerStatsModel.setRbi(rbi);

        // Extra Fields
        {
            {
                float f = computeOverallRating() / 2.0f;
                // The roll is a whole number 0..29 held as a float. An even roll is added and an
                // odd roll is subtracted.
                float roll = _randomValue(30, 0);

                // An even roll raises the rating, an odd roll lowers it
                int i = (roll % 2.0f == 0.0f ? (int) (f + roll) : (int) (f - roll));
                // Higher ratings give smaller ranks. For example, a rating of 210 gives f = 105; a
                // roll of 12 makes 117, which is above 110, so the rank is 2.
                int other = i > 120 ? 1 : i > 110 ? 2 : i > 100 ? 3 : i > 90 ? 4 : i > 80 ? 5 : i > 70 ? 6 : i > 60 ? 7 : i > 50 ? 8 : 9;
                playerStatsModel.setTrainingRank(other);
            }

            {
                float f = computeOverallRating() / 2.0f;
                float roll = _randomValue(30, 0);

                int i = (roll % 2.0f == 0.0f ? (int)(f + roll) : (int)(f - roll));
                // Same method as above, with its own roll and wider bands. A value of 117 here
                // would give rank 3.
                i = i > 130 ? 1 : i > 120 ? 2 : i > 110 ? 3 : i > 100 ? 4 : i > 90 ? 5 : i > 80 ? 6 : i > 65 ? 7 : i > 45 ? 8 : 9;

                playerStatsModel.setTournamentRank(i);
            }

            {
                float averagePlayerOverall = computeOverallRating();

                int draftRank = 9;

                // Uses the full rating with no roll. 420 gives rank 1, and any rating below 150,
                // including NaN, gives 0.
                if ((averagePlayerOverall >= 280)) {
                    draftRank = 1;
                } else if ((averagePlayerOverall >= 250)) {
                    draftRank = 2;
                } else if ((averagePlayerOverall >= 220)) {
                    draftRank = 3;
                } else if ((averagePlayerOverall >= 190)) {
                    draftRank = 4;
                } else if ((averagePlayerOverall >= 170)) {
                    draftRank = 5;
                } else if ((averagePlayerOverall >= 150)) {
                    draftRank = 6;
                } else {
                    draftRank = 0;
                }

                playerStatsModel.setDraftRank(draftRank);
            }
        }

        // Zero for players with dayCount of 32 or less, as set in the constructor.
        playerStatsModel.setAnnualSalary(contractValue);
        playerStatsModel.setRatio(battingRatio);

        return playerStatsModel;
    }
}
