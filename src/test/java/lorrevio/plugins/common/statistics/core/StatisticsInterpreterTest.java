/*
 * Writes a statistics file for two players through useStatistics, loads it into a Statistics, and
 * checks what StatisticsInterpreter computes from it: counts, sums, best entries, sessions, and
 * the effect of removing a player. Every test builds its own Statistics, so removePlayer in one
 * test does not affect the others.
 */
package lorrevio.plugins.common.statistics.core;

import static lorrevio.TestSupport.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class StatisticsInterpreterTest
{
  private static Statistics statistics() throws Exception
  {
    Statistics l_statistics = new Statistics();
    // Ann has two novice (mode 1) wins on turtle, with times 100 and 80, and one mode-1 loss on
    // dragon, with time 40. Her mode-8 dragon win is outside the mode-1 interpreters. Ben has one
    // mode-1 pagoda win.
    assertTrue(l_statistics.constructFromXML(useStatistics(DEMO_MARKER,
        player("Ann", entry("L_01_turtle", 1, 20260101, 1, true, 500, 100), entry("L_01_turtle", 1, 20260102, 2, true, 700, 80),
            entry("L_02_dragon", 1, 20260102, 2, false, 0, 40), entry("L_02_dragon", 8, 20260102, 3, true, 900, 60)),
        player("Ben", entry("L_03_pagoda", 1, 20260103, 4, true, 300, 30))).getPath(), false));
    return l_statistics;
  }

  @Test
  public void countsFollowThePlayerTheModeTheLevelsAndTheDates() throws Exception
  {
    StatisticsInterpreter l_ann = new StatisticsInterpreter(statistics(), "Mahjong", "Ann", 1);
    // 19770708 to 99991231 covers every date. Only the first turtle game falls on 20260101, and
    // only the lost mode-1 game counts for dragon.
    assertEquals(3, l_ann.computeCountOfPartiesPlayed(null, 19770708, 99991231));
    assertEquals(1, l_ann.computeCountOfPartiesPlayed(null, 20260101, 20260101));
    assertEquals(1, l_ann.computeCountOfPartiesPlayed(new ArrayList<String>(Arrays.asList("L_02_dragon")), 19770708, 99991231));
    assertEquals(2, l_ann.computeCountOfWonLevels(null, 19770708, 99991231));
    assertEquals(1, l_ann.computeCountOfLostLevels(null, 19770708, 99991231));
    // The won times sum to 100 + 80 = 180, and the one lost game gives 40.
    assertEquals(180, l_ann.computeTimeToWinStats(null, 19770708, 99991231).getSum());
    assertEquals(40, l_ann.computeTimeToLoseStats(null, 19770708, 99991231).getSum());
    assertEquals(Arrays.asList("L_01_turtle", "L_02_dragon"), l_ann.computeStringListOfAlreadyPlayedLevels(19770708, 99991231));

    // One entry a won level, the best one; the lost dragon is not done.
    ArrayList<StatisticEntry> l_done = l_ann.computeListOfWonEntriesSortedByBestScoreBefore(
        new ArrayList<String>(Arrays.asList("L_01_turtle", "L_02_dragon")), 19770708, 99991231);
    // For turtle only the higher-scoring win, 700 rather than 500, is kept. The only mode-1 dragon
    // game was lost, so dragon gives nothing.
    assertEquals(1, l_done.size());
    assertEquals(700, l_done.get(0).getScore());

    StatisticsInterpreter l_all = new StatisticsInterpreter(statistics(), "Mahjong", null, 1);
    assertEquals(5, l_all.computeCountOfPartiesPlayed(null, 19770708, 99991231));
    StatisticsInterpreter l_demo = new StatisticsInterpreter(statistics(), "Mahjong", "none", 1);
    assertEquals(1, l_demo.computeCountOfPartiesPlayed(new ArrayList<String>(Arrays.asList("leveldemo")), 19770708, 99991231));
  }

  @Test
  public void wonGamesAddUpTheirScoresAndTimesByLevel() throws Exception
  {
    StatisticsInterpreter l_ann = new StatisticsInterpreter(statistics(), "Mahjong", "Ann", 1);
    lorrevio.utils.Pair<java.util.Map<String, Integer>, java.util.Map<String, Integer>> l_totals =
        l_ann.extractTotalScoreAndTotalTimeOfWonGames(new ArrayList<String>(Arrays.asList("L_01_turtle", "L_02_dragon")), 19770708, 99991231);
    // Turtle's scores add up to 500 + 700 = 1200 and its times to 100 + 80 = 180. Dragon has no
    // mode-1 win, so it has no key at all rather than a zero.
    assertEquals(Integer.valueOf(1200), l_totals.getKey().get("L_01_turtle"));
    assertEquals(Integer.valueOf(180), l_totals.getValue().get("L_01_turtle"));
    assertNull(l_totals.getKey().get("L_02_dragon"));
  }

  @Test
  public void sessionsGroupTheGamesOfTheDaysAndLastTheSumOfTheirTimes() throws Exception
  {
    StatisticsInterpreter l_ann = new StatisticsInterpreter(statistics(), "Mahjong", "Ann", 1);
    ArrayList<ArrayList<StatisticEntry>> l_sessions = l_ann.getSessionsList(20260102, 20260102);
    // The mode-8 game of the same day is another mode: only session 2 is left.
    assertEquals(1, l_sessions.size());
    assertEquals(2, l_sessions.get(0).size());
    // The session of 20260102 holds the 80 s turtle win and the 40 s dragon loss, which last 120
    // in all.
    assertEquals(120, l_ann.computeSessionsDuration(l_sessions).getMax());

    l_sessions = l_ann.getSessionsList(19770708, 99991231);
    assertEquals(2, l_sessions.size());
    StatisticsResult l_durations = l_ann.computeSessionsDuration(l_sessions);
    // Over all dates, session 1 (100) and session 2 (120) give a sum of 220, and the longest is
    // 120.
    assertEquals(220, l_durations.getSum());
    assertEquals(120, l_durations.getMax());
  }

  @Test
  public void removingAPlayerDropsItsGames() throws Exception
  {
    Statistics l_statistics = statistics();
    l_statistics.removePlayer("Ann");
    // With true, the list leaves out the demo marker, so only Ben remains.
    assertEquals(Arrays.asList("Ben"), l_statistics.getAListOfPlayers(true));
    assertEquals(0, new StatisticsInterpreter(l_statistics, "Mahjong", "Ann", 1).computeCountOfPartiesPlayed(null, 19770708, 99991231));
  }
}
