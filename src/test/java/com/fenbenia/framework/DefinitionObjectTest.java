package com.fenbenia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DefinitionObjectTest {
	// &#95; is "_": it splits the key's text into several chunks.
	static final String XML = "<DefinitionObject>\n"
			+ "\t<Image>btn&#95;a btn_a.png 4,8 40,20 20,10</Image>\n"
			+ "\t<MObject>E01\n"
			+ "\t\t<Part>body image btn_a btn_b</Part>\n"
			+ "\t\t<Part>hit dummy 30,40</Part>\n"
			+ "\t</MObject>\n"
			+ "\t<MAnimation>NWS\n"
			+ "\t\t<MFrame>0.1\n"
			+ "\t\t\t<PartState>body 1,2 90 255 1 1 0</PartState>\n"
			+ "\t\t\t<PartState>hit 0,0 0 255 1 1 -1</PartState>\n"
			+ "\t\t</MFrame>\n"
			+ "\t\t<MFrame>0.25 attack\n"
			+ "\t\t\t<PartState>body 5,-6 -45 128 2 0.5 1</PartState>\n"
			+ "\t\t\t<PartState>hit 0,0 0 255 1 1 -1</PartState>\n"
			+ "\t\t</MFrame>\n"
			+ "\t</MAnimation>\n"
			+ "</DefinitionObject>\n";

	@Test
	public void parsesImageObjectAndAnimation() throws Exception {
		ExtensionCommon.initData();
		// the same parser setup as ExtensionCommon.getParsedMyXML, on a string
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		XMLReader xr = spf.newSAXParser().getXMLReader();
		xr.setContentHandler(new DefinitionHandler());
		xr.parse(new InputSource(new StringReader(XML)));

		Image img = ExtensionCommon.imageByKey("btn_a");
		assertEquals("btn_a.png", img.filename);
		assertEquals(4, img.topLeft.x, 0);
		assertEquals(8, img.topLeft.y, 0);
		assertEquals(40, img.widthHeight.width, 0);
		assertEquals(20, img.widthHeight.height, 0);
		assertEquals(20, img.anchor.x, 0);
		assertEquals(10, img.anchor.y, 0);

		MObject obj = ExtensionCommon.objectByKey("E01");
		assertEquals(2, obj.parts.size());
		Part body = obj.parts.get(0);
		assertEquals("body", body.name);
		assertSame(Part.PartType.PART_TYPE_IMAGE, body.type);
		assertEquals(2, body.imageKeys.size());
		assertEquals("btn_b", body.imageKeys.get(1));
		Part hit = obj.parts.get(1);
		assertSame(Part.PartType.PART_TYPE_DUMMY, hit.type);
		assertEquals(30, hit.size.width, 0);
		assertEquals(40, hit.size.height, 0);

		MAnimation anim = ExtensionCommon.animByKey("NWS");
		assertEquals("NWS", anim.uniqueID);
		assertEquals(2, anim.frames.size());
		MFrame f0 = anim.frames.get(0);
		assertEquals(0.1f, f0.time, 0);
		assertNull(f0.event);
		assertEquals(2, f0.partStates.size());
		assertEquals(-1, f0.partStates.get(1).frame);
		MFrame f1 = anim.frames.get(1);
		assertEquals("attack", f1.event);
		PartState s = f1.partStates.get(0);
		assertEquals("body", s.uniqueID);
		assertEquals(5, s.pos.x, 0);
		assertEquals(-6, s.pos.y, 0);
		assertEquals(-45, s.angle, 0);
		assertEquals(128, s.opacity, 0);
		assertEquals(2, s.scaleX, 0);
		assertEquals(0.5f, s.scaleY, 0);
		assertEquals(1, s.frame);
	}
}
