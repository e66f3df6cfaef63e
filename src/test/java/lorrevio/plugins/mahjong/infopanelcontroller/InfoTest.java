/*
 * Opens the Info window on an HTML resource with an icon and polls its editor pane until the
 * loaded text contains "Rules". It tries up to 100 times, 50 ms apart, which is about 5 seconds,
 * then disposes the window.
 */
package lorrevio.plugins.mahjong.infopanelcontroller;

import static org.junit.Assert.*;

import javax.swing.JEditorPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;

import org.junit.Test;

public class InfoTest
{
  @Test
  public void theWindowShowsTheHtmlPageFoundAmongTheResources() throws Exception
  {
    Info l_info = new Info("lorrevio/info.html", "data/choosegame/icon.png", null);
    assertNotNull(l_info.getIconImage());
    final JEditorPane l_pane = l_info.jEditorPane1;
    // The page loads on another thread: its text is read under the document's lock.
    final String[] l_text = { "" };
    for (int i = 0; i < 100 && !l_text[0].contains("Rules"); i++)
    {
      Thread.sleep(50);
      final AbstractDocument l_doc = (AbstractDocument) l_pane.getDocument();
      // Runnable cannot throw checked exceptions, so a BadLocationException is rethrown unchecked.
      // With the range 0 to getLength taken under the same lock, it is not expected.
      l_doc.render(() -> {
        try
        {
          l_text[0] = l_doc.getText(0, l_doc.getLength());
        }
        catch (BadLocationException e)
        {
          throw new IllegalStateException(e);
        }
      });
    }
    assertTrue(l_text[0].contains("Rules"));
    l_info.dispose();
  }
}
