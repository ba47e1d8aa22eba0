/*
 * Runs a drag-and-drop sorting board of 24 pieces, one for each mix of four color, two size and
 * three pattern arguments, laid out on a grid at the left and dragged into one or two target
 * rings. The constructor and setStageRebuild shuffle the pieces into distinct grid slots,
 * chooseTargets picks the attribute value each ring demands, and refresh redraws the rings and
 * pieces into the inherited graphics buffer. A press copies the piece under the cursor, drags move
 * it step by step, and a release measures the piece's bounding-box corners against each ring
 * centre to judge the drop. A rejected drop puts the copy back into the array, while an accepted
 * one marks the piece placed and reports to the sorter. Once every piece is placed, an action
 * event goes to the registered listeners.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class PuzzleBoard extends BufferedCanvas implements MouseMotionListener, MouseListener {
    /**
     * Head of the AWTEventMulticaster chain built by addActionListener; it stays null until a
     * listener is added.
     */
    private ActionListener actionListener;
    /**
     * Vertical offset added to every grid row, so the first row of pieces starts 20 pixels from
     * the top.
     */
    private final int baseOffset = 20;
    /**
     * Ring radius in stage 0, used both to draw the ring and as the distance cutoff when a drop is
     * judged.
     */
    private final int largeThreshold = 120;
    /**
     * Ring radius in stages 1 and 2, used the same way as largeThreshold.
     */
    private final int smallThreshold = 100;
    /**
     * Target values for the left (or only) ring. The rules run only while a limit is below its
     * count of values (4 colors, 2 sizes, 3 patterns), so these start values switch every rule
     * off. A size limit of n matches pieces of size 4 * (n + 1), so 0 means size 4 and 1 means
     * size 8.
     */
    int colorLimit = 4, sizeLimit = 2, patternLimit = 3;
    /**
     * Target values for the right ring in stages 1 and 2, with the same encoding and the same off
     * values as the primary limits.
     */
    int altColorLimit = 4, altSizeLimit = 2, altPatternLimit = 3;
    /**
     * Canvas size as it was at the last refresh; mouseReleased finds the ring centres from these,
     * so refresh must run before the first drop.
     */
    int width, height;
    int stage;
    /**
     * Pieces indexed by k + 3 * j + 6 * i for color i, size step j and pattern k. The array index
     * also sets the drawing order and hit-test priority.
     */
    Piece[] pieces;
    /**
     * Copy of the selected piece as it was on mouse press. Putting this object back in the array
     * undoes a drop, and mouseReleased tells acceptance from rejection by reference identity
     * against it.
     */
    Piece originalPiece;
    /**
     * Random source for target choice, kept apart from shuffler, which only drives the layout.
     */
    RandomGenerator chooser;
    /**
     * Mouse handling works only while state equals initialState; setState lets the owner stop
     * interaction.
     */
    int state = 1;
    final int initialState = 1;
    /**
     * Index of the dragged piece, or -1 when none is selected.
     */
    int selectedIndex = 24;
    /**
     * Last mouse position seen during a drag, so each drag event moves the piece only by the step
     * since the previous event.
     */
    int dragStartX, dragStartY;
    private ShapeSorter sorter;
    private RandomGenerator shuffler = new RandomGenerator();
    /**
     * Read into a local by most methods; while nonzero, every loop stops after one pass, and
     * several branches in setStageRebuild, mouseReleased and refresh act differently.
     */
    public static int skipFlag;

    private static final String[] labels = new String[]{
        "".intern(),
        "".intern()
    };

    /**
     * Builds all 24 pieces at random distinct grid slots and registers the board as its own mouse
     * listener. The stage given here only affects later drawing and judging; the target limits
     * keep their start values until chooseTargets runs.
     */
    public PuzzleBoard(ShapeSorter sorter, int canvasWidth, int canvasHeight, int stage) {
        super(canvasWidth, canvasHeight);
        int skip = skipFlag;
        chooser = new RandomGenerator();
        addMouseListener(this);
        addMouseMotionListener(this);
        this.sorter = sorter;
        this.stage = stage;
        pieces = new Piece[24];
        // Grid slots already taken, so that no two pieces share a slot.
        Vector used = new Vector();
        int i = 0;
        while (i < 4) {
            int j = 0;
            while (j < 2) {
                int k = 0;
                while (k < 3) {
                    // Draws slot indices again until containsValue reports one that is still free
                    // (rejection sampling).
                    int idx = shuffler.nextInt(24);
                    while (containsValue(used, idx)) {
                        idx = shuffler.nextInt(24);
                        if ((skip != 0)) {
                            break;
                        }
                    }
                    used.addElement(new Integer(idx));
                    // A slot becomes three columns by eight rows; for example slot 14 gives column
                    // 2 and row 4, so the piece starts at x 111 and y 37 * 4 + 20 = 168.
                    int col = idx % 3;
                    int row = idx / 3;
                    // Size is 4 for j = 0 and 8 for j = 1. The argument order (color, size,
                    // pattern, x, y) matches the copy made in mousePressed. For example i = 2, j =
                    // 1, k = 0 fills index 15.
                    pieces[k + 3 * j + 6 * i] = new Piece(i, (j + 1) * 4, k,
                            37 * (col + 1), 37 * row + baseOffset);
                    k++;
                    if ((skip != 0)) {
                        break;
                    }
                }
                j++;
                if ((skip != 0)) {
                    break;
                }
            }
            i++;
            if ((skip != 0)) {
                break;
            }
        }
    }

    /**
     * Linear search of the boxed Integers in used; it returns false on an empty vector.
     */
    private boolean containsValue(Vector used, int value) {
        int skip = skipFlag;
        int i = 0;
        while (i < used.size()) {
            if (((Integer) used.elementAt(i)).intValue() == value) {
                return true;
            }
            i++;
            if ((skip != 0)) {
                break;
            }
        }
        return false;
    }

    /**
     * Same as setStageRebuild with rebuild set, so the pieces are shuffled afresh and the board
     * redrawn.
     */
    public void setStage(int stage) {
        setStageRebuild(stage, true);
    }

    /**
     * With rebuild true, fresh pieces are made in new random slots, dropping placed and scored
     * progress, and the board is redrawn. With rebuild false, the existing pieces move back to
     * startX/startY and lose their placed mark but keep their scored mark, and no redraw happens,
     * so the caller must call refresh.
     */
    public void setStageRebuild(int stage, boolean rebuild) {
        int skip = skipFlag;
        this.stage = stage;
        Vector used = new Vector();
        int i = 0;
        while (i < 4) {
            int j = 0;
            while (j < 2) {
                int k = 0;
                while (k < 3) {
                    if (rebuild) {
                        int idx = shuffler.nextInt(24);
                        while (containsValue(used, idx)) {
                            idx = shuffler.nextInt(24);
                            if ((skip != 0)) {
                                break;
                            }
                        }
                        used.addElement(new Integer(idx));
                        int col = idx % 3;
                        int row = idx / 3;
                        pieces[k + 3 * j + 6 * i] = new Piece(i, (j + 1) * 4, k,
                                37 * (col + 1), 37 * row + baseOffset);
                    }
                    // moveBy takes a relative offset, so the difference between start and current
                    // position is passed to land exactly on the start.
                    if (!rebuild || skip != 0) {
                        // move the piece back to its start position
                        pieces[k + 3 * j + 6 * i].moveBy(
                                pieces[k + 3 * j + 6 * i].startX - pieces[k + 3 * j + 6 * i].x,
                                pieces[k + 3 * j + 6 * i].startY - pieces[k + 3 * j + 6 * i].y);
                        pieces[k + 3 * j + 6 * i].placed = false;
                    }
                    k++;
                    if ((skip != 0)) {
                        break;
                    }
                }
                j++;
                if ((skip != 0)) {
                    break;
                }
            }
            i++;
            if ((skip != 0)) {
                break;
            }
        }
        // Only the rebuild path redraws here.
        if (rebuild) {
            refresh();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    /**
     * Selects the piece under the cursor and records a copy of it and the press point. The loop
     * scans all 24 pieces and keeps the last hit, which is the highest index; refresh draws that
     * piece last, so it is the one visibly on top.
     */
    public void mousePressed(MouseEvent event) {
        int skip = skipFlag;
        if (!MouseFilter.accepts(event)) return;
        // Presses outside the interactive state leave selectedIndex untouched.
        if (state != initialState) return;
        selectedIndex = -1;
        int mx = event.getX();
        int my = event.getY();
        int i = 0;
        while (i < 24) {
            if (pieces[i].contains(mx, my)) {
                selectedIndex = i;
            }
            i++;
            if ((skip != 0)) {
                break;
            }
        }
        if (selectedIndex != -1) {
            // Makes a new Piece from the selected piece's fields instead of sharing the reference,
            // so later moves of the live piece leave this copy at the press position.
            originalPiece = new Piece(pieces[selectedIndex].color,
                    pieces[selectedIndex].size, pieces[selectedIndex].pattern,
                    pieces[selectedIndex].x, pieces[selectedIndex].y,
                    pieces[selectedIndex].isScored());
            originalPiece.placed = pieces[selectedIndex].placed;
            dragStartX = mx;
            dragStartY = my;
        }
    }

    /**
     * Judges the drop of the selected piece against the ring rules for the current stage, then
     * fires the completion event if all pieces are placed. The completion check runs on every
     * release that passes the filter, even when nothing was dragged.
     */
    public void mouseReleased(MouseEvent event) {
        int skip = skipFlag;
        if (!MouseFilter.accepts(event)) return;
        // Outside the interactive state, any selection is dropped, so only the redraw and the
        // completion check remain.
        if (state != initialState) selectedIndex = -1;
        // 1000 acts as "farther than any corner" for the running minimum distances to the left
        // ring (d1) and right ring (d2).
        double d1 = 1000.0, d2 = 1000.0;
        if (selectedIndex != -1) {
            // The four corners of the piece's bounding box; each ring test uses the nearest and
            // farthest corner from the ring centre.
            int tlx = pieces[selectedIndex].boundsX;
            int tly = pieces[selectedIndex].boundsY;
            int trx = tlx + pieces[selectedIndex].boundsWidth;
            int try_ = tly;
            int blx = tlx;
            int bly = tly + pieces[selectedIndex].boundsHeight;
            int brx = tlx + pieces[selectedIndex].boundsWidth;
            int bry = tly + pieces[selectedIndex].boundsHeight;
            // only pieces dropped right of the storage area are checked against the circles
            if (pieces[selectedIndex].x > 150) {
                // Single ring centred at 0.6333 of the width and half the height, e.g. (380, 200)
                // on a 600 by 400 canvas. After these steps d1 holds the nearest corner distance
                // and dTL is reused to hold the farthest.
                if (stage == 0) {
                    double dTL = Math.sqrt(Math.pow(0.6333333333333333 * width - tlx, 2) + Math.pow(0.5 * height - tly, 2));
                    if (d1 > dTL) d1 = dTL;
                    double dTR = Math.sqrt(Math.pow(0.6333333333333333 * width - trx, 2) + Math.pow(0.5 * height - try_, 2));
                    // dTL now becomes the running maximum, so after the four corners it is the
                    // farthest corner distance, not the top-left one.
                    if (dTL < dTR) dTL = dTR;
                    if (d1 > dTR) d1 = dTR;
                    double dBL = Math.sqrt(Math.pow(0.6333333333333333 * width - blx, 2) + Math.pow(0.5 * height - bly, 2));
                    if (dTL < dBL) dTL = dBL;
                    if (d1 > dBL) d1 = dBL;
                    double dBR = Math.sqrt(Math.pow(0.6333333333333333 * width - brx, 2) + Math.pow(0.5 * height - bry, 2));
                    if (dTL < dBR) dTL = dBR;
                    if (d1 > dBR) d1 = dBR;
                    // Nearest corner inside the radius and farthest outside means the piece
                    // crosses the ring line, so it goes back.
                    if (largeThreshold > d1 && largeThreshold < dTL) {
                        pieces[selectedIndex] = originalPiece;
                    }
                    // Piece not wholly inside the ring: it is rejected if it matches the active
                    // target, since matching pieces belong inside.
                    if (largeThreshold < dTL) {
                        if (colorLimit < 4 && pieces[selectedIndex].color == colorLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (sizeLimit < 2 && pieces[selectedIndex].size == 4 * (sizeLimit + 1)) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (patternLimit < 3 && pieces[selectedIndex].pattern == patternLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                    }
                    // Piece wholly inside the ring: every active limit must match, or it goes
                    // back.
                    if (largeThreshold > dTL) {
                        if (colorLimit < 4 && pieces[selectedIndex].color != colorLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (sizeLimit < 2 && pieces[selectedIndex].size != 4 * (sizeLimit + 1)) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (patternLimit < 3 && pieces[selectedIndex].pattern != patternLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                    }
                }
                // Two separate rings, left at 0.4417 and right at 0.825 of the width (265 and 495
                // on a 600-wide canvas), each of radius 100. dLeft and dRight end as farthest
                // corner distances, d1 and d2 as nearest.
                if (stage == 1) {
                    double dLeft = Math.sqrt(Math.pow(0.44166666666666665 * width - tlx, 2) + Math.pow(0.5 * height - tly, 2));
                    double dLeftTR = Math.sqrt(Math.pow(0.44166666666666665 * width - trx, 2) + Math.pow(0.5 * height - try_, 2));
                    double dRight = Math.sqrt(Math.pow(0.825 * width - tlx, 2) + Math.pow(0.5 * height - tly, 2));
                    double dRightTR = Math.sqrt(Math.pow(0.825 * width - trx, 2) + Math.pow(0.5 * height - try_, 2));
                    if (d1 > dLeft) d1 = dLeft;
                    if (d2 > dRight) d2 = dRight;
                    if (dLeft < dLeftTR) dLeft = dLeftTR;
                    if (d1 > dLeftTR) d1 = dLeftTR;
                    if (dRight < dRightTR) dRight = dRightTR;
                    if (d2 > dRightTR) d2 = dRightTR;
                    double dLeftBL = Math.sqrt(Math.pow(0.44166666666666665 * width - blx, 2) + Math.pow(0.5 * height - bly, 2));
                    double dRightBL = Math.sqrt(Math.pow(0.825 * width - blx, 2) + Math.pow(0.5 * height - bly, 2));
                    if (dLeft < dLeftBL) dLeft = dLeftBL;
                    if (d1 > dLeftBL) d1 = dLeftBL;
                    if (dRight < dRightBL) dRight = dRightBL;
                    if (d2 > dRightBL) d2 = dRightBL;
                    double dLeftBR = Math.sqrt(Math.pow(0.44166666666666665 * width - brx, 2) + Math.pow(0.5 * height - bry, 2));
                    double dRightBR = Math.sqrt(Math.pow(0.825 * width - brx, 2) + Math.pow(0.5 * height - bry, 2));
                    if (dLeft < dLeftBR) dLeft = dLeftBR;
                    if (d1 > dLeftBR) d1 = dLeftBR;
                    if (dRight < dRightBR) dRight = dRightBR;
                    if (d2 > dRightBR) d2 = dRightBR;
                    // Crossing either ring's outline rejects the drop.
                    if (smallThreshold > d1 && smallThreshold < dLeft) {
                        pieces[selectedIndex] = originalPiece;
                    }
                    if (smallThreshold > d2 && smallThreshold < dRight) {
                        pieces[selectedIndex] = originalPiece;
                    }
                    // Outside both rings, a piece that matches either ring's target is rejected,
                    // because it belongs in that ring.
                    if (smallThreshold < dLeft && smallThreshold < dRight) {
                        if (altColorLimit < 4 && pieces[selectedIndex].color == altColorLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (altSizeLimit < 2 && pieces[selectedIndex].size == 4 * (altSizeLimit + 1)) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (altPatternLimit < 3 && pieces[selectedIndex].pattern == altPatternLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (colorLimit < 4 && pieces[selectedIndex].color == colorLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (sizeLimit < 2 && pieces[selectedIndex].size == 4 * (1 + sizeLimit)) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (patternLimit < 3 && pieces[selectedIndex].pattern == patternLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                    }
                    // Wholly inside the left ring, the piece must match the primary limits.
                    if (smallThreshold > dLeft) {
                        if (colorLimit < 4 && pieces[selectedIndex].color != colorLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (sizeLimit < 2 && pieces[selectedIndex].size != 4 * (1 + sizeLimit)) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (patternLimit < 3 && pieces[selectedIndex].pattern != patternLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                    }
                    // Wholly inside the right ring, the piece must match the alternative limits.
                    if (smallThreshold > dRight) {
                        if (altColorLimit < 4 && pieces[selectedIndex].color != altColorLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (altSizeLimit < 2 && pieces[selectedIndex].size != 4 * (altSizeLimit + 1)) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (altPatternLimit < 3 && pieces[selectedIndex].pattern != altPatternLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                    }
                }
                // Two rings whose centres (0.5333 and 0.7167 of the width, e.g. 320 and 430) are
                // closer than twice the radius on a 600-wide canvas, so they overlap. This gives
                // regions for left only, right only and both.
                if (stage == 2) {
                    double dLeft = Math.sqrt(Math.pow(0.5333333333333333 * width - tlx, 2) + Math.pow(0.5 * height - tly, 2));
                    double dRight = Math.sqrt(Math.pow(0.7166666666666667 * width - tlx, 2) + Math.pow(0.5 * height - tly, 2));
                    double dLeftTR = Math.sqrt(Math.pow(0.5333333333333333 * width - trx, 2) + Math.pow(0.5 * height - try_, 2));
                    double dRightTR = Math.sqrt(Math.pow(0.7166666666666667 * width - trx, 2) + Math.pow(0.5 * height - try_, 2));
                    if (d1 > dLeft) d1 = dLeft;
                    if (d2 > dRight) d2 = dRight;
                    if (dLeft < dLeftTR) dLeft = dLeftTR;
                    if (d1 > dLeftTR) d1 = dLeftTR;
                    if (dRight < dRightTR) dRight = dRightTR;
                    if (d2 > dRightTR) d2 = dRightTR;
                    double dLeftBL = Math.sqrt(Math.pow(0.5333333333333333 * width - blx, 2) + Math.pow(0.5 * height - bly, 2));
                    double dRightBL = Math.sqrt(Math.pow(0.7166666666666667 * width - blx, 2) + Math.pow(0.5 * height - bly, 2));
                    if (dLeft < dLeftBL) dLeft = dLeftBL;
                    if (d1 > dLeftBL) d1 = dLeftBL;
                    if (dRight < dRightBL) dRight = dRightBL;
                    if (d2 > dRightBL) d2 = dRightBL;
                    double dLeftBR = Math.sqrt(Math.pow(0.5333333333333333 * width - brx, 2) + Math.pow(0.5 * height - bry, 2));
                    double dRightBR = Math.sqrt(Math.pow(0.7166666666666667 * width - brx, 2) + Math.pow(0.5 * height - bry, 2));
                    if (dLeft < dLeftBR) dLeft = dLeftBR;
                    if (d1 > dLeftBR) d1 = dLeftBR;
                    if (dRight < dRightBR) dRight = dRightBR;
                    if (d2 > dRightBR) d2 = dRightBR;
                    if (smallThreshold > d1 && smallThreshold < dLeft) {
                        pieces[selectedIndex] = originalPiece;
                    }
                    if (smallThreshold > d2 && smallThreshold < dRight) {
                        pieces[selectedIndex] = originalPiece;
                    }
                    // Outside both rings, a match for either target is rejected.
                    if (smallThreshold < dLeft && smallThreshold < dRight) {
                        if (altColorLimit < 4 && pieces[selectedIndex].color == altColorLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (altSizeLimit < 2 && pieces[selectedIndex].size == 4 * (1 + altSizeLimit)) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (altPatternLimit < 3 && pieces[selectedIndex].pattern == altPatternLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (colorLimit < 4 && pieces[selectedIndex].color == colorLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (sizeLimit < 2 && pieces[selectedIndex].size == 4 * (sizeLimit + 1)) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (patternLimit < 3 && pieces[selectedIndex].pattern == patternLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                    }
                    // Inside the left ring but not wholly inside the right, the piece must not
                    // match the right ring's target.
                    if (smallThreshold > dLeft && smallThreshold < dRight) {
                        if (altColorLimit < 4 && pieces[selectedIndex].color == altColorLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (altSizeLimit < 2 && pieces[selectedIndex].size == 4 * (altSizeLimit + 1)) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (altPatternLimit < 3 && pieces[selectedIndex].pattern == altPatternLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                    }
                    // Inside the right ring but not wholly inside the left, the piece must not
                    // match the left ring's target.
                    if (smallThreshold < dLeft && smallThreshold > dRight) {
                        if (colorLimit < 4 && pieces[selectedIndex].color == colorLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (sizeLimit < 2 && pieces[selectedIndex].size == 4 * (1 + sizeLimit)) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (patternLimit < 3 && pieces[selectedIndex].pattern == patternLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                    }
                    // Any piece wholly inside the left ring, including the overlap, must match the
                    // primary limits; the next block does the same for the right ring, so a piece
                    // in the overlap must satisfy both.
                    if (smallThreshold > dLeft) {
                        if (colorLimit < 4 && pieces[selectedIndex].color != colorLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (sizeLimit < 2 && pieces[selectedIndex].size != 4 * (sizeLimit + 1)) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (patternLimit < 3 && pieces[selectedIndex].pattern != patternLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                    }
                    if (smallThreshold > dRight) {
                        if (altColorLimit < 4 && pieces[selectedIndex].color != altColorLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (altSizeLimit < 2 && pieces[selectedIndex].size != 4 * (altSizeLimit + 1)) {
                            pieces[selectedIndex] = originalPiece;
                        }
                        if (altPatternLimit < 3 && pieces[selectedIndex].pattern != altPatternLimit) {
                            pieces[selectedIndex] = originalPiece;
                        }
                    }
                }
                // Reference identity: any rule above that fired replaced the entry with the copy,
                // so a different object means the drop passed.
                if (pieces[selectedIndex] != originalPiece) {
                    pieces[selectedIndex].placed = true;
                    if (!pieces[selectedIndex].isScored()) {
                        // The sorter gets 0 only on a piece's first accepted drop; moving an
                        // already scored piece again passes silently.
                        sorter.handleSelection(0, stage);
                        pieces[selectedIndex].setScored(true);
                        if ((skip != 0)) {
                            sorter.handleSelection(2, stage);
                        }
                    }
                } else {
                    // Rejected drops into the ring area report 2 to the sorter; the piece is
                    // already back at its press position.
                    sorter.handleSelection(2, stage);
                }
                selectedIndex = -1;
                if ((skip != 0)) {
                    pieces[selectedIndex] = originalPiece;
                }
            } else {
                // Drops at x 150 or less are undone without telling the sorter.
                pieces[selectedIndex] = originalPiece;
            }
        }
        // Redraws before the completion check, so the final layout is shown before listeners
        // react.
        refresh();
        // All 24 pieces must carry the placed mark for the event to fire; a rejected drop keeps
        // the copy's placed value from the press.
        boolean allPlaced = true;
        int i = 0;
        while (i < 24) {
            if (!pieces[i].placed) {
                allPlaced = false;
            }
            i++;
            if ((skip != 0)) {
                break;
            }
        }
        if (allPlaced) {
            fireActionPerformed(new ActionEvent(this, 0, ""));
        }
    }

    /**
     * AWTEventMulticaster chains listeners, so several can be added and each receives the event.
     */
    public void addActionListener(ActionListener listener) {
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }

    /**
     * With no listener added the event is dropped.
     */
    private void fireActionPerformed(ActionEvent event) {
        if (actionListener != null) {
            actionListener.actionPerformed(event);
        }
    }

    public void mouseMoved(MouseEvent event) {
    }

    /**
     * Moves the selected piece by the step since the last drag event. For example, from (100, 100)
     * to (110, 95) it calls moveBy(10, -5) and then stores (110, 95).
     */
    public void mouseDragged(MouseEvent event) {
        if (!MouseFilter.accepts(event)) return;
        if (state != initialState) selectedIndex = -1;
        int mx = event.getX();
        int my = event.getY();
        if (selectedIndex != -1) {
            // Positions within 8 pixels of the canvas edge are ignored and the drag start is not
            // updated, so the piece stops at the margin and later catches up by the whole step
            // once the cursor is back inside.
            if (mx > 8 && my > 8 && mx < (getSize().width - 8) && my < (getSize().height - 8)) {
                pieces[selectedIndex].moveBy(
                        event.getX() - dragStartX,
                        event.getY() - dragStartY);
                dragStartX = event.getX();
                dragStartY = event.getY();
            }
        }
        // Redraws on every drag event, whether or not a piece moved.
        refresh();
    }

    /**
     * Repaints the whole board into the inherited graphics buffer, then asks AWT to show it.
     */
    public void refresh() {
        int skip = skipFlag;
        // The size is captured before the null check, so width and height stay current even while
        // no buffer exists.
        width = getSize().width;
        height = getSize().height;
        Graphics g = graphics;
        if (g == null) return;
        g.setColor(getBackground());
        g.fillRect(0, 0, width, height);
        g.setColor(Color.black);
        g.drawRect(0, 0, width - 1, height - 1);
        // Divider at a quarter of the width, marking the storage strip where the pieces start.
        g.drawLine((int) (0.25 * width), 0, (int) (0.25 * width), height);
        // The single-pass loop with breaks lets exactly one stage's rings be drawn; each caption
        // sits 130 pixels above its ring centre.
        do {
            if (stage == 0) {
                CircleRenderer.drawRings(g, (int) (0.6333333333333333 * width), (int) (0.5 * height), largeThreshold, 2);
                g.drawString(labels[1], ((int) (0.6333333333333333 * width)) - 30, ((int) (0.5 * height)) - 130);
                if ((skip == 0)) break;
            }
            if (stage == 1) {
                CircleRenderer.drawRings(g, (int) (0.44166666666666665 * width), (int) (0.5 * height), smallThreshold, 2);
                g.drawString(labels[1], ((int) (0.44166666666666665 * width)) - 35, ((int) (0.5 * height)) - 130);
                CircleRenderer.drawRings(g, (int) (0.825 * width), (int) (0.5 * height), smallThreshold, 2);
                g.drawString(labels[0], ((int) (0.825 * width)) - 30, ((int) (0.5 * height)) - 130);
                if ((skip == 0)) break;
            }
            if (stage == 2) {
                g.drawString(labels[1], ((int) (0.5333333333333333 * width)) - 30, ((int) (0.5 * height)) - 130);
                CircleRenderer.drawRings(g, (int) (0.5333333333333333 * width), (int) (0.5 * height), smallThreshold, 2);
                g.drawString(labels[0], ((int) (0.7166666666666667 * width)) - 30, ((int) (0.5 * height)) - 130);
                CircleRenderer.drawRings(g, (int) (0.7166666666666667 * width), (int) (0.5 * height), smallThreshold, 2);
            }
        } while (false);
        int i = 0;
        // Pieces are drawn in index order, so a higher index covers a lower one, matching the hit
        // order in mousePressed.
        while (i < 24) {
            pieces[i].draw(g);
            i++;
            if ((skip != 0)) break;
        }
        repaint();
    }

    /**
     * Resets every limit to a value above its range, which switches its rule off, then turns on
     * only the attribute values the current stage needs. This must run after the stage is set,
     * since it branches on stage.
     */
    public void chooseTargets() {
        colorLimit = 5;
        altColorLimit = 5;
        sizeLimit = 3;
        altSizeLimit = 3;
        patternLimit = 4;
        altPatternLimit = 4;
        // first chooses which attribute pairing stage 2 uses; second chooses the attribute (1
        // color, 2 size, 3 pattern).
        int first = chooser.nextInt(1, 2);
        int second = chooser.nextInt(1, 3);
        if (stage == 0) {
            // Stage 0 sets one target value for the single ring.
            if (second == 1) colorLimit = chooser.nextInt(0, 3);
            if (second == 2) sizeLimit = chooser.nextInt(0, 1);
            if (second == 3) patternLimit = chooser.nextInt(0, 2);
        }
        if (stage == 1) {
            if (second == 1) {
                colorLimit = chooser.nextInt(0, 3);
                altColorLimit = chooser.nextInt(0, 3);
                // Gives the two rings different values. For example, colorLimit 3 and
                // altColorLimit 3 becomes 4, which then wraps to 0.
                if (colorLimit == altColorLimit) altColorLimit++;
                if (altColorLimit > 3) altColorLimit = 0;
            }
            if (second == 2) {
                // Only two sizes exist, so the left ring takes size 4 and the right ring takes
                // size 8.
                sizeLimit = 0;
                altSizeLimit = 1;
            }
            if (second == 3) {
                patternLimit = chooser.nextInt(0, 2);
                altPatternLimit = chooser.nextInt(0, 2);
                if (patternLimit == altPatternLimit) altPatternLimit++;
                if (altPatternLimit > 2) altPatternLimit = 0;
            }
        }
        if (stage == 2) {
            // Stage 2 gives each ring a target on a different attribute. For example, with first 1
            // and second 1 the left ring demands a color and the right ring a size.
            if (second == 1 && first == 1) {
                colorLimit = chooser.nextInt(0, 3);
                altSizeLimit = chooser.nextInt(0, 1);
            }
            if (second == 2 && first == 1) {
                sizeLimit = chooser.nextInt(0, 1);
                altPatternLimit = chooser.nextInt(0, 2);
            }
            if (second == 3 && first == 1) {
                patternLimit = chooser.nextInt(0, 2);
                altColorLimit = chooser.nextInt(0, 3);
            }
            if (second == 1 && first == 2) {
                altColorLimit = chooser.nextInt(0, 3);
                sizeLimit = chooser.nextInt(0, 1);
            }
            if (second == 2 && first == 2) {
                altSizeLimit = chooser.nextInt(0, 1);
                patternLimit = chooser.nextInt(0, 2);
            }
            if (second == 3 && first == 2) {
                altPatternLimit = chooser.nextInt(0, 2);
                colorLimit = chooser.nextInt(0, 3);
            }
        }
    }
}
