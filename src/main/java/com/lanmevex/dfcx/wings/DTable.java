package com.lanmevex.dfcx.wings;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class DTable extends DScrollableComponent implements MouseListener, MouseMotionListener, KeyListener {
	// Public types
	public static final int COLUMN_STRING = 0;
	public static final int COLUMN_ICON = 1;

	// Metrics
	static int HGAP = 2;
	static int VGAP = 2;

	// Table structure
	Column[] cols;
	Vector rows = new Vector();

	// Base metrics
	int headerHeight;
	int baseLine;

	// Images
	Image img;

	// Settings
	private Cursor stdCursor;

	// State
	private int draggedColumn;
	private boolean draggingHeader;
	private int draggingStart;

	private int lastIncrementedColumn;

	/**
	 * Index of the selected row, or -1, if no row is selected.
	 */
	private int selectedRow;
	private boolean selecting;

	/**
	 * Holds the last preferred size (equal to the size of the table).
	 * Becomes invalid if revalidate() is called.
	 */
	private Dimension lastPrefSize;

	/**
	 * Holds the last size of the viewport this table was viewed through.
	 */
	private Dimension lastViewSize;

	private int defWidth;

	// ////////////////////////////////////////////////
	// Public API
	public DTable() {
		cols = new Column[0];
		selectedRow = -1;
		setBackground(DToolkit.t.docColorBackground);
		img = DToolkit.t.getTableHeaderImage();

		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}

	/**
	 * Whenever the properties of A Table change so as to need a new layout,
	 * revalidate() should be called on that table.
	 */
	public void revalidate() {
		// Clearing the cache forces getScrollableSize to recompute row heights and widths, even if
		// the viewport size is the same.
		lastPrefSize = null;
		super.revalidate();
	}

	public void doLayout() {
		if (lastViewSize == null)
			return;

		// First assign the default width to the columns having value -1
		for (int c = 0; c < cols.length; c++) {
			if (cols[c].width == -1)
				cols[c].width = defWidth;
		}

		// Then if thr viewport size exceeds the table size, adjust the
		// widths of the columns accordingly.
		if (lastPrefSize != null && lastViewSize.width > lastPrefSize.width) {
			int colCount = cols.length;
			if (draggingHeader)
				colCount--;

			int w, r;
			if (colCount > 0) {
				w = (lastViewSize.width - lastPrefSize.width) / colCount;
				r = (lastViewSize.width - lastPrefSize.width) % colCount;
			} else
				w = r = 0;

			// First the remainings
			while (r > 0) {
				// The leftover pixels go round-robin, starting after the column that got the last
				// one, so repeated layouts don't always widen the same column. The remainder is
				// smaller than colCount, so the dragged column is skipped at most once per pass.
				lastIncrementedColumn = (lastIncrementedColumn + 1) % cols.length;
				if (draggingHeader && draggedColumn == lastIncrementedColumn)
					continue;
				cols[lastIncrementedColumn].width++;
				r--;
			}

			// Then the evenly divided rest
			for (int c = 0; c < cols.length; c++) {
				if (draggingHeader && draggedColumn == c)
					continue;
				cols[c].width += w;
			}

			// Recording the stretched width keeps the next layout from stretching the columns
			// again for the same viewport.
			lastPrefSize.width = lastViewSize.width;
		}
	}

	/**
	 * Returns the table size for the last known viewport size.
	 */
	public Dimension getPreferredSize() {
		return getScrollableSize(lastViewSize);
	}

	/**
	 * Computes the size of the table for the given viewport size. Columns
	 * without an assigned width get an even share of the viewport width.
	 */
	public Dimension getScrollableSize(Dimension viewSize) {
		if (viewSize == null)
			return new Dimension(400, 450);

		// The cached size is reused only while the viewport is unchanged and revalidate() has not
		// cleared it.
		if (viewSize.equals(lastViewSize) && lastPrefSize != null)
			return lastPrefSize;

		if (cols.length == 0)
			return lastPrefSize = new Dimension(0, 0);

		lastViewSize = viewSize;
		// Determine default width
		defWidth = viewSize.width / cols.length;

		// First determine the width, and find if an icon or picture is
		// used.
		int width = 0;
		boolean usesIcons = false;
		for (int c = 0; c < cols.length; c++) {
			if (cols[c].width == -1)
				width += defWidth;
			else
				width += cols[c].width;
			if (cols[c].type == COLUMN_ICON)
				usesIcons = true;
		}

		// Determine base metrics
		FontMetrics fm = getFontMetrics(getFont());
		int h = fm.getAscent() + fm.getDescent();
		baseLine = fm.getAscent() + VGAP;

		// Go through each row, and find its height.
		int totalRowHeight = 0;
		for (int r = 0; r < rows.size(); r++) {
			Row row = (Row) rows.elementAt(r);
			int rowHeight = h;
			if (usesIcons) {
				for (int c = 0; c < cols.length; c++) {
					// Cells in COLUMN_ICON columns must hold an Image, and cells in string columns
					// a String. Each row needs an entry for every column.
					if (cols[c].type == COLUMN_ICON && row.data[c] != null) {
						int ih = ((Image) row.data[c]).getHeight(null);
						if (ih > rowHeight)
							rowHeight = ih;
					}
				}
			}
			// A row is as tall as its text or its tallest icon, plus VGAP above and below.
			row.height = rowHeight + 2 * VGAP;
			totalRowHeight += row.height;
		}

		headerHeight = 2 * VGAP + h;

		return lastPrefSize = new Dimension(width, headerHeight + totalRowHeight);
	}

	// //////////////////////////////////////////////////
	// Data

	public void removeAllRows() {
		rows.setSize(0);
		selectedRow = -1;
		revalidate();
	}

	public void addRow(Object[] data) {
		rows.addElement(new Row(data));
		revalidate();
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	private void setSelectedRow(int row, boolean scrollPane) {
		if (row == selectedRow)
			return;

		// Out-of-range rows are ignored. At either end of the table, the arrow keys therefore do
		// nothing.
		if (row < 0 || row >= rows.size())
			return;

		selectedRow = row;
		scrollToSelectedRow();
		repaint();

	}

	/**
	 * Scrolls the pane if needed so that the selected row is visible.
	 */
	private void scrollToSelectedRow() {
		if (selectedRow == -1)
			return;

		// Go through rows, and find the coordinate of the selected row
		int r = 0;
		int y = headerHeight;
		for (; r < selectedRow; ++r)
			y += ((Row) rows.elementAt(r)).height;

		// If the row is above the area currently available
		// just adjust the scroll pane
		int offset = getVScorllValue();
		// y is measured from the table top, so diff is the row's position relative to the visible
		// area. A negative value means the row starts above it.
		int diff = y - offset;
		if (diff < 0) {
			setVScroll(offset + diff);
			return;
		}

		// If the row is below the area
		y = diff;
		y += ((Row) rows.elementAt(r)).height;
		Dimension dim = getSize();
		if (y > dim.height)
			setVScroll(offset + (y - dim.height));
	}

	public void setColumnIdentifiers(String[] names) {
		growColumns(names.length);
		for (int c = 0; c < names.length; c++)
			cols[c].title = names[c];

		revalidate();
	}

	public void setColumnTypes(int[] types) {
		growColumns(types.length);
		for (int c = 0; c < types.length; c++)
			cols[c].type = types[c];

		revalidate();
	}

	private void growColumns(int size) {
		// Columns are only ever added. Existing Column objects keep their titles, types and
		// widths.
		if (cols.length < size) {
			Column[] newCols = new Column[size];
			System.arraycopy(cols, 0, newCols, 0, cols.length);
			for (int c = cols.length; c < size; c++)
				newCols[c] = new Column();
			cols = newCols;
		}
	}

	// //////////////////////////////////////////////////
	// Paint
	public void paint2(Graphics g) {
		Rectangle rect = new Rectangle();
		Dimension size = getSize();

		int offsetX = getHScorllValue();
		int offsetY = getVScorllValue();

		// Header
		if (offsetY < headerHeight) {
			int x = -offsetX;
			int y = -offsetY;

			for (int c = 0; c < cols.length; c++) {
				Column col = cols[c];
				if (x + col.width < 0)
					x += col.width;
				else if (x > size.width)
					break;
				else {
					rect.x = x;
					rect.y = y;
					rect.width = col.width;
					rect.height = headerHeight;
					g.setClip(rect);
					g.setColor(DToolkit.t.docColorText);
					g.drawRect(x, y, col.width - 1, headerHeight - 1);
					// The first column is inset one pixel so its left border stays visible. The
					// other columns draw over the previous column's right border.
					if (c == 0)
						g.drawImage(img, x + 1, y + 1, col.width - 2, headerHeight - 2, this);
					else
						g.drawImage(img, x, y + 1, col.width - 1, headerHeight - 2, this);
					g.drawString(col.title, x + HGAP, y + baseLine);
					x += col.width;
				}
			}
		}

		// Rows
		int y = -offsetY + headerHeight;
		for (int r = 0; r < rows.size(); r++) {
			Row row = (Row) rows.elementAt(r);
			if (y + row.height < 0)
				y += row.height;
			else if (y > size.height)
				break;
			else {
				int x = -offsetX;
				for (int c = 0; c < cols.length; c++) {
					Column col = cols[c];
					if (x + col.width < 0)
						x += col.width;
					else if (x > size.width)
						break;
					else {
						rect.x = x;
						rect.y = y;
						rect.width = col.width;
						rect.height = row.height;
						g.setClip(rect);
						// Selecting?
						if (selectedRow == r) {
							g.setColor(DToolkit.t.docColorSelection);
							g.fillRect(x, y, col.width - 1, row.height - 1);
						}
						g.setColor(DToolkit.t.docColorText);
						// Cell borders start one pixel higher so they share a line with the header
						// or the row above.
						if (c == 0)
							g.drawRect(x, y - 1, col.width - 1, row.height);
						else
							g.drawRect(x - 1, y - 1, col.width, row.height);
						if (row.data[c] != null) {
							if (col.type == COLUMN_STRING)
								g.drawString((String) row.data[c], x + HGAP, y + baseLine);
							else
								g.drawImage((Image) row.data[c], x + HGAP, y + VGAP, this);
						}
						x += col.width;
					}
				}
				y += row.height;
			}
		}
	}

	// //////////////////////////////////////////////////////
	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		requestFocus();

		Point p = e.getPoint();
		// The point is shifted by the scroll offset before hit testing, because findRow and
		// findHeaderHandle measure from the table origin.
		addScrollDisplacement(p);

		if (0 <= p.y && p.y < headerHeight) {
			draggedColumn = findHeaderHandle(p.x);
			if (draggedColumn != -1) {
				draggingHeader = true;
				draggingStart = p.x;
			}
		} else {
			int row = findRow(p.y);
			if (row != -1) {
				selecting = true;
				setSelectedRow(row, true);
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
		draggingHeader = false;
		selecting = false;
	}

	public void mouseDragged(MouseEvent e) {
		Point p = e.getPoint();
		addScrollDisplacement(p);
		if (draggingHeader) {
			int d = p.x - draggingStart;
			int w = cols[draggedColumn].width + d;

			// Make sure that the column maintains a minimum width
			if (w < 2 * HGAP)
				w = 2 * HGAP;

			// Modify the dragging start to meet any constraint
			// on the width
			if (w != cols[draggedColumn].width) {
				cols[draggedColumn].width = w;
				revalidate();
				draggingStart = p.x;
			}
		}

		else if (selecting) {
			int row = findRow(p.y);
			if (row != -1)
				setSelectedRow(row, true);
		}

	}

	public void mouseMoved(MouseEvent e) {
		Point p = e.getPoint();
		addScrollDisplacement(p);

		boolean draggingMode = false;
		if (0 <= p.y && p.y < headerHeight) {
			draggingMode = (findHeaderHandle(p.x) != -1);
		}
		changeCursor(draggingMode);
	}

	// /////////////////////////////////////////////////
	// Helpers
	private int findRow(int y) {
		// Returns -1 for points in the header or below the last row.
		y -= headerHeight;
		if (y < 0)
			return -1;

		for (int r = 0; r < rows.size(); r++) {
			y -= ((Row) rows.elementAt(r)).height;
			if (y < 0)
				return r;
		}
		return -1;
	}

	private int findHeaderHandle(int x) {
		int totalWidthTillThisColumn = 0;
		for (int c = 0; c < cols.length; c++) {
			totalWidthTillThisColumn += cols[c].width;

			// A handle is the 4-pixel band around a column's right edge. The search stops at the
			// first column whose right edge lies past x.
			if (totalWidthTillThisColumn - 2 < x && x < totalWidthTillThisColumn + 2)
				return c;

			if (x < totalWidthTillThisColumn)
				break;
		}
		return -1;
	}

	private void changeCursor(boolean draggingMode) {
		if (draggingMode) {
			// A non-null stdCursor means the resize cursor is showing. The previous cursor is
			// stored so it can be restored exactly once.
			if (stdCursor == null) {
				stdCursor = getCursor();
				setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			}
		} else {
			if (stdCursor != null) {
				setCursor(stdCursor);
				stdCursor = null;
			}
		}
	}

	// ///////////////////////////////
	public void keyPressed(KeyEvent k) {
		int keyCode = k.getKeyCode();
		if (keyCode == KeyEvent.VK_DOWN) {
			setSelectedRow(selectedRow + 1, true);
		} else if (keyCode == KeyEvent.VK_UP) {
			setSelectedRow(selectedRow - 1, true);
		}
	}

	public void keyReleased(KeyEvent k) {
	}

	public void keyTyped(KeyEvent k) {
	}

	/**
	 * @see java.awt.Component#isFocusTraversable()
	 */
	public boolean isFocusTraversable() {
		return true;
	}

	// ///////////////////////////////////////
	// Helperclasses
	static class Row {
		int height;
		Object[] data;

		Row(Object[] dat) {
			data = dat;
		}
	}

	static class Column {
		String title = "";
		int type = COLUMN_STRING;
		/**
		 * -1 means unassigned. Such a column gets defWidth at layout time.
		 */
		int width = -1; // -1 = unassigned
	}
}
