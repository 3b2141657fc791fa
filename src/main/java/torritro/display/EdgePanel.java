package torritro.display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Method;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

/** The panel shows an edge's color and a checkbox with the edge's name. */
public class EdgePanel extends JPanel implements ItemListener{

	/** The labelColor of the edge. */
	private Color labelColor;	
	/** The name of the function in parent for calling it, after itemstatechange event.*/
	private static final String mname = "handleEdgeEvent";
	/** The displayed text.*/
	private String text;
	/** The whole edge description. */
	private String fullText;
	/** The labels size. */
	private int labelWidth = 40;
	private int labelHeight = 40;
	/** The edge number.*/
	private int number = 0;	
	/**
	 * The object notified on each toggle. It needs a public handleEdgeEvent(int, boolean), which
	 * is looked up by reflection on every event.
	 */
	private Object parent = null;
	
	/** The label with the edges color.*/
	private JLabel edgeColorLabel;
	/** The checkbox for defining the edges visibility.*/
	private JCheckBox edgeNameCheckBox;
	
	/**
	 * Constructor.
	 * @param labelColor The edges color
	 * @param text The edge text
	 * @param labelWidth
	 * @param labelHeight
	 * @param number The edge number.
	 * @param showNumber
	 * @param parent The EdgePanel parent 
	 */
	public EdgePanel(Color labelColor, String text, int labelWidth, int labelHeight, int number, int showNumber, Object parent) {
		this.parent = parent;
		this.labelColor = labelColor;
		this.text = text; 
		this.fullText = text;
		this.labelWidth = labelWidth;
		this.labelHeight = labelHeight;
		this.number = number;
		initComponents();
		
	}

	/** Returns the whole edge description. */
	public String getText(){
		return fullText;
	}
	
	/**
	 * Runs on every selection change, including changes made through setCheckBox. It passes the
	 * edge number and the new state to the parent.
	 */
	public void itemStateChanged(ItemEvent e){
		/* get the method with signature (int, boolean)
		 * get the parent class and use with reflection to call the method in the parent.
		 */
		try{
			Class c = parent.getClass();
			Class[] types = {int.class,boolean.class};
			Method method = c.getMethod( mname, types);
			// The boxed Integer and Boolean are unwrapped to the int and boolean parameters. An
			// exception thrown inside the handler, or a null parent, ends up in the generic catch
			// below.
			method.invoke(parent, new Integer(getNumber()), new Boolean(edgeNameCheckBox.isSelected()) );
		}
		catch(NoSuchMethodException exp){
			System.out.println( mname + " failed; Parent has no " + mname + "(int, boolean) method"  );
		}
		catch(Exception exp){ 
			System.out.println( mname + " failed; Unknown Error" );
		}
		
	}

	/**
	 * This method is called from within the constructor to
	 * intitialize the form.
	 */
	private void initComponents() {
		edgeColorLabel = new JLabel();
		edgeColorLabel.setBackground(labelColor);
		Dimension d = new Dimension(labelWidth,labelHeight);
		edgeColorLabel.setPreferredSize(d);
		// A JLabel is not opaque by default, so without this the background color would not be
		// painted.
		edgeColorLabel.setOpaque(true);
		edgeNameCheckBox = new JCheckBox();
		Font font = new Font("SansSerif",Font.PLAIN,10);  
		edgeNameCheckBox.setFont(font);

		
		// 5 and 3 are the horizontal and vertical gaps.
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 3));
		
		// add a label with the specific color
		edgeColorLabel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		add(edgeColorLabel);

		// add a checkbox with the edge text
		edgeNameCheckBox.setOpaque(false);
		// Selected before the listener is added, so building the panel does not call the parent.
		edgeNameCheckBox.setSelected(true);
		edgeNameCheckBox.setToolTipText(text);
		edgeNameCheckBox.setText(text);
		edgeNameCheckBox.addItemListener(this);
		add(edgeNameCheckBox);
		
	}
	
	/** Returns the edge number*/
	public int getNumber(){
		return number;
	}

	/**
	 * Sets the status of the edge's checkbox.
	 * @param isChecked The value for the edges checkbox's status.
	 */
	public void setCheckBox(boolean isChecked){
		edgeNameCheckBox.setSelected(isChecked);
	}
}
