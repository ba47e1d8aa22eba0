/*
 * Applet, also runnable through main, that shows a loading screen and then builds a two-page shape
 * interface. init reads parameters and adds a LoadingCanvas, which calls setIconImages back with
 * the loaded images. That method lays out a selector, two card pages, navigation and controls, and
 * may start a Recorder. actionPerformed switches cards when the selection changes. handleSelection
 * turns moves into sequencer steps and records shape codes while recording is active.
 */
import java.applet.Applet;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

public class ShapeSorter extends Applet
	implements IconHolder, ActionListener
{
	/**
	 * The card names and mode labels come from the strings table; labels is indexed by the
	 * selector's index.
	 */
	private final String firstCardKey;
	private final String secondCardKey;
	private final String[] labels;
	private ImageSelector selector;
	private int selectedIndex;
	private Label modeLabel, titleLabel;
	private Panel cardPanel;
	private CardLayout cardLayout;
	private SquarePanel firstPage;
	private CirclePanel secondPage;
	private SequenceView sequencer;
	private Recorder recorder;
	private static boolean standalone;
	private static final String[] imageNames;
	/**
	 * Static, so every instance shares it; main fills it before building the shell, and init reads
	 * it only while it is still null.
	 */
	private static Hashtable parameters;
	private static final String[] strings = {
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare(""))
	};

	static
	{
		standalone = false;
		imageNames = (new String[] { decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) });
	}

	public ShapeSorter()
	{
		firstCardKey = strings[2];
		secondCardKey = strings[3];
		labels = (new String[] { strings[1], strings[0] });
		selectedIndex = 0;
	}

	public void init()
	{
		// If the reader returns null, the JVM exits, so nothing after this runs without
		// parameters.
		if(parameters == null)
			parameters = ParameterReader.read(this);
		if(parameters == null)
			System.exit(1);
		setBackground(Color.white);
		Image image = createImage(350, 200);
		// The applet serves as both the IconHolder and the Applet that resolves image paths, so
		// the loader calls setIconImages here when it finishes.
		LoadingCanvas loadingCanvas = new LoadingCanvas(imageNames, image, this, this);
		loadingCanvas.setSize(350, 200);
		add(loadingCanvas);
		validate();
		repaint();
	}

	public void setIconImages(Image images[])
	{
		int skip = PuzzleBoard.skipFlag;
		removeAll();
		
		NamedStringList lists[] = new NamedStringList[2];
		lists[0] = new NamedStringList(strings[10]);
		lists[0].addItem(strings[12]);
		lists[0].addItem(strings[13]);
		lists[0].addItem(strings[16]);
		lists[1] = new NamedStringList(strings[7]);
		lists[1].addItem(strings[12]);
		lists[1].addItem(strings[5]);
		lists[1].addItem(strings[13]);
		lists[1].addItem(strings[4]);
		lists[1].addItem(strings[16]);
		lists[1].addItem(strings[18]);
		sequencer = new SequenceView(lists, 200, strings[6], this, this);
		int j = 0;
		// Images are used in order: the first two are selector icons and the next three are shared
		// by both pages, so at least five are needed.
		Image selectorImages[] = new Image[2];
		selectorImages[0] = images[j++];
		selectorImages[1] = images[j++];
		
		Image pageImages[] = new Image[3];
		pageImages[0] = images[j++];
		pageImages[1] = images[j++];
		pageImages[2] = images[j++];
		Font font = new Font(getFont().getName(), Font.BOLD, getFont().getSize() + 4);
		setFont(font);

		cardPanel = new Panel(cardLayout = new CardLayout());
		cardPanel.add(firstCardKey, firstPage = new SquarePanel(this));
		cardPanel.add(secondCardKey, secondPage = new CirclePanel(this));
		cardLayout.show(cardPanel, firstCardKey);
		firstPage.setup(getFont(), pageImages);
		secondPage.setup(getFont(), pageImages);
		selector = new ImageSelector(selectorImages, selectedIndex, false);
		selector.addActionListener(this);
		modeLabel = new Label(labels[selectedIndex], Label.CENTER);
		modeLabel.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

		titleLabel = new Label(strings[20], Label.CENTER);
		titleLabel.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
		Panel selectPanel = new Panel(new VerticalLayout());
		Panel iconPanel = new Panel(new FlowLayout());
		iconPanel.add(selector);

		selectPanel.add(new Label(" "));
		selectPanel.add(strings[19], iconPanel);
		selectPanel.add(modeLabel);
		selectPanel.add(titleLabel);
		Panel outerSelectPanel = new Panel(new FlowLayoutX(strings[17]));
		outerSelectPanel.add(strings[15], selectPanel);
		outerSelectPanel.add(strings[8], cardPanel);

		Panel navPanel = new Panel(new FlowLayoutX(strings[17]));
		navPanel.add(strings[15], new NavPanel(sequencer));
		navPanel.add(strings[8], new ControlPanel(this));
		setLayout(new VerticalLayout(strings[17]));
		add(strings[11], outerSelectPanel);
		add(strings[11], navPanel);
		int k = 0;
		while(k < ParameterKeys.names.length) 
		{
			System.out.println(ParameterKeys.names[k] + strings[14] + getParameter(ParameterKeys.names[k]));
			k++;
			if(skip != 0) break;
		}
		// Recording starts only when the sixth key parses as true; three of the other values go
		// through Integer.parseInt, which throws NumberFormatException if they are missing or
		// non-numeric.
		if(getParameter(ParameterKeys.names[5]) != null && Boolean.parseBoolean(getParameter(ParameterKeys.names[5])))
		{
			recorder = new Recorder(getParameter(ParameterKeys.names[2]), Integer.parseInt(getParameter(ParameterKeys.names[3])), getParameter(ParameterKeys.names[4]), Integer.parseInt(getParameter(ParameterKeys.names[1])), Integer.parseInt(getParameter(ParameterKeys.names[0])));
			recorder.start(this, strings[9]);
		}
		validate();
	}

	public String getParameter(String name)
	{
		// Keys that ParameterKeys marks as applet keys go to Applet.getParameter; any other key is
		// looked up in the static table, which must already be filled.
		return ParameterKeys.isAppletKey(name) ? super.getParameter(name) : (String)parameters.get(name);
	}

	public void actionPerformed(ActionEvent event)
	{
		// In standalone mode each event first passes through EventFilter, and blocked events are
		// dropped.
		if(standalone && EventFilter.isBlocked(event))
			return;
		if(event.getSource() == selector)
		{
			// Cards switch, and the shown board is reset to its initial state, only when the
			// selection actually changes; with the skip flag zero, the break skips the second
			// check.
			pageSwitch:
			{
				if(selector.getSelectedIndex() == 0 && selectedIndex != 0)
				{
					cardLayout.show(cardPanel, firstCardKey);
					firstPage.board.setState(firstPage.board.initialState);
					firstPage.board.refresh();
					if(PuzzleBoard.skipFlag == 0)
						break pageSwitch;
				}
				if(selector.getSelectedIndex() == 1 && selectedIndex != 1)
				{
					cardLayout.show(cardPanel, secondCardKey);
					secondPage.board.setState(secondPage.board.initialState);
					secondPage.board.refresh();
				}
			}
			selectedIndex = selector.getSelectedIndex();
			modeLabel.setText(labels[selectedIndex]);
			validate();
		}
	}

	/**
	 * Move 0 presses and move 2 releases a step. On page 0 that step is stage itself; otherwise it
	 * is 3 + 2 * stage (stage 1 gives 5). Move 1 presses 4 + 2 * stage on page 1 (stage 2 gives
	 * 8), and other moves there release it. Every path flushes the recorder before leaving.
	 */
	public void handleSelection(int move, int stage)
	{
		int skip = PuzzleBoard.skipFlag;
		if(move == 0 || move == 2)
		{
			if(selector.getSelectedIndex() == 0)
			{
				if(move == 0)
				{
					sequencer.press(stage);
					if(skip != 0)
						sequencer.release(stage);
				} else
				{
					sequencer.release(stage);
				}
				// Recording needs both a recorder and an active sequencer; the pressed argument is
				// move == 0.
				if(isReady())
				{
					recorder.record(shapeCode(stage, true), move == 0, 5);
					if(skip == 0)
					{
						flushRecorder();
						return;
					}
				} else
				{
					flushRecorder();
					return;
				}
			}
			if(move == 0)
			{
				sequencer.press(3 + 2 * stage);
				if(skip != 0)
					sequencer.release(3 + 2 * stage);
			} else
			{
				sequencer.release(3 + 2 * stage);
			}
			if(isReady())
			{
				recorder.record(shapeCode(stage, true), move == 0, 5);
				if(skip == 0)
				{
					flushRecorder();
					return;
				}
			} else
			{
				flushRecorder();
				return;
			}
		}
		if(selector.getSelectedIndex() == 1)
		{
			if(move == 1)
			{
				sequencer.press(4 + 2 * stage);
				if(skip != 0)
					sequencer.release(4 + 2 * stage);
			} else
			{
				sequencer.release(4 + 2 * stage);
			}
			if(isReady())
			{
				recorder.record(shapeCode(stage, false), move == 1, 5);
				if(skip != 0)
					System.out.println(strings[21]);
			}
		} else
		{
			System.out.println(strings[21]);
		}
		flushRecorder();
	}

	public void flushRecorder()
	{
		if(recorder != null)
			recorder.flush();
	}

	private boolean isReady()
	{
		return recorder != null && sequencer != null && sequencer.isActive();
	}

	/**
	 * Page 0 maps stages 0 to 2 to 185-187 whatever the flag. Otherwise each stage maps to a pair,
	 * and true picks the odd code, so stage 1 gives 191 or 190. Any other stage prints a message
	 * and yields -1.
	 */
	private int shapeCode(int i, boolean flag)
	{
		if(selector.getSelectedIndex() == 0)
		{
			switch(i)
			{
			case 0:
				return 185;

			case 1:
				return 186;

			case 2:
				return 187;

			default:
				if(PuzzleBoard.skipFlag != 0)
					break;
				System.out.println(strings[22]);
				return -1;
			}
		}
		switch(i)
		{
		case 0:
			return flag ? 189 : 188;

		case 1:
			return flag ? 191 : 190;

		case 2:
			return flag ? 193 : 192;
		}
		System.out.println(strings[22]);
		return -1;
	}

	public static void main(String args[])
	{
		// standalone is set before construction so that actionPerformed filters events; the
		// parameters go into the static table shared with init.
		standalone = true;
		ShapeSorter shapesorter = new ShapeSorter();
		new ShellPanel(parameters = ParameterReader.read(shapesorter), shapesorter, EventFilter.create(shapesorter)).validate();
	}

	/**
	 * Copies the string's characters and, for a one-character string only, XORs that character
	 * with 10 before decode applies its keys.
	 */
	private static char[] prepare(String s)
	{
		char chars[] = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 10;
		return chars;
	}

	/**
	 * The same position-keyed XOR as in LoadingCanvas, with its own five keys.
	 */
	private static String decode(char chars[])
	{
		int i = chars.length;
		char buffer[] = chars;
		for(int j = 0; i > j; j++)
		{
			int key;
			switch(j % 5)
			{
			case 0:
				key = 126;
				break;

			case 1:
				key = 115;
				break;

			case 2:
				key = 115;
				break;

			case 3:
				key = 91;
				break;

			default:
				key = 10;
				break;
			}
			buffer[j] ^= key;
		}

		return new String(buffer).intern();
	}

}
