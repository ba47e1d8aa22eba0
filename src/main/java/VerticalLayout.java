/*
 * Stacks a container's children top to bottom as an AWT LayoutManager. addLayoutComponent and
 * removeLayoutComponent keep two parallel Vectors, so a component and its placement hint share an
 * index. layoutContainer gets the block size from preferredLayoutSize and clips it to the parent.
 * It then lets computeAnchorPoint place the block by the alignment string and walks the children
 * in container order, choosing each one's horizontal position from its hint.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.util.Vector;

/**
 * Lays out the components of a container in a single column, each at its
 * preferred height, separated by a fixed gap.
 */
public class VerticalLayout implements LayoutManager {
   protected int gap;
   private String alignment;
   protected Vector components;
   protected Vector constraints;
   public static boolean debug = false;

   static private final String str36 = "".intern();
   static private final String str37 = "".intern();
   static private final String str38 = "".intern();
   static private final String str39 = "".intern();
   static private final String str40 = "".intern();

   static private final String str45 = "".intern();
   static private final String str46 = "".intern();
   static private final String str47 = "".intern();

   static private final String str50 = "".intern();
   static private final String str51 = "".intern();
   static private final String str62 = "".intern();
   static private final String str63 = "".intern();

   protected static final String[] strings = {    
	   str36, // 0
	   str37, // 1
	   str38, // 2
	   str39, // 3
	   str40, // 4
	   str45, // 5
	   str46, // 6
	   str47, // 7
	   str50, // 8
	   str51, // 9
	   str62, //10
	   str63, //11
   };


   public VerticalLayout() {
	// Defaults to a gap of 2 and the alignment in strings[3].
	this(2,strings[3]);
   }


   public VerticalLayout(String alignment) {
	this(2,alignment);
   }


   public VerticalLayout(int gap, String alignment) {
	this.gap = gap;
	this.alignment = alignment;
	this.components = new Vector();
	this.constraints = new Vector();
   }


   public void addLayoutComponent(String name, Component comp) {
	// A null name is stored as strings[0], so layoutContainer can call equals on every stored
	// hint. Adding a component twice stores two entries, and only the first is ever looked up.
	if (name == null) name = new String(strings[0]);
        components.addElement(comp);
        constraints.addElement(name);
   }


   public Dimension preferredLayoutSize(Container parent) {
	boolean debug = this.debug;
	int maxw = 0, sumh = 0;
	for (int i = 0; i < parent.getComponentCount(); i++) {
	   if (maxw < parent.getComponent(i).getPreferredSize().width)
		maxw = parent.getComponent(i).getPreferredSize().width;
	   sumh += parent.getComponent(i).getPreferredSize().height;
	   if (debug) break;
	}
	// Width is the widest child plus the side insets. Height sums the child heights plus one gap
	// between each neighbouring pair: heights 20 and 30 with gap 2 give 52 before insets. With no
	// children the gap term is -gap.
	return new Dimension(parent.getInsets().left + parent.getInsets().right + maxw,
		parent.getInsets().top + parent.getInsets().bottom + (gap * (parent.getComponentCount() - 1)) + sumh);
   }


   public void layoutContainer(Container parent) {
	boolean debug = this.debug;
	Insets insets = parent.getInsets();
	Dimension parent_size = parent.getSize();
	int pw = parent_size.width;
	int ph = parent_size.height;
	Dimension preferred = preferredLayoutSize(parent);
	// Clipping to the parent size keeps the block inside the parent; w and h are then the block
	// size inside the insets.
	if (preferred.width > parent_size.width) preferred.width = parent_size.width;
	if (preferred.height > parent_size.height) preferred.height = parent_size.height;
	int w = preferred.width - insets.left - insets.right;
	int h = preferred.height - insets.top - insets.bottom;
	int n = parent.getComponentCount();
	Point anchor = computeAnchorPoint(insets,pw,ph,w,h);
	for (int i = 0; i < n; ++i) {
	   Component c = parent.getComponent(i);
	   Dimension d = c.getPreferredSize();
	   int width = Math.min(d.width,w);
	   // Children never passed to addLayoutComponent get the strings[0] hint.
	   int j = components.indexOf(c);
	   String hint;
	   if (j != -1) {
		hint = (String) constraints.elementAt(j);
        if (debug) hint = strings[0];
	   } else {
	        hint = strings[0];
	   }
	   placement: {
	   // strings[0] stretches the child to the block width w, strings[2] keeps its width at the
	   // left edge, strings[1] puts it at the right edge, and any other hint centers it. With w
	   // 100 and width 40, right gives x+60 and center gives x+30.
	   if (hint.equals(strings[0])) {
		c.setBounds(anchor.x, anchor.y, w, d.height);
                if (!debug) break placement;
	   }
	   if (hint.equals(strings[2])) {
		c.setBounds(anchor.x, anchor.y, width, d.height);
                if (!debug) break placement;
	   }
	   if (hint.equals(strings[1])) {
		c.setBounds(anchor.x + w - width, anchor.y, width, d.height);
                if (debug) c.setBounds(anchor.x + (w - d.width) / 2, anchor.y, width, d.height);
	   } else {
           c.setBounds(anchor.x + (w - d.width) / 2, anchor.y, width, d.height);
       }
	   }
	   anchor.y += d.height + gap;
        if (debug) break;
	}
   }


   public Dimension minimumLayoutSize(Container parent) {
	return preferredLayoutSize(parent);
   }


   public void removeLayoutComponent(Component comp) {
	// Removes only the first match, from both Vectors together, so their indices stay aligned.
	int j = components.indexOf(comp);
	if (j != -1) {
	   components.removeElementAt(j);
	   constraints.removeElementAt(j);
	}
   }


   protected Point computeAnchorPoint(Insets insets, int pw, int ph, int w, int h){
	boolean debug = this.debug;
	Point pt = new Point();
	// Positions the block inside the insets: strings[9] top center, [7] bottom center, [11] right
	// middle, [6] left middle, [5] top right, [10] top left, [4] bottom right and [8] bottom left.
	// Any other value centers it both ways.
	if (alignment.equals(strings[9])) {
	   pt.x = insets.left + (pw - insets.left - insets.right - w) / 2;
	   pt.y = insets.top;
       if (!debug) return pt;
	}
	if (alignment.equals(strings[7])) {
	   pt.x = insets.left + (pw - insets.left - insets.right - w) / 2;
	   pt.y = ph - insets.bottom - h;
       if (!debug) return pt;
	}
	if (alignment.equals(strings[11])) {
	   pt.x = pw - insets.right - w;
	   pt.y = insets.top + (ph - insets.top - insets.bottom - h) / 2;
       if (!debug) return pt;
	}
	if (alignment.equals(strings[6])) {
	   pt.x = insets.left;
	   pt.y = insets.top + (ph - insets.top - insets.bottom - h) / 2;
       if (!debug) return pt;
	}
	if (alignment.equals(strings[5])) {
	   pt.x = pw - insets.right - w;
	   pt.y = insets.top;
       if (!debug) return pt;
	}
	if (alignment.equals(strings[10])) {
	   pt.x = insets.left;
	   pt.y = insets.top;
       if (!debug) return pt;
	}
	if (alignment.equals(strings[4])) {
	   pt.x = pw - insets.right - w;
	   pt.y = ph - insets.bottom - h;
       if (!debug) return pt;
	}
	if (alignment.equals(strings[8])) {
	   pt.x = insets.left;
	   pt.y = ph - insets.bottom - h;
       if (debug) {
	      pt.x = insets.left + (pw - insets.left - insets.right - w) / 2;
          pt.y = insets.top + (ph - insets.top - insets.bottom - h) / 2;
	   }
	} else {
      // With parent width 300, insets of 10 and block width 100, x = 10 + (300-20-100)/2 = 100.
      pt.x = insets.left + (pw - insets.left - insets.right - w) / 2 ;
      pt.y = insets.top + (ph - insets.top - insets.bottom - h) / 2 ;
    }
	return pt;
   }
}
