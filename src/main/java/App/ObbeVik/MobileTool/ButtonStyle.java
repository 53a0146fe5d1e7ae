/*
 * Plain holder for a text style: font name, colour, size, and bold, italic, shadow and underline
 * flags, all public and set by the constructor.
 */
package App.ObbeVik.MobileTool;

/**
 * The text style of the desktop panels and of a sample button.
 */
public class ButtonStyle
{
	public String fontName;
	public int fontColor;
	public int fontSize;
	public boolean isBold, isItalic, isShadow, isUnderline;

	public ButtonStyle(String fontName, int fontColor, int fontSize, boolean isBold, boolean isItalic, boolean isShadow, boolean isUnderline)
	{
		this.fontName = fontName;
		this.fontColor = fontColor;
		this.fontSize = fontSize;
		this.isBold = isBold;
		this.isItalic = isItalic;
		this.isShadow = isShadow;
		this.isUnderline = isUnderline;
	}
}
