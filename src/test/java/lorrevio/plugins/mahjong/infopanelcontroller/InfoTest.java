package lorrevio.plugins.mahjong.infopanelcontroller;

import static org.junit.Assert.*;

import javax.swing.JEditorPane;

import org.junit.Test;

public class InfoTest
{
  @Test
  public void theWindowShowsTheHtmlPageFoundAmongTheResources() throws Exception
  {
    Info l_info = new Info("lorrevio/info.html", "data/choosegame/icon.png", null);
    assertNotNull(l_info.getIconImage());
    JEditorPane l_pane = l_info.jEditorPane1;
    for (int i = 0; i < 100 && !l_pane.getText().contains("Rules"); i++)
    {
      Thread.sleep(50);
    }
    assertTrue(l_pane.getText().contains("Rules"));
    l_info.dispose();
  }
}
