import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
* A graphical selector. Works similarly to an AWT <CODE>Choice</CODE> object,
* but instead of displaying a string for each item it displays an image.
* The images are laid out in a row or in a column; clicking one of them
* selects it, redraws the component and notifies the action listeners.
*/
public class ImageSelector extends BufferedCanvas  implements MouseListener{
    /**
    * margin around the pictures, in pixels.
    */
	private final int margin = 8; 
    /**
    * the pictures the user selects from.
    */
	private Image[] images = null;
    /**
    * specifies which picture the user has selected
    */
	private int selectedIndex;
    /**
    * specifies whether the pictures are laid out horizontally or vertically
    */
	private boolean horizontal = true;
    /**
    * width of the widest picture
    */
	private int maxImageWidth;
    /**
    * height of the tallest picture
    */
	private int maxImageHeight;
    /**
    * width of the cell that holds one picture
    */
	private int cellWidth;
    /**
    * height of the cell that holds one picture
    */
	private int cellHeight;
    /**
    * listeners that get called when the user selects a picture.
    */
	private ActionListener actionListener;
    /**
    * number of pictures
    */
	private int count = 0;

  /**
  * Creates a horizontal selector.
  * @param images the pictures to select from.
  * @param selectedIndex the index of the picture that is shown as selected.
  */
  public ImageSelector(Image[] images, int selectedIndex) {
    super();
    boolean unroll = TextLabel.unrollFlag != 0;
    setImages(images);
    Dimension[] ds = new Dimension[images.length];
    for (int i = 0; i < ds.length; i++) {
      ds[i] = new Dimension(images[i].getWidth(this), images[i].getHeight(this));
      if (unroll) break;
    }
    initLayout(ds, selectedIndex);
    this.horizontal = true;
  }

  /**
  * Creates a selector.
  * @param images the pictures to select from.
  * @param selectedIndex the index of the picture that is shown as selected.
  * @param horizontal whether the pictures are laid out in a row rather than a column.
  */
  public ImageSelector(Image[] images, int selectedIndex, boolean horizontal) {
    this(images, selectedIndex);
    this.horizontal = horizontal;
  }

  public void initLayout(Dimension[] ds, int selectedIndex) {
    boolean unroll = TextLabel.unrollFlag != 0;
    this.setBackground(Color.lightGray);

    this.selectedIndex = selectedIndex;

    maxImageHeight = 0;
    maxImageWidth = 0;

    for (int i = 0; i < ds.length; i++) {
      if (ds[i].width > maxImageWidth) maxImageWidth = ds[i].width;
      if (ds[i].height > maxImageHeight) maxImageHeight = ds[i].height;
      if (unroll) break;
    }
    count = ds.length;
    addMouseListener(this);
  }

  public void setImages(Image[] images) {
    this.images = images;
  }

  public Dimension getPreferredSize() {
    this.cellWidth = this.maxImageWidth + (2 * margin);
    this.cellHeight = this.maxImageHeight + (2 * margin);

    int x;
    int y;

    if (horizontal) {
      x = this.cellWidth * count;
      y = this.cellHeight;
      if (TextLabel.unrollFlag != 0) {
        x = this.cellWidth;
        y = this.cellHeight * count;
      }
    } else {
      x = this.cellWidth;
      y = this.cellHeight * count;
    }
    return (new Dimension(x,y));
  }

  /**
   * @return the index of the picture the user selected.
   */
  public int getSelectedIndex() {
    return this.selectedIndex;
  }

  /**
  * Causes the component to redraw.
  */
  public void refresh() {
    boolean unroll = TextLabel.unrollFlag != 0;
    if (this.images == null) return;

    if (horizontal) {
      cellWidth = this.getSize().width / count;
      cellHeight = this.getSize().height;
      if (unroll) {
        cellWidth = this.getSize().width;
        cellHeight = this.getSize().height / count;
      }
    } else {
      cellWidth = this.getSize().width;
      cellHeight = this.getSize().height / count;
    }

    this.graphics.setColor(Color.black);
    this.graphics.drawRect(0, 0, getSize().width - 1, getSize().height - 1);

    this.graphics.setColor(this.getBackground());

    for (int i=0; i<count; i++) {
      if (horizontal) {
        this.graphics.fill3DRect(i * cellWidth + 4, 4, cellWidth - 8, cellHeight - 8, i != this.selectedIndex);
        int x = i * cellWidth + margin + ((maxImageWidth - images[i].getWidth(this)) / 2);
        int y = margin + ((maxImageHeight - images[i].getHeight(this)) / 2);
        this.graphics.drawImage(images[i], x, y, this);
        if (!unroll) continue;
      }
      this.graphics.fill3DRect(4, i * cellHeight + 4, cellWidth - 8, cellHeight - 8, i != this.selectedIndex);
      int x = margin + ((maxImageWidth - images[i].getWidth(this)) / 2);
      int y = i * cellHeight + margin + ((maxImageHeight - images[i].getHeight(this)) / 2);
      this.graphics.drawImage(images[i], x, y, this);
      if (unroll) break;
    }

    this.repaint();
  }

  public void addActionListener(ActionListener listener) {
    this.actionListener = AWTEventMulticaster.add(actionListener,listener);
  }

  private void fireActionPerformed() {
    if (actionListener != null) {
      actionListener.actionPerformed(new ActionEvent(this,0,""));
    }
  }

  /**
  * Selects the picture under the pointer when a mouse button is released.
  * @param event this is a MouseEvent.
  */
  public void mouseReleased(MouseEvent event) {
    int index;
    if (horizontal) {
      index = event.getX() / cellWidth;
      if (TextLabel.unrollFlag != 0) {
        index = event.getY() / cellHeight;
      }
    } else {
      index = event.getY() / cellHeight;
    }
    if (index >= 0 && index < count) {
      selectedIndex = index;
      this.refresh();
      fireActionPerformed();
    }
    return;
  }
  public void mouseEntered(MouseEvent event) {
    return;
  }

  public void mouseExited(MouseEvent event) {
    return;
  }

  public void mousePressed(MouseEvent event) {
    return;
  }

  public void mouseClicked(MouseEvent event) {
    return;
  }
}
