package lorrevio.plugins.system.choosegame;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A theme's map: its background and the five levels (steps) to play on it, in order. A step can
 * be played once the step before it is done.
 */
public class GameScenario
{
  /** The size of a level marker on the map */
  public static final Rectangle layoutBounds = new Rectangle(0, 0, 60, 60);

  private static final int BACKGROUND_WIDTH = 620;
  private static final int BACKGROUND_HEIGHT = 470;

  private static final String SCENARIO_PATH = "data/choosegame/scenario/";
  private static final String LAYOUT_ALLOWED_IMAGE = SCENARIO_PATH + "layoutAllowed.png";
  private static final String LAYOUT_FORBIDDEN_IMAGE = SCENARIO_PATH + "layoutForbidden.png";
  private static final String LAYOUT_DONE_IMAGE = SCENARIO_PATH + "layoutDone.png";

  /** Display names of the layouts, by the short word ending their names */
  private static final Map<String, String> LAYOUT_NAMES = new LinkedHashMap<String, String>();
  static
  {
    String[] l_words = {
        "turtle", "dragon", "pagoda", "lotus", "bamboo",
        "pumpkin", "cauldron", "bat", "ghost", "spider",
        "rocket", "robot", "satellite", "galaxy", "reactor",
        "teapot", "rabbit", "mushroom", "clock", "queen",
        "egg", "basket", "chick", "tulip", "bunny",
        "star", "snowman", "sleigh", "bell", "tree" };
    for (String l_word : l_words)
    {
      LAYOUT_NAMES.put(l_word, Character.toUpperCase(l_word.charAt(0)) + l_word.substring(1));
    }
  }

  /**
   * A level of the scenario and the place of its marker on the map.
   */
  public static class Step
  {
    /** The name of the level, e.g. "L_01_turtle" */
    public final String layoutName;
    /** The position of the marker, relative to the map */
    public final int x;
    public final int y;

    private Step(String p_layoutName, int p_x, int p_y)
    {
      layoutName = p_layoutName;
      x = p_x;
      y = p_y;
    }
  }

  /** The theme of the scenario */
  public final String title;
  /** Image paths, relative to the working directory */
  public final String backgroundImage;
  public final String layoutsAllowedImagePath;
  public final String layoutsForbiddenImagePath;
  public final String layoutsDoneImagePath;
  /** The levels, in playing order */
  public final ArrayList<Step> steps = new ArrayList<Step>();

  private GameScenario(String p_title, String p_backgroundImage)
  {
    title = p_title;
    backgroundImage = SCENARIO_PATH + p_backgroundImage;
    layoutsAllowedImagePath = LAYOUT_ALLOWED_IMAGE;
    layoutsForbiddenImagePath = LAYOUT_FORBIDDEN_IMAGE;
    layoutsDoneImagePath = LAYOUT_DONE_IMAGE;
  }

  private GameScenario addStep(String p_layoutName, int p_x, int p_y)
  {
    steps.add(new Step(p_layoutName, p_x, p_y));
    return this;
  }

  /**
   * @return the Asian scenario, levels 01 to 05
   */
  public static GameScenario getAsianScenario()
  {
    return new GameScenario("Asian", "asianBackground.jpg")
        .addStep("L_01_turtle", 40, 370)
        .addStep("L_02_dragon", 170, 260)
        .addStep("L_03_pagoda", 300, 330)
        .addStep("L_04_lotus", 410, 190)
        .addStep("L_05_bamboo", 520, 60);
  }

  /**
   * @return the Halloween scenario, levels 06 to 10
   */
  public static GameScenario getHalloweenScenario()
  {
    return new GameScenario("Halloween", "halloweenBackground.jpg")
        .addStep("L_06_pumpkin", 60, 60)
        .addStep("L_07_cauldron", 200, 150)
        .addStep("L_08_bat", 120, 310)
        .addStep("L_09_ghost", 330, 370)
        .addStep("L_10_spider", 500, 230);
  }

  /**
   * @return the Future scenario, levels 11 to 15
   */
  public static GameScenario getFutureScenario()
  {
    return new GameScenario("Future", "futureBackground.jpg")
        .addStep("L_11_rocket", 50, 200)
        .addStep("L_12_robot", 180, 80)
        .addStep("L_13_satellite", 320, 180)
        .addStep("L_14_galaxy", 440, 340)
        .addStep("L_15_reactor", 530, 150);
  }

  /**
   * @return the Wonderland scenario, levels 16 to 20
   */
  public static GameScenario getWonderLandScenario()
  {
    return new GameScenario("Wonderland", "wonderlandBackground.jpg")
        .addStep("L_16_teapot", 520, 380)
        .addStep("L_17_rabbit", 380, 300)
        .addStep("L_18_mushroom", 250, 370)
        .addStep("L_19_clock", 110, 230)
        .addStep("L_20_queen", 260, 70);
  }

  /**
   * @return the Easter scenario, levels 21 to 25
   */
  public static GameScenario getEasterScenario()
  {
    return new GameScenario("Easter", "easterBackground.jpg")
        .addStep("L_21_egg", 40, 60)
        .addStep("L_22_basket", 160, 200)
        .addStep("L_23_chick", 290, 90)
        .addStep("L_24_tulip", 420, 220)
        .addStep("L_25_bunny", 300, 370);
  }

  /**
   * @return the Christmas scenario, levels 26 to 30
   */
  public static GameScenario getChristmasScenario()
  {
    return new GameScenario("Christmas", "christmasBackground.jpg")
        .addStep("L_26_star", 280, 30)
        .addStep("L_27_snowman", 120, 150)
        .addStep("L_28_sleigh", 60, 340)
        .addStep("L_29_bell", 300, 280)
        .addStep("L_30_tree", 510, 370);
  }

  /**
   * @return the size of the map (its position is left to the caller)
   */
  public static Rectangle getBackgroundBounds()
  {
    return new Rectangle(0, 0, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
  }

  /**
   * @param p_name the short word of a layout, e.g. "turtle"
   * @return its display name, e.g. "Turtle"; an unknown word is returned as it is
   */
  public static String getLayoutReplacement(String p_name)
  {
    String l_result = LAYOUT_NAMES.get(p_name);
    return (l_result != null) ? l_result : p_name;
  }

  /**
   * @param p_doneLayouts the names of the layouts already done
   * @return the index of each step whose layout is done, in step order
   */
  public ArrayList<Integer> getListOfMedals(ArrayList<String> p_doneLayouts)
  {
    ArrayList<Integer> l_result = new ArrayList<Integer>();
    for (int i = 0, stepCount = steps.size(); i < stepCount; i++)
    {
      if (p_doneLayouts.contains(steps.get(i).layoutName))
      {
        l_result.add(i);
      }
    }
    return l_result;
  }

  /**
   * @param p_stepIndex the index of a step
   * @param p_doneLayouts the names of the layouts already done
   * @return true for the first step and for a step whose previous step is done; false for an
   * index out of range
   */
  public boolean isLayoutAllowed(int p_stepIndex, ArrayList<String> p_doneLayouts)
  {
    if (p_stepIndex < 0 || p_stepIndex >= steps.size())
    {
      return false;
    }
    return p_stepIndex == 0 || p_doneLayouts.contains(steps.get(p_stepIndex - 1).layoutName);
  }

  /**
   * @param p_layoutName the name of a step's layout
   * @return a new list with that layout and those of the steps after it, in order; empty when no
   * step has that layout
   */
  public ArrayList<String> getAllLevelsFrom(String p_layoutName)
  {
    ArrayList<String> l_result = new ArrayList<String>();
    boolean l_isFound = false;
    for (Step l_step : steps)
    {
      l_isFound = l_isFound || l_step.layoutName.equals(p_layoutName);
      if (l_isFound)
      {
        l_result.add(l_step.layoutName);
      }
    }
    return l_result;
  }
}
