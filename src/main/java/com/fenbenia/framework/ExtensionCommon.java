/*
 * Holds process-wide registries of Image, MObject and MAnimation, keyed by string. Loads XML
 * definition resources through DefinitionHandler and parses "x,y" strings into cocos2d points and
 * sizes. initData must run before any set or lookup call, since the maps start null.
 */
package com.fenbenia.framework;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.cocos2d.nodes.Director;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCSize;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ExtensionCommon {
	static HashMap<String,Image> images;
	static HashMap<String,MObject> objects;
	static HashMap<String,MAnimation> animations;
	
	/**
	 * Any parse failure is swallowed and not reported to the caller.
	 */
	public static void addDefFile(int resFile) {
		try {
			parseDefFile(resFile);
		} catch (Exception e) {
		}
	}

	public static void initData() {
		images = new HashMap<String,Image>();
		objects = new HashMap<String,MObject>();
		animations = new HashMap<String,MAnimation>();
	}
	
	public static void parseDefFile(int resFile) throws Exception {  
	    
	    SAXParserFactory spf = SAXParserFactory.newInstance();  
	    // Needed so DefinitionHandler receives element names in localName.
	    spf.setNamespaceAware(true);
	    SAXParser sp = spf.newSAXParser();  
	    XMLReader xr = sp.getXMLReader();  
	    
	    DefinitionHandler handler = new DefinitionHandler();
	    xr.setContentHandler(handler);
	    InputStream in = Director.sharedDirector().getActivity().getResources().openRawResource(resFile);
	    try {
	        xr.parse(new InputSource(in));
	    } finally {
	        in.close();
	    }
	}
	
	
	// 添加
	public static void setImage(Image img,String key) {
		images.put(key,img);
	}
	
	public static void setObject(MObject object,String key) {
		objects.put(key,object);
	}
	
	public static void setAnimation(MAnimation anim,String key) {
		animations.put(key,anim);
	}
	
	// 获取
	public static FrameStruct frameStructByKey(String key) {
		// Builds a new FrameStruct on each call from the Image registered under key, so that image
		// must already be set.
		return new FrameStruct(key);
	}

	public static SpriteFS spriteByKey(String key) {
		return new SpriteFS(key);
	}
	
	public static Image imageByKey(String key) {
		return images.get(key);
	}
	
	public static MObject objectByKey(String key) {
		return objects.get(key);
	}

	public static MAnimation animByKey(String key) {
		return animations.get(key);
	}

	
	/**
	 * Takes the first two comma-separated fields: "12.5, 30" gives (12.5, 30) because parseFloat
	 * trims spaces, extra fields are ignored, and fewer than two fields throws.
	 */
	public static CCPoint pointWithString(String str) {
		String[] pair=str.split(",");
		float num1=Float.parseFloat(pair[0]);
		float num2=Float.parseFloat(pair[1]);
		return CCPoint.ccp(num1,num2);
	}

	public static CCSize sizeWithString(String str) {
		String[] pair=str.split(",");
		float num1=Float.parseFloat(pair[0]);
		float num2=Float.parseFloat(pair[1]);
		return CCSize.make(num1,num2);
	}
	
}
