/*
 * Displays a window of named rows, each showing hits against totals and a rounded percentage, with
 * an optional totals row and an optional second block of rows. The constructor copies the names,
 * allocates zeroed counter arrays and calls buildLayout, which creates the labels that update
 * later fills from the protected counter arrays. reset zeroes every counter and calls update.
 * setVisible also calls update, so the labels show current values whenever the frame is shown or
 * hidden. Layout constraints, label texts, button captions and the font name all come from the
 * static strings table.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *   TallyFrame shows, per row, hits against totals and their percentage.
 */

public class TallyFrame extends Frame implements ActionListener {

    /**
     * Caption of the first block; a non-null header switches the frame into two-block mode, and
     * that first block shows the alt counters.
     */
    protected String header = null;
protected String altHeader = null;
protected String[] rowNames;
protected int[] hits;
protected int[] totals;
/**
 * The alt arrays exist only when header is non-null, and every access to them is guarded by
 * hasAltTitle.
 */
protected int[] altHits;
protected int[] altTotals;
/**
 * Aggregate counters shown in the totals row; update reads them directly and does not sum the
 * per-row arrays into them.
 */
protected int totalHits;
protected int totalTotals;
protected int altTotalHits;
protected int altTotalTotals;
/**
 * The totals row is built only when this is true and there is more than one row.
 */
protected boolean showTotals = true;
protected TextLabel[] nameFields;
protected TextLabel[] hitFields;
protected TextLabel[] percentFields;
	protected TextLabel[] altNameFields;
	protected TextLabel[] altHitFields;
	protected TextLabel[] altPercentFields;

protected TextLabel totalNameField;
protected TextLabel totalHitField;
protected TextLabel totalPercentField;
	protected TextLabel altTotalNameField;
	protected TextLabel altTotalHitField;
	protected TextLabel altTotalPercentField;

protected Button resetButton;
protected Button closeButton;
/**
 * Makes setVisible apply the bold totals font just once.
 */
protected boolean fontsApplied = false;
protected boolean hasApplet = false;
public Applet applet;
protected ActionListener listener;

/**
 * Width given to every name label; the constructor sets it back to 200 before building the layout,
 * so primaryWidth and secondaryWidth do not affect it.
 */
int nameWidth = 200;
int primaryWidth = 200;
int secondaryWidth = 200;

/**
 * Filled in the static block below, which runs after strings is built because static initializers
 * run in textual order.
 */
public static final String[] TITLES;

/**
 * Passes null headers, so only one block is built, and 200 for both widths.
 */
public TallyFrame(String[] names, String title, boolean showTotals, Applet hostApplet, ActionListener eventListener) {
    this(null, null, names, title, showTotals, hostApplet, eventListener, 200,
	    200);
}

/**
 * Same as the five-argument constructor with the totals row requested.
 */
public TallyFrame(String[] names, String title, Applet hostApplet, ActionListener eventListener) {
    this(names, title, true, hostApplet, eventListener);
}

/**
 * All fields are assigned before buildLayout, because the layout reads rowNames, showTotals,
 * header and nameWidth; the window listener is added last.
 */
public TallyFrame(String header, String altHeader, String[] names, String title, boolean showTotals, Applet hostApplet, ActionListener eventListener, int primaryWidth, int secondaryWidth) {
    super();
    hasAltTitle = false;
    if (header != null)
	hasAltTitle = true;
    this.header = header;
    this.altHeader = altHeader;
    this.primaryWidth = primaryWidth;
    this.secondaryWidth = secondaryWidth;
    setTitle(title);
    // Internal copy of the row names.
    rowNames = new String[names.length];
    for (int i = 0; i < names.length; i++)
	rowNames[i] = names[i];
    this.showTotals = showTotals;
    // New int arrays already start at zero, and the loops below keep them that way.
    hits = new int[names.length];
    totals = new int[names.length];
    for (int i = 0; (i < totals.length); i++) totals[i] = 0;
    totalHits = 0;
    totalTotals = 0;
    if (hasAltTitle == true) {
	altHits = new int[names.length];
	altTotals = new int[names.length];
	for (int i = 0; (i < altTotals.length); i++) altTotals[i] = 0;
	altTotalHits = 0;
	altTotalTotals = 0;
    }
    hasApplet = false;
    // With a null applet the applet field stays null, and the close button then does nothing in
    // actionPerformed.
    if (hostApplet != null) {
	hasApplet = true;
	applet = hostApplet;
    }
    if (eventListener != null)
	listener = eventListener;
    setResizable(true);
    nameWidth = 200;
    buildLayout();
    addWindowListener(new CloseHandler(this));
}

/**
 * Clears every per-row and aggregate counter, including the alt ones when they exist, then redraws
 * through update.
 */
public void reset() {
    for (int i = 0; (i < hits.length); i++) {
	hits[i] = 0;
	totals[i] = 0;
	if (hasAltTitle) {
	    altHits[i] = 0;
	    altTotals[i] = 0;
	}
    }
    totalHits = 0;
    totalTotals = 0;
    if (hasAltTitle) {
	altTotalHits = 0;
	altTotalTotals = 0;
    }
    update();
}

/**
 * Each row shows hits, a separator from strings and totals, then a percentage rounded to the
 * nearest integer: 3 hits of 8 gives 37.5, which Math.round makes 38, and a zero total shows 0
 * instead of dividing.
 */
protected void update() {
    int percent;
    int altPercent;
    for (int i = 0; (i < rowNames.length); i++) {
	this.hitFields[i].setText(this.hits[i] + this.strings[0] + this.totals[i]);
	percent = 0;
	if (this.totals[i] != 0)
	    percent = (int)Math.round((((double)this.hits[i] / (double)this.totals[i]) * 100.0));
	this.percentFields[i].setText("" + percent);

	if (hasAltTitle) {
	    this.altHitFields[i].setText(this.altHits[i] + this.strings[0] + this.altTotals[i]);

	    altPercent = 0;
	    if (this.altTotals[i] != 0)
		altPercent = (int)Math.round((((double)this.altHits[i] / (double)this.altTotals[i]) * 100.0));
	    this.altPercentFields[i].setText("" + altPercent);
	}
    }

	// Totals labels are null when their row was not built, with one row or with showTotals false,
	// so each label is checked before it is written.
	if (showTotals == true) {
	    if (this.totalHitField != null)
		this.totalHitField.setText(this.totalHits + this.strings[0] + this.totalTotals);
	    if (this.totalPercentField != null) {
	    percent = 0;
	    if (this.totalTotals != 0)
		percent = (int)Math.round((((double)this.totalHits / (double)this.totalTotals) * 100.0));
		this.totalPercentField.setText("" + percent);
	    }
	    if (hasAltTitle) {
		if (this.altTotalHitField != null)
		this.altTotalHitField.setText(this.altTotalHits + this.strings[0] + this.altTotalTotals);
			if (this.altTotalPercentField != null) {
		    percent = 0;
		    if (this.altTotalTotals != 0)
			percent = (int)Math.round((((double)this.altTotalHits / (double)this.altTotalTotals) * 100.0));
		    this.altTotalPercentField.setText("" + percent);
			}
	    }
	}
    // Re-packs so the labels fit their new text.
    validate();
    pack();
}

/**
    Builds the object's layout.
 */
protected void buildLayout() {
    
    // Creates the primary field arrays first; in two-block mode buildAltLayout replaces them with
    // new arrays.
    this.setLayout(new VerticalLayout(this.strings[6]));

    nameFields = new TextLabel[this.rowNames.length];
    hitFields = new TextLabel[this.rowNames.length];
    percentFields = new TextLabel[this.rowNames.length];

    // In two-block mode the header block comes first and holds the alt fields, then the altHeader
    // block holds the primary fields.
    int rows = 0;
	if (hasAltTitle) {
		rows = buildHeaderLayout();
		rows = buildAltLayout(rows);
	} else 
		buildRows();
	// The reset and close buttons share one panel that is added last, and both report to
	// actionPerformed.
	resetButton = new Button(this.strings[10]);
    resetButton.addActionListener(this);
	Panel buttonPanel = new Panel(new FlowLayoutX(this.strings[6]));
	buttonPanel.add(this.strings[7], this.resetButton);
    closeButton = new Button(this.strings[11]);
    closeButton.addActionListener(this);
    buttonPanel.add(this.strings[7], this.closeButton);
    this.add(this.strings[7], buttonPanel);
    validate();
    pack();
}

/**
 * Builds one three-column grid of name, hit and percent labels, then a spacer and a separate
 * totals grid when there are at least two rows and showTotals is set. The count is bumped twice
 * for totals, so 3 names give 5, and it stays at the row count otherwise.
 */
protected int buildRows() {
    int rows = this.rowNames.length;
	boolean hasTotals = false;
	if (rows > 1 && this.showTotals == true)
		hasTotals = true;
    // Create the layout panel.
    Panel rowsPanel = new Panel(new AlignedGridLayout(this.rowNames.length, 3));
    // Create the required number of rows.
    for (int i = 0; (i < this.rowNames.length); i++) {
	this.nameFields[i] = new TextLabel(this.rowNames[i], this.nameWidth, 30, 0);
	// Hit and percent labels start with initial text from strings until update writes counts into
	// them.
	this.hitFields[i] = new TextLabel(this.strings[5], 101, 30, 1);
	this.percentFields[i] = new TextLabel(this.strings[4], 51, 30, 1);
	rowsPanel.add(this.strings[2], this.nameFields[i]);
	rowsPanel.add(this.strings[7], this.hitFields[i]);
	rowsPanel.add(this.strings[3], this.percentFields[i]);	
    }
    this.add(this.strings[1], rowsPanel);

	// If the caller wants these stats totalized.
	if (hasTotals == true) { 
	// Add a divider panel as well.
	this.add(this.strings[1], new Spacer());
	// Add the totals panel.
	rows++;
	this.totalNameField = new TextLabel(this.strings[9], this.nameWidth, 30, 0);
	this.totalHitField = new TextLabel(this.strings[5], 101, 30, 1);
	this.totalPercentField = new TextLabel(this.strings[4], 51, 30, 1);
	Panel totalsPanel = new Panel(new AlignedGridLayout(1, 3));
	totalsPanel.add(this.strings[2], this.totalNameField);
	totalsPanel.add(this.strings[7], this.totalHitField);
	totalsPanel.add(this.strings[3], this.totalPercentField);
	this.add(this.strings[1], totalsPanel);
	rows++;
	}
    return rows;
}
	
/**
    Builds the section under the header text, holding the alternate statistics.
	@return int The number of rows built, plus two.
 */
protected int buildHeaderLayout() {
    // The header label's width is the sum of the cells beneath it: the 20-wide blank cell,
    // nameWidth, 101 and 51.
    this.add(this.strings[2], new TextLabel(header,
	    20 + nameWidth + 101 + 51, 30, 0));
    this.altNameFields = new TextLabel[this.rowNames.length];
    this.altHitFields = new TextLabel[this.rowNames.length];
    this.altPercentFields = new TextLabel[this.rowNames.length];
    Panel rowsPanel = new Panel(new AlignedGridLayout(this.rowNames.length, 4));
    int rows = 0, i;
    for (i = 0; (i < this.rowNames.length); i++) {
	rows++;
	this.altNameFields[i] = new TextLabel(this.rowNames[i], nameWidth, 30, 0);
	this.altHitFields[i] = new TextLabel(this.strings[5], 101, 30, 1);
	this.altPercentFields[i] = new TextLabel(this.strings[4], 51, 30, 1);
	// A blank 20-wide cell before each name makes this grid four columns wide.
	rowsPanel.add(this.strings[2], new TextLabel("", 20, 30, 2));
	rowsPanel.add(this.strings[2], this.altNameFields[i]);
	rowsPanel.add(this.strings[7], this.altHitFields[i]);
	rowsPanel.add(this.strings[3], this.altPercentFields[i]);

    }
    this.add(this.strings[1], rowsPanel);
    if ((this.rowNames.length > 1) && (this.showTotals == true)) {
	this.add(this.strings[1], new Spacer());
	rows++;
	// The totals name label is 20 wider so that it spans the blank cell, and the totals go into a
	// flow panel rather than a grid.
	this.altTotalNameField = new TextLabel(this.strings[8], 20 + nameWidth, 30, 0);
	this.altTotalHitField = new TextLabel(this.strings[5], 101, 30, 1);
	this.altTotalPercentField = new TextLabel(this.strings[4], 51, 30, 1);
	rowsPanel = new Panel(new FlowLayoutX(this.strings[6]));
	rowsPanel.add(this.strings[2], this.altTotalNameField);
	rowsPanel.add(this.strings[7], this.altTotalHitField);
	rowsPanel.add(this.strings[3], this.altTotalPercentField);
	this.add(this.strings[1], rowsPanel);
    }
    // Returns the rows plus two: 3 names with totals give 3 + 1 + 2 = 6, and without totals 3 + 2
    // = 5.
    return(2 + rows);
}

/**
    Builds the section under the alternate header text, holding the primary
	statistics.
	@return int The given row count plus the rows built, plus two.
 */
protected int buildAltLayout(int rowCount) {
    // Mirrors buildHeaderLayout for the primary counters under altHeader, reallocating nameFields,
    // hitFields and percentFields.
    this.add(this.strings[2], new TextLabel(altHeader, 20 + nameWidth + 101 + 51, 30, 0));
    this.nameFields = new TextLabel[this.rowNames.length];
    this.hitFields = new TextLabel[this.rowNames.length];
    this.percentFields = new TextLabel[this.rowNames.length];
    Panel rowsPanel = new Panel(new AlignedGridLayout(this.rowNames.length, 4));
    int rows = 0, i;
    for (i = 0; (i < this.rowNames.length); i++) {
	rows++;
	this.nameFields[i] = new TextLabel(this.rowNames[i], nameWidth, 30, 0);
	this.hitFields[i] = new TextLabel(this.strings[5], 101, 30, 1);
	this.percentFields[i] = new TextLabel(this.strings[4], 51, 30, 1);
	rowsPanel.add(this.strings[2], new TextLabel("", 20, 30, 2));
	rowsPanel.add(this.strings[2], this.nameFields[i]);
	rowsPanel.add(this.strings[7], this.hitFields[i]);
	rowsPanel.add(this.strings[3], this.percentFields[i]);
    }
    this.add(this.strings[1], rowsPanel);
    if ((this.rowNames.length > 1) && (this.showTotals == true)) {
	this.add(this.strings[1], new Spacer());
	rows++;
	this.totalNameField = new TextLabel(this.strings[8], 20 + nameWidth, 30, 0);
	this.totalHitField = new TextLabel(this.strings[5], 101, 30, 1);
	this.totalPercentField = new TextLabel(this.strings[4], 51, 30, 1);
	rowsPanel = new Panel(new FlowLayoutX(this.strings[6]));
	rowsPanel.add(this.strings[2], this.totalNameField);
	rowsPanel.add(this.strings[7], this.totalHitField);
	rowsPanel.add(this.strings[3], this.totalPercentField);
	this.add(this.strings[1], rowsPanel);
    }
    // Adds the count from buildHeaderLayout: with 3 names and totals this gives 6 + 2 + 4 = 12.
    return(rowCount + 2 + rows);
}

/**
 * Reset zeroes the counters and redraws; close hides the frame only when an applet was supplied.
 */
public void actionPerformed(ActionEvent event) {
    if (event.getSource() == this.resetButton) {
	this.reset();
	return;
    }
    if ((event.getSource() == this.closeButton) && (this.applet != null)) {
		this.setVisible(false);
		return;
    }
}

public void setVisible(boolean visibility) {
    // Showing a frame that is already visible first hides it; that inner call takes the false
    // branch, so it does not recurse further.
    if (visibility == true) {
	if ((this.isShowing() == true) || (this.isVisible() == true))
	    this.setVisible(false);
    }
	// Bold font for the totals section.
	if ((this.fontsApplied == false) && (totalNameField != null)) {
	    // The bold font is applied only if a totals row exists, and to the alt totals only when
	    // they were built.
	    Font largeFont = new Font(this.strings[12], Font.BOLD, 12);
	    this.totalNameField.setCustomFont(largeFont);
	    this.totalHitField.setCustomFont(largeFont);
	    this.totalPercentField.setCustomFont(largeFont);
	    if ((this.hasAltTitle) && (this.altTotalNameField != null)) {
		this.altTotalNameField.setCustomFont(largeFont);
		this.altTotalHitField.setCustomFont(largeFont);
		this.altTotalPercentField.setCustomFont(largeFont);
	    }
	    this.fontsApplied = true;
	}
    // Every call, whether showing or hiding, re-packs and refreshes the labels through update.
    super.setVisible(visibility);
    validate();
    pack();
	update();
}

/**
 * Rounds like update but computes 100.0 * num / denom, so 1 of 3 gives 33.33, rounded to 33; a
 * zero denominator returns 0.
 */
public static int percent(int num, int denom) {
    if (denom == 0)
	return 0;
    return (int)Math.round(100.0 * num / denom);
}
/**
 * Its initializer runs after super() and before the constructor body, which then sets it from
 * header.
 */
boolean hasAltTitle = false;
/**
 * Kept apart from showTotals; in this class only this getter and setter touch it.
 */
protected boolean totalsEnabled = true;
public boolean isTotalsEnabled() {
    return this.totalsEnabled;
}
public void setTotalsEnabled(boolean totalsEnabled) {
    this.totalsEnabled = totalsEnabled;
}
/**
 * Each entry is built by toChars and then decode when the class initializes, before any
 * constructor can read it.
 */
private static final String strings[] = {
	decode(toChars("")), decode(toChars(
	"")), decode(toChars(
	"")), decode(toChars(
	"")), decode(toChars(
	"")), decode(toChars(
	"")), decode(toChars(
	"")), decode(toChars(
	"")), decode(toChars(
	"")), decode(toChars(
	"")), decode(toChars(
	"")), decode(toChars(
	"")), decode(toChars( 
	"")) };

static {
	// Each title is built the same way as the entries of strings.
	TITLES = new String[] {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")) };
}
		
//----------------------------------------------------------------------------
// cyphering methods
//
	private static char[] toChars (String szText) { 
		// Only a one-character string has that character XORed with '$' here; longer or empty
		// strings pass through unchanged.
		char[] data = szText.toCharArray(); 
		if (data.length == 1) 
			data[0] ^= '$';
		return data; 
	}
	private static String decode (char[]characters) { 
		// Each character is XORed with a key character chosen by its index modulo 5, so index 0
		// uses '3' and index 6 uses '.'; the array is changed in place.
		for (int k = 0, n = characters.length; k < n; k++) { 
			char c = characters[k]; 
			switch(k % 5) { 
				case 0: c ^= '3'; break;
				case 1: c ^= '.'; break;
				case 2: c ^= 'a'; break;
				case 3: c ^= 'F'; break;
				default: c ^= '$'; 
			}
			characters[k] = c; 
		}
		// Interning makes equal results share one String instance.
		return (new String(characters)).intern(); 
	}
}
