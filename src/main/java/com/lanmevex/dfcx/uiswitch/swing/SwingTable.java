/*
 * Wraps a single-row-selection JTable whose model, a DefaultTableModel subclass, reports each
 * column's class from an int type array set through setColumnTypes. addRow turns Image values in
 * icon columns into ImageIcons, so the icon renderer can draw them. setColumnTypes must be called
 * before rows are added or the table is drawn, with one entry per column.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiTable;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class SwingTable extends SwingComponent implements UiTable
{
    private JTable table;
    SwingTableModel tableModel;
    /**
     * Per-column type codes read by both addRow and the model; entry i describes column i.
     */
    private int[] columTypes;

    protected SwingTable() {
        // The base constructor gets null and uic is set afterwards, because the model needs this
        // table as an argument, and this cannot be used before super runs.
        super(null);  uic = table =  new JTable(tableModel = new SwingTableModel(this));
        table.setColumnSelectionAllowed(false);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setShowGrid(true);
    }

    public void removeAllRows() {
        tableModel.setRowCount(0);
    }

    /**
     * Rewrites the caller's array in place, so an Image in an icon column becomes an ImageIcon
     * inside rowData itself; this throws if columTypes is unset or shorter than rowData.
     */
    public void addRow(Object rowData[]) {
        for(int i=0; i<rowData.length; i++)
        {
            // column type 1 holds images, which are shown as icons
            if(columTypes[i] == COLUMN_ICON && rowData[i] instanceof Image)
                rowData[i] = new ImageIcon((Image) rowData[i]);
        }
        tableModel.addRow(rowData);
    }

    public int getSelectedRow() {
        return table.getSelectedRow();
    }
    
    public void setColumnIdentifiers(String[] cols) {
        tableModel.setColumnIdentifiers(cols);
    }

    public void setColumnTypes(int[] ctypes) {
        columTypes = ctypes;
    }

    /**
     * Class objects cached lazily and shared by every table's model.
     */
    static Class stringClass;
    static Class iconClass;
    static class SwingTableModel extends DefaultTableModel{

        private final SwingTable swingTable;

        SwingTableModel(SwingTable swingTable) {
            this.swingTable = swingTable;
        }

        /**
         * Icon columns report ImageIcon and every other type code reports String, which makes
         * JTable pick an icon or text renderer per column.
         */
        public Class getColumnClass(int column) {

            if(swingTable.columTypes[column] == COLUMN_ICON) {
                if(iconClass == null)
                    try {
                        iconClass = Class.forName("javax.swing.ImageIcon");
                    } catch (ClassNotFoundException e) {
                        //unlikely
                    }
                return iconClass;
            }else{
                if(stringClass == null)
                    try {
                        stringClass = Class.forName("java.lang.String");
                    } catch (ClassNotFoundException e) {
                        //unlikely
                    }
                return stringClass;
            }
        }
    }
}
