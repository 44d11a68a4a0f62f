package com.fenbenia.framework;

/**
 * Base of every element of a definition file (res/raw/*.xml), read by DefinitionHandler.
 *
 * Format: each element name is a public class of this package with a public no-argument
 * constructor (an element of any other name is reported to the enclosing element as undefined, and
 * its text joins that element's own); attributes are ignored; values are the element's own text as
 * whitespace-separated tokens, points and sizes written "x,y" without spaces.
 * <DefinitionObject>
 *   <Image>KEY FILENAME.png topLeftX,topLeftY width,height anchorX,anchorY</Image>
 *   <MObject>OBJKEY
 *     <Part>PARTNAME image IMAGEKEY [IMAGEKEY ...]</Part>
 *     <Part>PARTNAME dummy width,height</Part>
 *   </MObject>
 *   <MAnimation>ANIMID
 *     <MFrame>TIME [EVENT]
 *       <PartState>PARTNAME posX,posY angle opacity scaleX scaleY frame</PartState>
 *     </MFrame>
 *   </MAnimation>
 * </DefinitionObject>
 * topLeft is the region's top-left pixel in the PNG (y down), anchor is in pixels from the
 * region's bottom-left corner. TIME is the seconds the parts take to reach this frame's pose; a
 * frame with an EVENT token is an event frame. opacity is 0..255, angle in degrees, frame an index
 * into the part's image keys or -1 to keep the current image.
 *
 * The element's own text is gathered for tokens(); the other hooks do nothing here, and
 * subclasses override the ones they need.
 */
public class DefinitionObject {
	public DefinitionObject parentDefinitionObject;
	StringBuilder text = new StringBuilder();

	public DefinitionObject() {
	}

	public void initWithParentObject(DefinitionObject parent) {
		this.parentDefinitionObject = parent;
	}

	public void definitionObjectDidInit() {
	}

	public void childDefinitionObjectDidInit(DefinitionObject child) {
	}

	// Own text, possibly in several chunks.
	public void definitionObjectDidReceiveString(String str) {
		text.append(str);
	}

	/** The element's own text as whitespace-separated tokens. */
	protected String[] tokens() {
		return text.toString().trim().split("\\s+");
	}

	// A child's text chunk.
	public void childDefinitionObject(DefinitionObject child, String str) {
	}

	public void definitionObjectDidFinishParsing() {
	}

	public void childDefinitionObjectDidFinishParsing(DefinitionObject child) {
	}

	public void undefinedElementDidStart(String name) {
	}

	public void undefinedElementDidReceiveString(String str) {
	}

	public void undefinedElementDidFinish(String name) {
	}
}
