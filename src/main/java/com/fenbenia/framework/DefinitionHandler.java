/*
 * SAX callbacks drive a cursor, currentDefinitionObject, down and up the tree. startElement
 * creates an object and descends into it, endElement runs the finish hooks and climbs to the
 * parent, and characters feeds text to the cursor. Element classes are looked up by localName,
 * which needs a namespace-aware parser such as the one ExtensionCommon sets up. The root is read
 * through getParsedData once parsing ends.
 */
package com.fenbenia.framework;

import java.lang.reflect.Constructor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a tree of DefinitionObject instances from XML. Each element name is taken as a class name
 * in com.fenbenia.framework. Nested known elements become children of the current object, and other
 * elements are reported to it as undefined.
 */
public class DefinitionHandler extends DefaultHandler {
	private DefinitionObject currentDefinitionObject;
	private Class currentClassObject;
	
	private boolean in_outertag = false;
	private boolean in_innertag = false;
	private boolean in_mytag = false;

	private boolean isCurrentElementDefined = false;
	/**
	 * Set whenever an object is created while no other object is current.
	 */
	private DefinitionObject rootDefinitionObject;
	
	public DefinitionHandler() {
		
	}

	public DefinitionObject getParsedData() {
		return this.rootDefinitionObject;
	}

	@Override
	public void startDocument() throws SAXException {
		System.out.println("start of file");
		this.isCurrentElementDefined = false;
		this.currentDefinitionObject = null;
		this.currentClassObject = null;
	}

	@Override
	public void endDocument() throws SAXException {
		System.out.println("end of file");
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		Class[] classParm	= null;
		Object[] objectParm	= null;

		DefinitionObject object = null;
		
		
		try {
			String path = "com.fenbenia.framework.";
			// For an element named Image this loads com.fenbenia.framework.Image; a missing class,
			// a class without a public no-argument constructor, or one that is not a
			// DefinitionObject all leave object null.
			Class cl = Class.forName(path+localName); // throws ClassNotFoundException
			// Null parameter arrays select the no-argument constructor.
			Constructor co = cl.getConstructor(classParm);
			object = (DefinitionObject)co.newInstance(objectParm);
			// 初始化
			object.initWithParentObject(this.currentDefinitionObject);
			this.currentClassObject = cl;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs the object's own init hook before telling the parent, then makes the object current
		// so nested elements attach to it.
		if (object != null) {
			object.definitionObjectDidInit();
			if (object.parentDefinitionObject != null) {
				object.parentDefinitionObject.childDefinitionObjectDidInit(object);
			}
			this.currentDefinitionObject = object;
			if (object.parentDefinitionObject == null) {
				this.rootDefinitionObject = object;
			}
			this.isCurrentElementDefined = true;
			this.currentClassObject = this.currentDefinitionObject.getClass();
		} else {
			this.isCurrentElementDefined = false;
			// An unknown element does not move the cursor; the current object is told of it and
			// later gets its text and its end as well.
			this.currentDefinitionObject.undefinedElementDidStart(localName);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		try {

			String path = "com.fenbenia.framework.";
			Class cl = Class.forName(path+localName); // throws ClassNotFoundException
			// Only an end tag naming the current object's exact class closes it; any other
			// loadable class name is handled as the end of an undefined child.
			if (cl == currentDefinitionObject.getClass()) {
				currentDefinitionObject.definitionObjectDidFinishParsing();
				if (currentDefinitionObject.parentDefinitionObject != null) {
					currentDefinitionObject.parentDefinitionObject.childDefinitionObjectDidFinishParsing(currentDefinitionObject);
				}
				// Climbs to the parent, which is null once the root closes.
				this.currentDefinitionObject = currentDefinitionObject.parentDefinitionObject;
				if (currentDefinitionObject != null) {
					this.currentClassObject = this.currentDefinitionObject.getClass();
				}
				if (currentDefinitionObject != null) {
					this.isCurrentElementDefined = false;					
				} else {
					this.isCurrentElementDefined = true;
				}
			} else {
				if (this.currentClassObject == this.currentDefinitionObject.getClass()) {
					currentDefinitionObject.undefinedElementDidFinish(localName);
				} else {
					currentDefinitionObject.undefinedElementDidFinish(localName);
				}
			}
			
		} catch (ClassNotFoundException e) {
			currentDefinitionObject.undefinedElementDidFinish(localName);
		} catch (Exception e) {
			// A hook failed on this element's values: the element is closed all the same.
			e.printStackTrace();
			this.currentDefinitionObject = currentDefinitionObject.parentDefinitionObject;
		}
	}
	
	@Override
	public void characters(char ch[], int start, int length) {
		// SAX may split one element's text over several calls, and whitespace between child
		// elements also arrives here, so hooks can receive partial or blank strings.
		String str = new String(ch, start, length);
		if (currentDefinitionObject != null) {
			currentDefinitionObject.definitionObjectDidReceiveString(str);
			if (currentDefinitionObject.parentDefinitionObject != null) {
				// The text also reaches the parent, paired with the child that received it.
				currentDefinitionObject.parentDefinitionObject.childDefinitionObject(currentDefinitionObject, str);
			}
		} else {
			currentDefinitionObject.undefinedElementDidReceiveString(str);
		}
	}

	
	// Error handlers

	@Override
	public void warning(SAXParseException e) throws SAXException {
		e.printStackTrace();
	}

	@Override
	public void error(SAXParseException e) throws SAXException {
		e.printStackTrace();
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		e.printStackTrace();
	}
}
