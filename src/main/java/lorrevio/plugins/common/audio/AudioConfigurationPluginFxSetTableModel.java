/*
 * Backs a read-only two-column Swing table with a list of string pairs, showing the first element
 * in column 0 and the second in column 1. Each mutator changes the list and then fires the
 * matching table event so attached views refresh.
 */
package lorrevio.plugins.common.audio;

import lorrevio.utils.Pair;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class AudioConfigurationPluginFxSetTableModel extends AbstractTableModel   {
	String nameCol1 = null;
	String nameCol2 = null;
	
	public AudioConfigurationPluginFxSetTableModel(String nameCol1, String nameCol2) {
		this.nameCol1 = nameCol1;
		this.nameCol2 = nameCol2;
	}
	
	ArrayList<Pair<String,String>> rows =new ArrayList<Pair<String,String>>();

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 2;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		
		Pair<String,String> pair = rows.get(rowIndex);
		// Any column index other than 0 returns the second element, so out-of-range columns behave
		// like column 1.
		return  (columnIndex==0)?pair.getKey():pair.getValue();
	}

	public void clear() {
		rows.clear();
		fireTableDataChanged();
	}
	
	public void addRow(String event, String mediaPath) {
		rows.add(new Pair<String,String>(event,mediaPath));
		// The pair is always appended, so its index is size minus one: after a third add, rows 2
		// to 2 are reported as inserted.
		fireTableRowsInserted(rows.size()-1,rows.size()-1);
	}

	public void remove(int row) {
		rows.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void changeValue(int row, String event, String mediaPath) {
		rows.get(row).setKey(event);
		rows.get(row).setValue(mediaPath);
		fireTableRowsUpdated(row,row);
		return;
	}
	
	@Override
	public String getColumnName(int c) {
		if (c == 0)
			return this.nameCol1;
		else
			return this.nameCol2;
	}

	@Override
	public boolean isCellEditable(int r, int c) {
		return false;
	}
}
