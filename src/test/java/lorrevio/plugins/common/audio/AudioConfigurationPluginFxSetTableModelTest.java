/*
 * Tests the two-column table model of sound effects: rows are added, replaced by index and
 * removed, and the headers and read-only cells are checked.
 */
package lorrevio.plugins.common.audio;

import static org.junit.Assert.*;

import org.junit.Test;

public class AudioConfigurationPluginFxSetTableModelTest
{
  @Test
  public void rowsAreAddedChangedAndRemovedButNotEditedInTheTable()
  {
    AudioConfigurationPluginFxSetTableModel l_model = new AudioConfigurationPluginFxSetTableModel("Event", "Sound");
    l_model.addRow("click", "data/click.mp3");
    l_model.addRow("win", "data/win.mp3");
    // Replaces both cells of row 1, so "win" becomes "lose" with its sound path.
    l_model.changeValue(1, "lose", "data/lose.mp3");
    assertEquals("lose", l_model.getValueAt(1, 0));
    assertEquals("data/lose.mp3", l_model.getValueAt(1, 1));
    l_model.remove(0);
    assertEquals(1, l_model.getRowCount());
    assertEquals("Sound", l_model.getColumnName(1));
    assertFalse(l_model.isCellEditable(0, 0));
  }
}
