/*
 * Tests how DefinitionHandler turns definition XML into images, objects and animations that
 * ExtensionCommon returns by key, and how MObjectInstance then plays a parsed animation. parse
 * calls ExtensionCommon.initData before every parse and then feeds the string through the same
 * kind of SAX reader the game uses. turning parses a one-part object and a two-frame animation for
 * the playback tests. Probe, declared below the test class, records the undefined elements it is
 * told about, which lets a test check how unknown markup is handled.
 */
package com.fenbenia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.cocos2d.nodes.Sprite;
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

	static void parse(String xml) throws Exception {
		ExtensionCommon.initData();
		// the same parser setup as ExtensionCommon.parseDefFile, on a string
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		XMLReader xr = spf.newSAXParser().getXMLReader();
		xr.setContentHandler(new DefinitionHandler());
		xr.parse(new InputSource(new StringReader(xml)));
	}

	@Test
	public void parsesImageObjectAndAnimation() throws Exception {
		parse(XML);

		Image img = ExtensionCommon.imageByKey("btn_a");
		assertEquals("btn_a.png", img.filename);
		// An Image line holds the key, the file name, the top-left corner "x,y", the size "w,h"
		// and the anchor "x,y".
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
		// A Part line holds the part name and its type, then image keys for an image part or a
		// size "w,h" for a dummy part.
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
		// An MFrame's text starts with its duration and may add an event name; f0 has no event
		// name, so its event is null.
		assertEquals(0.1f, f0.time, 0);
		assertNull(f0.event);
		assertEquals(2, f0.partStates.size());
		assertEquals(-1, f0.partStates.get(1).frame);
		MFrame f1 = anim.frames.get(1);
		assertEquals("attack", f1.event);
		// A PartState holds the part name, the position "x,y", the angle, the opacity, scaleX,
		// scaleY and the frame index.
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

	@Test
	public void unknownElementsAndBadValuesSpoilOnlyThemselves() throws Exception {
		// seen is static and the overrides only append to it, so it must be reset before each
		// parse.
		Probe.seen = "";
		parse("<DefinitionObject>\n<Probe><Note>x</Note>\n</Probe>\n"
				+ "<Image>bad bad.png 0,0 40 20,10</Image>\n"
				+ "<Image>ok ok.png 0,0 40,20 20,10</Image>\n</DefinitionObject>\n");
		// The unknown Note inside Probe is reported to the Probe object as exactly one start and
		// one finish.
		assertEquals("<Note/Note", Probe.seen);
		// The bad image's size "40" has no ",h" part. Only that image is missing; the next Image
		// still parses.
		assertNull(ExtensionCommon.imageByKey("bad"));
		assertEquals("ok.png", ExtensionCommon.imageByKey("ok").filename);
	}

	// one dummy part turning from 0 to 90 degrees at (10,0), in two frames of 0.1 s
	static MObjectInstance turning() throws Exception {
		// Two frames of 0.1 s each make the animation 0.2 s long.
		parse("<DefinitionObject><MObject>T<Part>p dummy 2,2</Part></MObject><MAnimation>A"
				+ "<MFrame>0.1<PartState>p 10,0 0 255 1 1 -1</PartState></MFrame>"
				+ "<MFrame>0.1<PartState>p 10,0 90 255 1 1 -1</PartState></MFrame></MAnimation></DefinitionObject>");
		MObjectInstance obj = MObjectInstance.initWithName("T");
		obj.setAnimation("A", false, false);
		return obj;
	}

	/**
	 * The instance calls back by method name; these counters record how many times each callback
	 * ran.
	 */
	public static class Calls {
		public int ends, fades;

		public void end() {
			ends++;
		}

		public void faded() {
			fades++;
		}
	}

	@Test
	public void oneShotAnimationEndsOnceThenFadesOut() throws Exception {
		MObjectInstance obj = turning();
		Calls calls = new Calls();
		obj.setAnimationEndCallback(calls, "end");
		// An update of 0.2 s covers both frames, so the one-shot animation ends and its end
		// callback runs exactly once.
		obj.update(0.2f);
		assertEquals(1, calls.ends);
		obj.runFadeAnimation(0.5f, false);
		obj.setFadeAnimationEndCallback(calls, "faded");
		Sprite p = obj.getPartByName("p").getSprite();
		// The fade lasts 0.5 s. Halfway through, the opacity is 255 × 0.5 = 127.5, which shows as
		// 127; at the end it is 0 and the fade callback, set after the fade began, has run once.
		obj.update(0.25f);
		assertEquals(127, p.getOpacity());
		obj.update(0.25f);
		assertEquals(0, p.getOpacity());
		assertEquals(1, calls.fades);
	}

	@Test
	public void worldPositionTurnsWithThePartAndRestartReturnsToTheFirstPose() throws Exception {
		MObjectInstance obj = turning();
		obj.update(0.2f);
		// At the last pose the part's offset (10,0), turned by its 90 degrees, gives a world
		// position of (0,10); the tolerance allows for floating-point trigonometry.
		assertEquals(0, obj.getWorldPos("p").x, 1e-4);
		assertEquals(10, obj.getWorldPos("p").y, 1e-4);
		obj.restartAnimation();
		// Restarting goes back to the first frame's angle of 0.
		assertEquals(0, obj.getPartByName("p").getSprite().getRotation(), 0);
	}
}

/** Records the undefined elements reported to it. */
class Probe extends DefinitionObject {
	static String seen;

	public Probe() {
	}

	@Override
	public void undefinedElementDidStart(String name) {
		seen += "<" + name;
	}

	@Override
	public void undefinedElementDidFinish(String name) {
		seen += "/" + name;
	}
}
