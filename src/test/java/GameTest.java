/*
 * Plays the running program through its real components. Screens starts one shared sorter for the
 * whole class. Pages and stages are picked by clicking the selectors, and pieces are moved with
 * main-button mouse events. Tests write the hidden rule straight into the board's limit fields,
 * then check whether a dragged piece stays placed or returns to its start, and how the TallyFrames
 * count hits and totals. Every test shares the same boards, so tests reset the tally they check or
 * restore the page or stage they changed.
 */
import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
    /**
     * There is one sorter for the whole class, so the chosen page, stage and tally counts carry
     * from one test to the next.
     */
    static ShapeSorter sorter;

    @BeforeClass
    public static void start() throws Exception {
        sorter = Screens.start();
    }

    static SquarePanel page(int index) {
        return Screens.find(sorter, SquarePanel.class).get(index);
    }

    /** Shows a page and a stage of it: a new round with a new rule. */
    static PuzzleBoard play(int pageIndex, int stage) throws Exception {
        // The page selector is the first ImageSelector in the sorter's tree; a stage selector is
        // the first one inside its page.
        Screens.choose(Screens.find(sorter, ImageSelector.class).get(0), pageIndex);
        Screens.choose(Screens.find(page(pageIndex), ImageSelector.class).get(0), stage);
        return page(pageIndex).board;
    }

    /** Sets the hidden rule: a value that pieces in the (left) circle must have, and one for the right circle; -1 for none. */
    static void rule(PuzzleBoard board, int color, int size, int pattern, int altColor, int altSize, int altPattern) {
        // A negative argument becomes a value past the attribute's range (5, 3 or 4). limits and
        // assertNewRound treat such a value as no limit, since they read only values under 4, 2
        // and 3 as a limit.
        board.colorLimit = color < 0 ? 5 : color;
        board.sizeLimit = size < 0 ? 3 : size;
        board.patternLimit = pattern < 0 ? 4 : pattern;
        board.altColorLimit = altColor < 0 ? 5 : altColor;
        board.altSizeLimit = altSize < 0 ? 3 : altSize;
        board.altPatternLimit = altPattern < 0 ? 4 : altPattern;
    }

    /** Drags a piece still in the store to x, y; whether it stays there. */
    static boolean stays(PuzzleBoard board, Predicate<Piece> which, double x, double y) throws Exception {
        // Takes the first unplaced piece that the predicate picks. A piece that stayed is placed
        // and is skipped on the next call, while a rejected one is back in the store and may be
        // picked again.
        for (int i = 0; i < 24; i++) {
            Piece piece = board.pieces[i];
            if (!piece.placed && which.test(piece)) {
                Screens.move(board, piece, x, y);
                // board.pieces[i] is read again rather than piece, because finishing a round puts
                // new Piece objects in the array.
                boolean stayed = board.pieces[i].x != piece.startX;
                assertEquals(stayed, board.pieces[i].placed);
                return stayed;
            }
        }
        throw new AssertionError("no such piece in the store");
    }

    static TallyFrame tally(int list) {
        return Screens.find(sorter, NavPanel.class).get(0).view.frames[list];
    }

    @Test
    public void rightMoveStaysAndCountsAHitWrongOneJumpsBackAndCountsAMiss() throws Exception {
        PuzzleBoard board = play(0, 0);
        // Reset so that the counts below start from zero whatever earlier tests did.
        tally(0).reset();
        rule(board, 0, -1, -1, -1, -1, -1);
        assertTrue(stays(board, p -> p.color == 0, 380, 165));
        assertFalse(stays(board, p -> p.color == 1, 380, 165));
        // One right move and one wrong one on item 0 give 1 hit out of 2 totals. That shows as 50
        // in the item's field and in the overall total.
        assertEquals(1, tally(0).hits[0]);
        assertEquals(2, tally(0).totals[0]);
        assertEquals("50", tally(0).percentFields[0].lines[0]);
        assertEquals("50", tally(0).totalPercentField.lines[0]);
    }

    @Test
    public void secondPageTalliesItsStagesInTheSecondList() throws Exception {
        PuzzleBoard board = play(1, 2);
        assertEquals(2, board.stage);
        tally(1).reset();
        rule(board, -1, -1, -1, -1, -1, -1);
        assertTrue(stays(board, p -> true, 375, 165));
        assertTrue(stays(board, p -> true, 200, 300));
        rule(board, 0, -1, -1, -1, -1, -1);
        assertFalse(stays(board, p -> p.color == 1, 260, 165));
        // Page 1, stage 2 is counted at row 4 of the second list. Two right drops and one wrong
        // one give 2 of 3, shown as 67 after rounding 66.7.
        assertArrayEquals(new int[] { 0, 0, 0, 0, 2, 0 }, tally(1).hits);
        assertArrayEquals(new int[] { 0, 0, 0, 0, 3, 0 }, tally(1).totals);
        assertEquals("67", tally(1).percentFields[4].lines[0]);
        // Returns to page 0, stage 0 so that later tests start from the first page.
        play(0, 0);
    }

    @Test
    public void onlyTheMainButtonMovesAPiece() throws Exception {
        PuzzleBoard board = play(0, 0);
        Piece piece = board.pieces[0];
        // One pixel inside the piece's bounds, so the press lands on the piece.
        int x = piece.boundsX + 1, y = piece.boundsY + 1;
        // A right-button press and drag must leave the piece at its start.
        Screens.mouse(board, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK, x, y, MouseEvent.BUTTON3);
        Screens.mouse(board, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON3_DOWN_MASK, 500, 300, MouseEvent.NOBUTTON);
        assertEquals(piece.startX, board.pieces[0].x);
    }

    /** A new round on the stage: every piece back in the store, and a rule drawn for the (left) circle. */
    static void assertNewRound(PuzzleBoard board, int stage) {
        assertEquals(stage, board.stage);
        for (Piece piece : board.pieces)
            assertFalse(piece.placed);
        // At least one left-circle limit falls under its no-limit threshold, meaning a rule was
        // drawn.
        assertTrue(board.colorLimit < 4 || board.sizeLimit < 2 || board.patternLimit < 3);
    }

    @Test
    public void choosingAStageStartsARoundWithARule() throws Exception {
        PuzzleBoard board = play(0, 0);
        // The rule is cleared first, so the new-round check can only pass if choosing the stage
        // draws a fresh rule.
        rule(board, -1, -1, -1, -1, -1, -1);
        assertTrue(stays(board, p -> true, 380, 165));
        board = play(0, 1);
        assertNewRound(board, 1);
    }

    @Test
    public void placingAllPiecesStartsANewRoundOnTheSameStage() throws Exception {
        PuzzleBoard board = play(0, 1);
        rule(board, -1, -1, -1, -1, -1, -1);
        // Marks 23 pieces placed by hand, so dropping piece 0 in the right circle completes the
        // board. The restart shows as a different Piece in slot 0.
        for (int i = 1; i < 24; i++)
            board.pieces[i].placed = true;
        Piece last = board.pieces[0];
        Screens.move(board, last, 495, 165);
        assertNotSame(last, board.pieces[0]);
        assertNewRound(board, 1);
    }

    @Test
    public void oneCircleHoldsWhatHasTheAttributeAndOnlyThat() throws Exception {
        PuzzleBoard board = play(0, 0);
        rule(board, -1, 0, -1, -1, -1, -1);
        // 380, 165 is the circle's centre as these tests use it; 120 px to the right leaves the
        // piece across the edge, which is wrong.
        assertFalse("across the edge", stays(board, p -> p.size == 4, 380 + 120, 165));
        assertFalse("small outside", stays(board, p -> p.size == 4, 550, 300));
        assertTrue("large outside", stays(board, p -> p.size == 8, 550, 300));
        assertFalse("large inside", stays(board, p -> p.size == 8, 380, 165));
        assertTrue("small inside", stays(board, p -> p.size == 4, 380, 165));
        assertFalse("back to the store", stays(board, p -> p.size == 4, 100, 100));
        // A large piece is 32 px across, so centring it at 481, 261 puts its top-left corner at
        // 465, 245. A piece with only that corner inside is not held.
        assertFalse("only its top-left corner inside", stays(board, p -> p.size == 8, 481, 261));
    }

    @Test
    public void twoCirclesEachHoldTheirOwnAttribute() throws Exception {
        PuzzleBoard board = play(0, 1);
        // The left circle asks for pattern 0 and the right circle for pattern 1.
        rule(board, -1, -1, 0, -1, -1, 1);
        assertTrue("left", stays(board, p -> p.pattern == 0, 265, 165));
        assertFalse("left", stays(board, p -> p.pattern == 1, 265, 165));
        assertTrue("right", stays(board, p -> p.pattern == 1, 495, 165));
        assertFalse("right", stays(board, p -> p.pattern == 0, 495, 165));
        assertFalse("outside", stays(board, p -> p.pattern == 1, 380, 300));
        assertTrue("outside", stays(board, p -> p.pattern == 2, 380, 300));
        assertFalse("only its top-left corner in the left", stays(board, p -> p.pattern == 2 && p.size == 8, 346, 251));
    }

    @Test
    public void overlappingCirclesHoldBothAttributesInTheirIntersection() throws Exception {
        PuzzleBoard board = play(0, 2);
        // The left circle takes colour 2 and the right takes pattern 0. 375, 165 lies in both
        // circles, 250 in the left only, and 500 in the right only.
        rule(board, 2, -1, -1, -1, -1, 0);
        assertTrue("both", stays(board, p -> p.color == 2 && p.pattern == 0, 375, 165));
        assertFalse("both", stays(board, p -> p.color == 2 && p.pattern != 0, 375, 165));
        assertTrue("left only", stays(board, p -> p.color == 2 && p.pattern != 0, 250, 165));
        assertFalse("left only", stays(board, p -> p.color == 2 && p.pattern == 0, 250, 165));
        assertTrue("right only", stays(board, p -> p.color != 2 && p.pattern == 0, 500, 165));
        assertFalse("right only", stays(board, p -> p.color != 2 && p.pattern != 0, 500, 165));
        assertFalse("only its top-left corner in the right", stays(board, p -> p.color != 2 && p.pattern != 0 && p.size == 8, 511, 251));
    }

    /** The attributes that a rule limits: "c", "s" or "p" with the value, for the (left) circle and the right one. */
    static String limits(PuzzleBoard b, boolean alt) {
        int c = alt ? b.altColorLimit : b.colorLimit, s = alt ? b.altSizeLimit : b.sizeLimit,
            p = alt ? b.altPatternLimit : b.patternLimit;
        // Each limited attribute adds a letter and a digit, so a rule on exactly one attribute
        // gives length 2.
        return (c < 4 ? "c" + c : "") + (s < 2 ? "s" + s : "") + (p < 3 ? "p" + p : "");
    }

    @Test
    public void chooseTargetsDrawsOneAttributeForEachCircle() {
        PuzzleBoard board = page(0).board;
        for (int stage = 0; stage < 3; stage++) {
            board.stage = stage;
            for (int i = 0; i < 200; i++) {
                board.chooseTargets();
                String left = limits(board, false), right = limits(board, true);
                assertEquals(2, left.length());
                if (stage == 0)
                    assertEquals("", right);
                else {
                    assertEquals(2, right.length());
                    // On stage 1 both circles limit the same attribute, and on stage 2 different
                    // ones; in both cases the two rules differ.
                    assertEquals(stage == 1, left.charAt(0) == right.charAt(0));
                    assertNotEquals(left, right);
                }
            }
        }
        // This test sets the stage field directly without clicking, so it puts stage 0 back.
        board.stage = 0;
    }
}
