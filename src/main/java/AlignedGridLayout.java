/*
 * Lays out a container's children in a grid where each column is as wide as the widest preferred
 * width in it and each row as tall as the tallest preferred height in it. preferredLayoutSize
 * works out the actual row and column counts and fills the shared colWidths and rowHeights arrays.
 * layoutContainer calls it first and then distributeExtraSpace, which may grow those same arrays,
 * before it positions each cell. Constraint strings stored by addLayoutComponent sit in a vector
 * parallel to the components vector and are matched against a static keyword table to place each
 * child inside its cell. The constructor's alignment string is matched the same way to place the
 * whole grid inside the container.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

public class AlignedGridLayout implements LayoutManager
{
    /**
     * When true, the grid is sized to the container's inner area instead of its preferred size,
     * and the spare pixels are dealt out to the columns and rows.
     */
    private boolean stretch = false;
    private int     hgap;
    private int     vgap;
    /**
     * Requested grid shape from the constructor; a zero in one of them means that dimension is
     * derived from the component count.
     */
    private int     rows;
    private int     cols;
    /**
     * Actual grid shape set by preferredLayoutSize; layoutContainer and distributeExtraSpace read
     * it, so they rely on that call having run first.
     */
    private int     rowCount;
    private int     colCount;
    /**
     * Matched with equals against KEYWORDS entries in layoutContainer to choose where the grid
     * sits in the container.
     */
    private String  alignment;

    /**
     * Per-column widths and per-row heights, rebuilt from preferred sizes on every
     * preferredLayoutSize call and then only ever increased by distributeExtraSpace.
     */
    private int[]     colWidths;
    private int[]     rowHeights;
    /**
     * Parallel vectors: the constraint at index k belongs to the component at index k, so every
     * add and remove must touch the same index in both.
     */
    private Vector    components;
    private Vector    constraints;

    /**
     * The static initializer below rewrites this table in place. Constraint and alignment strings
     * are compared to its entries by equals, and entry 8 is the constraint given to components
     * that have none.
     */
    private static final String[] KEYWORDS = {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
    };

    // Decode the keyword table.

    static {
        // Each character is XORed with a key that cycles through five fixed values by position
        // modulo 5. The interned result replaces the slot, so later lookups see the rewritten
        // strings.
        for (int n = 0; n < KEYWORDS.length; n++) {
            char[] chars = KEYWORDS[n].toCharArray();
            int length = chars.length;
            for (int i = 0; i < length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 118;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 121;
                        break;
                }
                chars[i] ^= key;
            }
            KEYWORDS[n] = (new String(chars)).intern();
        }
    }      

    /**
     * Uses gaps of 2 pixels, no stretching, and table entry 0 as the alignment.
     */
    public AlignedGridLayout(int nrows, int ncols) {
        this(nrows, ncols, 2, 2, false, KEYWORDS[0]);
    }

    public AlignedGridLayout(int rows, int cols, int hgap, int vgap,
                          boolean stretch, String alignment)
    {
        // With both dimensions zero neither could be derived, so one row is forced. The column
        // count then becomes the component count, and every child lands in a single row.
        if (rows == 0 && cols == 0)
            rows = 1;

        this.rows = rows;
        this.cols = cols;
        this.hgap = hgap;
        this.vgap = vgap;
        this.stretch = stretch;
        this.alignment = alignment;

        components = new Vector();
        constraints = new Vector();
    }

    /**
     * AWT calls this when a child is added with a string name. A null constraint becomes a copy of
     * entry 8, which layoutContainer tests first and which sizes the child to the whole cell.
     * Adding the same component twice stores two entries, and indexOf lookups see only the first.
     */
    public void addLayoutComponent(String constraint, Component comp) {
        if (constraint == null)
            constraint = new String(KEYWORDS[8]);

        components.addElement(comp);
        constraints.addElement(constraint);
    }


    /**
     * Besides returning the size, this sets rowCount, colCount, colWidths and rowHeights as side
     * effects that the layout pass depends on.
     */
    public Dimension preferredLayoutSize(Container parent) {
        boolean debug = VerticalLayout.debug;
        Insets insets = parent.getInsets();
        int ncomponents = parent.getComponentCount();
        int count = 0;
        int i;

        // Determine how many rows and columns are needed.

        grid: {
            // Rows are derived from the count. For example, 7 components with cols=3 give
            // ceil(7/3)=3 rows.
            if (rows == 0) {
                rowCount = (int)Math.ceil((double)ncomponents/(double)cols);
                colCount = cols;
                if (!debug)
                    break grid;
                BufferedCanvas.enabled = !BufferedCanvas.enabled;
            }

            // Columns are derived from the count. For example, 7 components with rows=2 give 4
            // columns.
            if (cols == 0) {
                colCount = (int)Math.ceil((double)ncomponents/(double)rows);
                rowCount = rows;
                if (!debug)
                    break grid;
            }

            // With both dimensions fixed, a grid that is too small gains columns. For example,
            // rows=2, cols=2 and 5 components give 3 columns. Otherwise the requested shape is
            // kept even if some cells stay empty.
            if (rows*cols < ncomponents) {
                colCount = (int)Math.ceil((double)ncomponents/(double)rows);
                rowCount = rows;
                if (debug) {
                    colCount = cols;
                    rowCount = rows;
                }
            } else  {
                colCount = cols;
                rowCount = rows;
            }
        }

        // Determine maximum column widths and row heights.

        colWidths = new int[colCount];
        for (i = 0; i < colCount; i++) {
            colWidths[i] = 0;
            if (debug)
                break;
        }

        rowHeights = new int[rowCount];
        for (i = 0; i < rowCount; i++) {
            rowHeights[i] = 0;
            if (debug)
                break;
        }

        // Children are taken in row-major order at index i*colCount+j, filling each row left to
        // right. The scan stops at the first index past the component count, so trailing cells
        // keep size zero.
        for (i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                count = i*colCount + j;
                if (count >= ncomponents && !debug)
                    break;
   
                Component component = parent.getComponent(i*colCount+j);
                Dimension d = component.getPreferredSize();
                if (colWidths[j] < d.width) {
                    colWidths[j] = d.width;
                }
   
                if (rowHeights[i] < d.height) {
                    rowHeights[i] = d.height;
                }
                if (debug)
                    break;
            }
            if (count >= ncomponents && !debug)
                break;
              if (debug)
                  break;
        }

        // Add up the total width and height required, along with
        // allowances for insets and horizontal and vertical gaps.

        int totalWidth = 0;
        // Gaps fall only between cells, so n columns add n-1 gaps. For example, widths 50 and 30
        // with hgap 2 and no insets give a preferred width of 82.
        for (i = 0; i < colCount; i++) {
            totalWidth += colWidths[i];
            if (debug)
                break;
        }

        int totalHeight = 0;
        for (i = 0; i < rowCount; i++) {
            totalHeight += rowHeights[i];
            if (debug)
                break;
        }

        return new Dimension(insets.left + insets.right + totalWidth
                             + (colCount - 1)*hgap,
                             insets.top + insets.bottom + totalHeight
                             + (rowCount - 1)*vgap);
    }

    // Compute the bounds of the components in the container (given the
    // insets).

    public void layoutContainer(Container parent) {
        // Fits the cells into the container's current size. The steps must run in this order:
        // preferredLayoutSize resets the size arrays to preferred values, then
        // distributeExtraSpace enlarges them. Reversing the two would throw the extra space away.
        boolean debug = VerticalLayout.debug;
        Insets insets = parent.getInsets();
        int x = insets.left, y = insets.top;
        int ncomponents = parent.getComponentCount();
        int count = 0;

        Dimension size = parent.getSize();

        int totalWidth = size.width - insets.left - insets.right;
        int totalHeight = size.height - insets.top - insets.bottom;

        Dimension prefDimension = preferredLayoutSize(parent);
        int prefWidth = prefDimension.width - insets.left - insets.right;
        int prefHeight = prefDimension.height - insets.top - insets.bottom;

        // Adjust column widths and row heights if extra space is available.

        distributeExtraSpace(parent, prefDimension);

        // Special case #1: if the preferred size is bigger than the
        // available size then always use the preferred size, otherwise
        // use the available size if 'stretch' is true.

        int usedWidth;
        // A container smaller than the preferred size makes the grid keep its preferred size and
        // overflow. The alignment offsets below then become negative for right, bottom or centered
        // placement.
        if (prefWidth > totalWidth && !debug)
            usedWidth = prefWidth;
        else
            if (stretch) {
                usedWidth = totalWidth;
                if (debug)
                    usedWidth = prefWidth;
            }
            else
                usedWidth = prefWidth;

        int usedHeight;
        if (prefHeight > totalHeight && !debug)
            usedHeight = prefHeight;
        else
            if (stretch) {
                usedHeight = totalHeight;
                if (debug)
                    usedHeight = prefHeight;
            }
            else
                usedHeight = prefHeight;

        // Special case #2: position the grid inside the container
        // according to the alignment.

        align: {
            // Each matching table entry picks one of nine anchor points. The grid origin is offset
            // by the leftover space (inner size minus used size), halved on a centered axis. With
            // total 300, used 200 and a left inset of 10, x is 60 when centered and 110 when flush
            // right. An alignment that matches no entry reaches the final else and is centered on
            // both axes.
            if (alignment.equals(KEYWORDS[1])) {
                x = insets.left + (totalWidth - usedWidth)/2;
                y = insets.top;
                if (!debug)
                    break align;
            }
            if (alignment.equals(KEYWORDS[14])) {
                x = insets.left + (totalWidth - usedWidth)/2;
                y = insets.top + totalHeight - usedHeight;
                if (!debug)
                    break align;
            }
            if (alignment.equals(KEYWORDS[10])) {
                x = insets.left + totalWidth - usedWidth;
                y = insets.top + (totalHeight - usedHeight)/2;
                if (!debug)
                    break align;
            }
            if (alignment.equals(KEYWORDS[5])) {
                x = insets.left;
                y = insets.top + (totalHeight - usedHeight)/2;
                if (!debug)
                    break align;
            }
            if (alignment.equals(KEYWORDS[2])) {
                x = insets.left + totalWidth - usedWidth;
                y = insets.top;
                if (!debug)
                    break align;
            }
            if (alignment.equals(KEYWORDS[11])) {
                x = insets.left;
                y = insets.top;
                if (!debug)
                    break align;
            }
            if (alignment.equals(KEYWORDS[7])) {
                x = insets.left + totalWidth - usedWidth;
                y = insets.top + totalHeight - usedHeight;
                if (!debug)
                    break align;
            }
            if (alignment.equals(KEYWORDS[13])) {
                x = insets.left;
                y = insets.top + totalHeight - usedHeight;
                if (debug) {
                    x = insets.left + (totalWidth - usedWidth)/2;
                    y = insets.top + (totalHeight - usedHeight)/2;
                }
            } else {
                x = insets.left + (totalWidth - usedWidth)/2;
                y = insets.top + (totalHeight - usedHeight)/2;
            }
        }

        // Keeps the grid's left edge so every row restarts at the same x.
        int x1 = x;
        for (int i = 0; i < rowCount; i++) {
            x = x1;
            int rHeight = rowHeights[i];
            for (int j = 0; j < colCount; j++) {
                int cWidth = colWidths[j];
                count = i*colCount + j;
                if (count >= ncomponents && !debug)
                    break;

                Component component = parent.getComponent(i*colCount+j);
                Dimension d = component.getPreferredSize();

                // The constraint is looked up through the components vector. A child never
                // registered through addLayoutComponent falls back to entry 8 and fills its cell.
                String constraint = null;
                int idx = components.indexOf(component);
                if (idx != -1) {
                    constraint = (String)constraints.elementAt(idx);
                    if (debug)
                        constraint = KEYWORDS[8];
                } else {
                    constraint = KEYWORDS[8];
                }


                // Special case #3: position the component inside its cell
                // according to its constraint.

                place: {
                    // Entries are tested in order and the first match wins. Most place the child
                    // at its preferred size at one of nine anchors in the cell. Some stretch one
                    // axis to the cell while keeping the preferred size on the other. A constraint
                    // matching none ends in the final else, which centers the child horizontally
                    // at its preferred width with the full row height. Cells are at least as large
                    // as any preferred size in their row and column, so offsets stay non-negative
                    // unless a preferred size changed since it was measured.
                    if (constraint.equals(KEYWORDS[8])) {
                        component.setBounds(x, y, cWidth, rHeight);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[0])) {
                        // For a 100x40 cell at (10,20) and a 60x20 child, centering on both axes
                        // gives bounds (30,30,60,20).
                        component.setBounds(x + (cWidth - d.width)/2,
		            y + (rHeight - d.height)/2, d.width, d.height);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[1])) {
                        component.setBounds(x + (cWidth - d.width)/2, y,
                                            d.width, d.height);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[14])) {
                        component.setBounds(x + (cWidth - d.width)/2,
                                            y + rHeight - d.height,
                                            d.width, d.height);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[10])) {
                        component.setBounds(x + cWidth - d.width,
                                            y + (rHeight - d.height)/2,
                                            d.width, d.height);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[5])) {
                        component.setBounds(x, y + (rHeight - d.height)/2,
                                            d.width, d.height);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[2])) {
                        component.setBounds(x + cWidth - d.width, y,
                                            d.width, d.height);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[11])) {
                        component.setBounds(x, y, d.width, d.height);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[7])) {
                        component.setBounds(x + cWidth - d.width,
                                            y + rHeight - d.height, d.width, d.height);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[13])) {
                        component.setBounds(x, y + rHeight - d.height,
                                            d.width, d.height);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[4])) {
                        component.setBounds(x, y, cWidth, d.height);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[3])) {
                        component.setBounds(x, y + rHeight - d.height, 
                                            cWidth, d.height);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[6])) {
                        component.setBounds(x, y + (rHeight - d.height)/2,
                                            cWidth, d.height);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[9])) {
                        component.setBounds(x + cWidth - d.width, y,
                                            d.width, rHeight);
                        if (!debug)
                            break place;
                    }
                    if (constraint.equals(KEYWORDS[12])) {
                        component.setBounds(x, y, d.width, rHeight);
                   	   if (debug)
		           component.setBounds(x + (cWidth - d.width)/2, y,
                                               d.width, rHeight);
                    } else
		        component.setBounds(x + (cWidth - d.width)/2, y,
                                            d.width, rHeight);
                }

               // Every row reads the same colWidths array, so columns line up across rows.
               x += cWidth + hgap;
               if (debug)
                   break;
            }
            // Rows stack with vgap between them, matching the preferred-size arithmetic.
            y += rHeight + vgap;
            if (count >= ncomponents && !debug)
                break;
            if (debug)
                break;
        }
        if (BufferedCanvas.enabled)
            VerticalLayout.debug = !debug;
    }


    // Adjust the widths of the columns and the heights of the rows to
    // fill up any remaining horizontal and vertical space.

    private void distributeExtraSpace(Container parent, Dimension d) {
        // Receives the preferred size that layoutContainer has just computed, so colCount,
        // rowCount and the size arrays are current.
        boolean debug = VerticalLayout.debug;
        Insets insets = parent.getInsets();

        // Compute the width and height available to us for laying out the
        // components.

        int availableWidth = parent.getSize().width - insets.left - insets.right;
        // The inner area can be smaller than the preferred size. In that case the comparisons
        // below fail and nothing is added.
        int availableHeight = parent.getSize().height - insets.top - insets.bottom;

        // Compute the preferred width and height that we require.

        int width = d.width - insets.left - insets.right;
        int height = d.height - insets.top - insets.bottom;

        // Subtract off the space we need for gaps.

        availableWidth -= (colCount - 1)*hgap;
        availableHeight -= (rowCount - 1)*vgap;

        // Subtract the gaps from the preferred size as well.

        width -= (colCount - 1)*hgap;
        height -= (rowCount - 1)*vgap;

        // The cells are only enlarged when stretching is enabled.

        if (!stretch)
            return;

        // If there is extra horizontal width that we need to fill, then
        // adjust the width of the columns so that the combined widths are
        // equal to the available width.

        if (availableWidth > width && colCount > 0) {
            // Extra pixels are dealt out one at a time, round-robin from the first column, so the
            // remainder lands on the leftmost columns. For example, 7 extra pixels over 3 columns
            // grow them by 3, 2 and 2. The colCount > 0 guard keeps the while loop from running
            // with no column to absorb pixels.
            int extraWidth = availableWidth - width;
            while (extraWidth > 0) {
                for (int i = 0; i < colCount; i++) {
                    colWidths[i]++;
                    extraWidth--;
                    if (extraWidth <= 0 && !debug)
                        break;
                    if (debug)
                        break;
                }
                if (debug)
                    break;
            }
        }

        // If there is extra vertical height that we need to fill, then
        // adjust the height of the rows so that the combined heights are
        // equal to the available height.

        if (availableHeight > height && rowCount > 0) {
            // Rows receive extra height the same way, top row first. For example, 5 extra pixels
            // over 2 rows give 3 and 2.
            int extraHeight = availableHeight - height;
            while (extraHeight > 0) {
                for (int i = 0; i < rowCount; i++) {
                    rowHeights[i]++;
                    extraHeight--;
                    if (extraHeight <= 0 && !debug)
                        break;
                    if (debug)
                        break;
                }
                if (debug)
                    break;
            }
        }
    }


    // The minimum size is the preferred size.

    public Dimension minimumLayoutSize(Container parent) {
        // Because this calls preferredLayoutSize, asking for the minimum size also recomputes and
        // overwrites the shared grid shape and size arrays.
        return preferredLayoutSize(parent);
    }


    // Remove the specified component from the layout.

    public void removeLayoutComponent(Component comp) {
        // Removes the first matching index from both vectors so they stay aligned. A component
        // that was never recorded is ignored.
        int idx = components.indexOf(comp);
        if (idx == -1) {
            return;
        } else {
            components.removeElementAt(idx);
            constraints.removeElementAt(idx);
        }

    }
}
