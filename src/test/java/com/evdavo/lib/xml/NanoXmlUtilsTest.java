/*
 * Checks NanoXmlUtils on trees that parse builds with nanoxml. Xpath and child indexes count from
 * 1; index 0, an index out of range, or an index that is not a number gives null, and the last
 * case also sets getLastError.
 */
package com.evdavo.lib.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import nanoxml.XMLElement;

import org.junit.jupiter.api.Test;

class NanoXmlUtilsTest {

	static XMLElement parse(String st) {
		XMLElement x = new XMLElement(new Hashtable(), true, false);
		x.parseString(st);
		return x;
	}

	@Test
	void getElementByXpathAndGetChildByNameCountFromOne() {
		XMLElement doc = parse("<doc><item>1</item><item><name>two</name></item></doc>");
		assertEquals("two", NanoXmlUtils.getElementByXpath(doc, "doc/item[2]/name").getContent());
		assertNull(NanoXmlUtils.getElementByXpath(doc, "/doc/item[3]"));
		assertNull(NanoXmlUtils.getElementByXpath(doc, "/doc/item[x]"));
		assertEquals("invalid XPath expression", NanoXmlUtils.getLastError());
		assertEquals("1", NanoXmlUtils.getChildByName(doc, "item", 1).getContent());
		assertNull(NanoXmlUtils.getChildByName(doc, "item", 0));
	}

	@Test
	void attributesSurviveTheirTextForm() {
		XMLElement a = parse("<a x=\"1\" href=\"#h\"/>");
		// With true, href is left out of the text.
		assertEquals("x=\"1\"", NanoXmlUtils.getAllAttributes(a, true));
		XMLElement b = parse("<b/>");
		// Without filtering, both attributes come back; setAllAttributes returns 2 and sets them
		// on b.
		assertEquals(2, NanoXmlUtils.setAllAttributes(b, NanoXmlUtils.getAllAttributes(a, false)));
		assertEquals("#h", b.getStringAttribute("href"));
		assertEquals("1", b.getStringAttribute("x"));
	}

	@Test
	void toPrettyStringIndentsAndEscapes() {
		// Output uses tab indentation and double quotes. An empty element is written as an open
		// and close pair. Entities stay escaped in both content and attributes.
		assertEquals("<doc>\n\t<a k=\"v\">x &amp; &lt;y&gt;</a>\n\t<b></b>\n</doc>\n",
				NanoXmlUtils.toPrettyString(parse("<doc><a k='v'>x &amp; &lt;y&gt;</a><b/></doc>")));
		assertEquals("<a k=\"&amp; &quot;&lt;\"></a>\n", NanoXmlUtils.toPrettyString(parse("<a k='&amp; &quot;&lt;'/>")));
	}

	@Test
	void processXmlResolvesHrefsAndMapsMeta() {
		XMLElement doc = parse("<doc><a href=\"#x\"/><b id=\"x\" t=\"1\">val</b></doc>");
		// With both flags false, the same object comes back.
		assertSame(doc, NanoXmlUtils.processXml(doc, false, false));
		// href="#x" takes the content and attributes of the element with id "x". That element is
		// then dropped, which leaves one child. An href with no match is kept as it is.
		XMLElement out = NanoXmlUtils.processXml(doc, true, false);
		assertEquals(1, out.countChildren());
		XMLElement a = NanoXmlUtils.getChildByName(out, "a", 1);
		assertEquals("val", a.getContent());
		assertEquals("1", a.getStringAttribute("t"));
		out = NanoXmlUtils.processXml(parse("<doc><a href=\"#none\"/></doc>"), true, false);
		assertEquals("#none", NanoXmlUtils.getChildByName(out, "a", 1).getStringAttribute("href"));
		// With the second flag set, the attribute k becomes a child element holding "v", and the
		// existing children stay.
		out = NanoXmlUtils.processXml(parse("<doc k=\"v\"><c/></doc>"), false, true);
		assertEquals("v", NanoXmlUtils.getElementByXpath(out, "/doc/k").getContent());
		assertNotNull(NanoXmlUtils.getElementByXpath(out, "/doc/c"));
	}
}
