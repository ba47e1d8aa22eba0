/*
 * Lays components out left to right in a single row, each at its preferred width with gap pixels
 * between neighbours. The gap, the alignment strings, the per-component constraints and the anchor
 * computation all come from VerticalLayout. preferredLayoutSize sums the widths and takes the
 * tallest height. layoutContainer calls it, clips the result to the parent's size, anchors the
 * row, then places each component by its constraint.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

/**
 * Lays out the components of a container in a single row, each at its
 * preferred width, separated by a fixed gap: the row counterpart of
 * VerticalLayout, taking the same alignment and constraints.
 */
public class FlowLayoutX extends VerticalLayout {

   public FlowLayoutX(String alignment) {
	super(alignment);
   }


   public Dimension preferredLayoutSize(Container parent) {
	int sumw = 0, maxh = 0;
	for (int i = 0; i < parent.getComponentCount(); i++) {
	   Dimension d = parent.getComponent(i).getPreferredSize();
	   sumw += d.width;
	   maxh = Math.max(maxh, d.height);
	}
	Insets insets = parent.getInsets();
	// For n components there are n - 1 gaps: three 20-px components with gap 5 give 70 plus the
	// side insets.
	return new Dimension(insets.left + insets.right + (gap * (parent.getComponentCount() - 1)) + sumw,
		insets.top + insets.bottom + maxh);
   }


   public void layoutContainer(Container parent) {
	Insets insets = parent.getInsets();
	Dimension parent_size = parent.getSize();
	Dimension preferred = preferredLayoutSize(parent);
	// The row's inner area is the smaller of what it wants and what the parent has, less the
	// insets. A narrow parent therefore moves the anchor but never narrows a component, whose
	// width stays d.width.
	int w = Math.min(preferred.width, parent_size.width) - insets.left - insets.right;
	int h = Math.min(preferred.height, parent_size.height) - insets.top - insets.bottom;
	Point anchor = computeAnchorPoint(insets, parent_size.width, parent_size.height, w, h);
	for (int i = 0; i < parent.getComponentCount(); i++) {
	   Component c = parent.getComponent(i);
	   Dimension d = c.getPreferredSize();
	   int height = Math.min(d.height, h);
	   int j = components.indexOf(c);
	   // A component added with no constraint is treated as strings[0], which stretches it to the
	   // full row height h.
	   String hint = j != -1 ? (String) constraints.elementAt(j) : strings[0];
	   if (hint.equals(strings[0]))
		c.setBounds(anchor.x, anchor.y, d.width, h);
	   else if (hint.equals(strings[2]))
		c.setBounds(anchor.x, anchor.y, d.width, height);
	   else if (hint.equals(strings[1]))
		c.setBounds(anchor.x, anchor.y + h - height, d.width, height);
	   else
		c.setBounds(anchor.x, anchor.y + (h - height) / 2, d.width, height);
	   anchor.x += d.width + gap;
	}
   }
}
