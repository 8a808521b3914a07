/*
 * Holds the settings for one background: two picture URLs, word and hint colors, a hint title and
 * content, a type face, a font name and five int values. Every member is a plain getter or setter
 * with no checks or conversion, so whatever a caller stores comes back unchanged. Strings read as
 * null and ints as 0 until they are set.
 */
package brabelix.bean;

/**
 * 背景图片及文字样式的bean class
 *
 */
public class BackgroundBean{
	/**
	 * Public, unlike the other fields, so callers can write it directly as well as through
	 * setType; both paths reach the same field.
	 */
	public  String type;
	private String picMUrl;
	private String picBUrl;
	private String wordColor;
	private String hintTitle;
	private String hintContent;
	/**
	 * An int that was never set reads 0, so a stored 0 cannot be told apart from no value.
	 */
	private int startX;
	private int startY;
	private int startW;
	private int startH;
	private int startSize;
	private String hintColor;
	private String typeFace;

	private String fontName;

	public String getHintTitle() {
		return hintTitle;
	}

	public void setHintTitle(String hintTitle) {
		this.hintTitle = hintTitle;
	}

	public String getHintContent() {
		return hintContent;
	}

	public void setHintContent(String hintContent) {
		this.hintContent = hintContent;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPicMUrl() {
		return picMUrl;
	}

	public void setPicMUrl(String picMUrl) {
		this.picMUrl = picMUrl;
	}

	public String getPicBUrl() {
		return picBUrl;
	}

	public void setPicBUrl(String picBUrl) {
		this.picBUrl = picBUrl;
	}

	public String getWordColor() {
		return wordColor;
	}

	public void setWordColor(String wordColor) {
		this.wordColor = wordColor;
	}

	public int getStartX() {
		return startX;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public int getStartY() {
		return startY;
	}

	public void setStartY(int startY) {
		this.startY = startY;
	}

	public int getStartW() {
		return startW;
	}

	public void setStartW(int startW) {
		this.startW = startW;
	}

	public int getStartH() {
		return startH;
	}

	public void setStartH(int startH) {
		this.startH = startH;
	}

	public int getStartSize() {
		return startSize;
	}

	public void setStartSize(int startSize) {
		this.startSize = startSize;
	}

	public String getHintColor() {
		return hintColor;
	}

	public void setHintColor(String hintColor) {
		this.hintColor = hintColor;
	}

	public String getTypeFace() {
		return typeFace;
	}

	public void setTypeFace(String typeFace) {
		this.typeFace = typeFace;
	}
}
