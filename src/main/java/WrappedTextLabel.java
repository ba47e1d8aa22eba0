import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* A label that draws its text one character at a time, breaking it into
* lines that fit the width of the component. Single characters can be
* raised, lowered or drawn larger.
*/
public class WrappedTextLabel extends BufferedCanvas {

  /**
   * The font used to draw the text.
   */
  Font font;
  /**
   * text alignment: -1 left, -2 centred, -3 right.
   */
  private int alignment = -1;
  private Color textColor;
  private Color backgroundColor = Color.white;
  private int lineOffset;
  private Vector lines;
  private String text = "";
  private int yOffset = 0;
  private boolean bold = false;

  int fontSize;

  /**
   * when set, refresh lays the text out with layoutLines.
   */
  private boolean wrap = false;

  private boolean debug = false;
  /**
   * when set, layoutLines keeps the whole text on a single line.
   */
  private boolean keepAsOneLine = false;
	/**
	* characters that are drawn larger and followed by extra space.
	*/
  private char[] specialChars = new char[0];
  /**
   * width of one character cell, half the font size.
   */
  public static int charWidth;
  private static final String[] strings;

  static {
    String[] masked = { "", "", "", "", "", "" };
    String[] decoded = new String[masked.length];
    for (int n = 0; n < masked.length; n++) {
      decoded[n] = unmask(masked[n]);
    }
    strings = decoded;
    charWidth = 6;
  }

  /**
   * Reverses the XOR masking of the constant strings.
   */
  private static String unmask(String s) {
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 13;
          break;
        case 1:
          key = 124;
          break;
        case 2:
          key = 18;
          break;
        case 3:
          key = 108;
          break;
        default:
          key = 40;
          break;
      }
      cs[i] = (char) (cs[i] ^ key);
    }
    return new String(cs).intern();
  }

  /**
   * @param string is the text displayed on screen.
   * @param initing_width is the width of the label.
   * @param initing_height is the height of the label.
   */
  public WrappedTextLabel(String string, int initing_width, int initing_height) {
    super(initing_width, initing_height);
    this.lines = new Vector();
    this.text = replaceNewlines(string, 0);
    this.yOffset = 0;
    this.lineOffset = - 2 - 1;
    this.textColor = Color.black;
    this.backgroundColor = Color.white;
    this.alignment = -1;
    this.fontSize = 12;
    this.wrap = false;
  }

  /**
  * Redraws the text into the buffer.
  */
  public void refresh() {
    boolean toggle = TextLabel.unrollFlag != 0;
    // nothing to draw on yet
    if (this.graphics == null) {
      return;
    }
    if (this.backgroundColor == null) {
      this.backgroundColor = Color.white;
    }
    this.graphics.setColor(backgroundColor);

    this.graphics.fillRect(0, 0, this.getSize().width, this.getSize().height);
    // debug border
    if (debug) {
      this.graphics.setColor(Color.red);
      this.graphics.drawRect(1, 1, this.getSize().width - 2, this.getSize().height - 2);
    }

    FontMetrics fm = applyFont();

    this.graphics.setColor(this.textColor);

    if (! wrap) {
			// Split the text into lines at the marker token or where the width is exceeded.
			Vector tl = new Vector();
			String l = new String("");
			StringTokenizer st = new StringTokenizer(text, " ",  false /* return delims */);
			int offset = -3;
			while (st.hasMoreTokens())
			{
				String s = st.nextToken();
				if (s.equals(strings[0])) {
					tl.addElement(new TextLine(l, offset));
					offset = ((TextLine)tl.get(tl.size()-1)).getEndOffset();
					l = new String("");
          if (!toggle) continue;
				}
				if ((l + s + " ").length() * charWidth >= this.getSize().width)
				{
					tl.addElement(new TextLine(l, offset));
					offset = ((TextLine)tl.get(tl.size()-1)).getEndOffset();
					l = new String("" + s + " ");
          if (!toggle) continue;
				}
				l += s + " ";
        if (toggle) break;
			}
			if (! l.equals(""))
			{
				tl.addElement(new TextLine(l, offset));
			}


			int height = fm.getHeight();
			int x = 0;
	
			int nLines = tl.size();
			for (int i=0; i<nLines; i++)
			{
				TextLine t = (TextLine)tl.elementAt(i);
				CharCount[] cc = t.getChars();
	
				{
					x = 1;
					if (alignment != -1)
					{
						if (alignment == -2)
						{
							x = (this.getSize().width - (cc.length * charWidth)) / 2;
						}
						if (alignment == -3)
						{
							x = (this.getSize().width - (cc.length * charWidth));
						}
					}					   
				}
				for (int j=0; j<cc.length; j++)
				{
					int _height = fm.getHeight() + i * 25;
					Font fnt = this.graphics.getFont();
					{
						CharCount nc = cc[j];
						// type -1 is lowered, -2 is raised
						chooseFont: {
							if (nc.type == -1)
							{
								this.graphics.setFont(new Font(fnt.getName(), bold ? Font.BOLD : fnt.getStyle(), fnt.getSize() - 3));
								_height += fm.getMaxDescent();
                if (!toggle) break chooseFont;
							}
							if (nc.type == -2)
							{			
								this.graphics.setFont(new Font(fnt.getName(), bold ? Font.BOLD : fnt.getStyle(), fnt.getSize() - 3));
								_height -= fm.getAscent() / 2 - charGap(nc.character, fm);
                if (!toggle) break chooseFont;
							}
							if (isSpecialChar(nc.character))
							{
								this.graphics.setFont(new Font(fnt.getName(), bold ? Font.BOLD : fnt.getStyle(), fnt.getSize()  + 4));
                if (!toggle) break chooseFont;
							}
              this.graphics.setFont(new Font(fnt.getName(), bold ? Font.BOLD : fnt.getStyle(), fnt.getSize()));
						}
            this.graphics.drawString("" + nc.character, x, _height + yOffset);
					}

					x += charWidth;
					if (isSpecialChar(cc[j].character))
					{
						x += wideCharExtra();
					}
  				this.graphics.setFont(fnt);
          if (toggle) break;
				}
        if (toggle) break;

			}
    } else {
    		layoutLines(fm);
    		return;
    }

      this.repaint();

	}

  /**
  * Extra horizontal space after a special character.
  * @return 3
  */
  private int wideCharExtra() {
  	return 3;
  }

  /**
  * @param c the character to check.
  * @return whether the character is one of the specialChars.
  */
  private boolean isSpecialChar(char c) {
  	boolean toggle = TextLabel.unrollFlag != 0;
  	for (int i=0; i<specialChars.length; i++)
  	{
  		if (specialChars[i] == c)
  		{
  			return true;
  		}
      if (toggle) break;
  	}
  	return false;
  }

  /**
  * Draws the text split at the marker token, or as one line when keepAsOneLine is set.
  * A second line that is too wide is drawn in a smaller font.
  * @param fm metrics of the current font
  */
  private void layoutLines (FontMetrics fm) {
    boolean toggle = TextLabel.unrollFlag != 0;
  	if (debug) System.out.println(new String(strings[4] + text));
  	Vector tl = new Vector();
  	int offset = -3;
  	split: {
  		if (keepAsOneLine) {
  			tl.addElement(new TextLine(text, offset));
  			if (!toggle) break split;
  		}
  		StringTokenizer st = new StringTokenizer(text, strings[0]);
  		while (st.hasMoreTokens()) {
  			String s = st.nextToken();
  			if (debug) System.out.println(new String(strings[3] + s));
  			TextLine tmp = new TextLine(s, offset);
  			tl.addElement(tmp);
  			offset = ((TextLine)tl.get(tl.size()-1)).getEndOffset();
  			if (toggle) break;
  		}
  	}

  	int count = tl.size();
  	if (debug) System.out.println(new String(strings[5] + count));
  	int height = fm.getHeight();
  	int x = 1;


  	for (int i=0; i<count; i++)
  	{
      int oldFontSize = this.fontSize;
      //Setup font again in case autofit adjusts.
      fm = applyFont();
  		TextLine t = (TextLine)tl.elementAt(i);
  		CharCount[] cc = t.getChars();

  		if ((i == 1) && ((cc.length * charWidth) > this.getSize().width))
  		{
  			if (this.fontSize == 16)
  			{
  				this.setFontSize(12, false);
  				fm = applyFont();
  			}
  			if (this.fontSize == 20)
  			{
  				this.setFontSize(16, false);
  				if ((cc.length * charWidth) > this.getSize().width)
  				{
  					this.setFontSize(12, false);
  				}
  			}

  			fm = applyFont();
  		}

      //Setup single line properties.
  		x = 1;
  		if (alignment != -1)
  		{
  			if (alignment == -2)
  			{
  				x = (this.getSize().width - (cc.length * charWidth)) / 2;
  			}
  			if (alignment == -3)
  			{
  				x = (this.getSize().width - (cc.length * charWidth));
  			}
  		}		   

      //Draw chars on single line.
  		for (int j=0; j<cc.length; j++)
  		{
  			int _height = fm.getHeight() + i * 25;
  			Font fnt = this.graphics.getFont();
        {
    			CharCount nc = cc[j];
    			// type -1 is lowered, -2 is raised
    			chooseFont: {
    				if (nc.type == -1)
    				{
    					this.graphics.setFont(new Font(fnt.getName(), fnt.getStyle(), fnt.getSize() - 3));
    					_height += fm.getMaxDescent();
              if (!toggle) break chooseFont;
    				}
    				if (nc.type == -2)
    				{			
    					this.graphics.setFont(new Font(fnt.getName(), fnt.getStyle(), fnt.getSize() - 3));
    					_height -= fm.getAscent() / 2 - charGap(nc.character, fm);
              if (!toggle) break chooseFont;
    				}
    				if (isSpecialChar(nc.character))
    				{
    					this.graphics.setFont(new Font(fnt.getName(), fnt.getStyle(), fnt.getSize()  + 4));
    				}
    			}
    			this.graphics.drawString("" + nc.character, x, _height + yOffset);
        }
  			x += charWidth;
  			if (isSpecialChar(cc[j].character))
  			{
  				x += wideCharExtra();
  			}
  			this.graphics.setFont(fnt);
        if (toggle) break;
  		}
      this.setFontSize(oldFontSize, false);
      if (toggle) break;
  	}
  	this.repaint();
  }

  // Vertical adjustment for a raised character.
  private int charGap (char c, FontMetrics metrix) {
    int gap = 0;
    if (c == '-')
    {
      gap = metrix.getAscent() / 4;
    }
    if (WideCharChecker.isWide(c))
    {
      gap = 2;
    }
    return gap;
  }

  /**
  * Sets the label font at the current size and returns its metrics.
  */
  private FontMetrics applyFont() {
  	charWidth = this.fontSize / 2;
    this.font = new Font(strings[2], bold ? Font.BOLD : Font.PLAIN, this.fontSize);
    this.graphics.setFont(this.font);
    FontMetrics fm = graphics.getFontMetrics();
    return fm;
  }


  public void setFontSize (int _fontSize, boolean hasExampleRefreshUpdate) {
    this.fontSize = _fontSize;
    charWidth = this.fontSize / 2;
    if (hasExampleRefreshUpdate) this.refresh();
  }

  /*
      Replaces each newline character with strings[1].
  */
  protected static String replaceNewlines (String string, int length_delta) {
    boolean toggle = TextLabel.unrollFlag != 0;
    String outString = "";
    for (int i=0; i<string.length(); i++) {
      char c = string.charAt(i);
      if (c == (char)10) {
        outString += strings[1];
        length_delta += 1;
        if (!toggle) continue;
      }
      outString += c;
      if (toggle) break;
    }
    return outString;
  }






}
