package lorrevio.plugins.common.statistics.core;

/**
 * One party played by a player: which level of which game, when, and how it ended.
 */
public class StatisticEntry
{
  private final String player;
  private final String game;
  private final int gameMode;
  private final String level;
  private final int date;
  private final int session;
  private final boolean won;
  private final int score;
  private final int time;

  /**
   * @param p_player the name of the player
   * @param p_game the name of the game
   * @param p_gameMode the game mode (difficulty) of the party
   * @param p_level the name of the level played
   * @param p_date the day of the party as yyyymmdd
   * @param p_session the id of the session the party belongs to
   * @param p_won true when the party was won
   * @param p_score the score of the party
   * @param p_time the duration of the party in seconds
   */
  StatisticEntry(String p_player, String p_game, int p_gameMode, String p_level, int p_date, int p_session, boolean p_won, int p_score, int p_time)
  {
    player = p_player;
    game = p_game;
    gameMode = p_gameMode;
    level = p_level;
    date = p_date;
    session = p_session;
    won = p_won;
    score = p_score;
    time = p_time;
  }

  /**
   * @return the name of the player
   */
  public String getPlayer()
  {
    return player;
  }

  /**
   * @return the name of the game
   */
  public String getGame()
  {
    return game;
  }

  /**
   * @return the game mode of the party
   */
  public int getGameMode()
  {
    return gameMode;
  }

  /**
   * @return the name of the level played
   */
  public String getLevel()
  {
    return level;
  }

  /**
   * @return the day of the party as yyyymmdd
   */
  public int getDate()
  {
    return date;
  }

  /**
   * @return the id of the session the party belongs to
   */
  public int getSession()
  {
    return session;
  }

  /**
   * @return true when the party was won
   */
  public boolean isWon()
  {
    return won;
  }

  /**
   * @return the score of the party
   */
  public int getScore()
  {
    return score;
  }

  /**
   * @return the duration of the party in seconds
   */
  public int getTime()
  {
    return time;
  }
}
