package lorrevio.plugins.system.choosegame;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class GameScenarioTest
{
  private final GameScenario scenario = GameScenario.getAsianScenario();

  private String layout(int step)
  {
    return scenario.steps.get(step).layoutName;
  }

  @Test
  public void aStepIsAllowedWhenFirstOrWhenThePreviousOneIsDone()
  {
    ArrayList<String> l_done = new ArrayList<String>(Arrays.asList(layout(0), layout(2)));
    assertTrue(scenario.isLayoutAllowed(0, new ArrayList<String>()));
    assertFalse(scenario.isLayoutAllowed(1, new ArrayList<String>()));
    assertTrue(scenario.isLayoutAllowed(1, l_done));
    assertFalse(scenario.isLayoutAllowed(2, l_done));
    assertTrue(scenario.isLayoutAllowed(3, l_done));
  }

  @Test
  public void eachDoneStepGivesTheMedalOfItsIndex()
  {
    assertEquals(Arrays.asList(0, 3), scenario.getListOfMedals(new ArrayList<String>(Arrays.asList(layout(3), layout(0), "L_99_other"))));
    assertEquals(5, scenario.steps.size());
  }

  @Test
  public void theLevelsFromAStepAreItAndTheFollowingOnes()
  {
    assertEquals(Arrays.asList(layout(3), layout(4)), scenario.getAllLevelsFrom(layout(3)));
    assertEquals(5, scenario.getAllLevelsFrom(layout(0)).size());
  }
}
