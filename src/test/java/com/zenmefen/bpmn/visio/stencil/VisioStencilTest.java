/*
 * Tests the stencil generator and its template by parsing the returned XML with a namespace-aware
 * DOM parser and checking the document sheet, the master elements and their property rows. Small
 * helpers build beans, find elements in the Visio 2003 core namespace and pick Prop rows by ID.
 * One helper runs the generator only to read back the names it assigns to the beans. The tests
 * cover master numbering and text, renaming of clashing class names, null arguments, the
 * template's line separator, and the sample program's output file.
 */
package com.zenmefen.bpmn.visio.stencil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenmefen.bpmn.visio.stencil.bean.VisioStencilBean;
import com.zenmefen.bpmn.visio.stencil.templates.JetAveaBpmnVisioStencil;
import com.zenmefen.bpmn.visio.stencil.test.TestVisioStencil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VisioStencilTest {

	private static final String VISIO = "http://schemas.microsoft.com/visio/2003/core";

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// Fails the test when the root element is outside the Visio namespace, so every lookup
		// below can search that namespace alone.
		assertEquals(VISIO, document.getDocumentElement().getNamespaceURI());
		return document;
	}

	private static NodeList elements(Element parent, String name) {
		// getElementsByTagNameNS searches all descendants, not just direct children, so a name
		// matches at any depth.
		return parent.getElementsByTagNameNS(VISIO, name);
	}

	private static String text(Element parent, String name) {
		// Takes the first matching descendant; item(0) is null when nothing matches, so a missing
		// element surfaces as a NullPointerException rather than an assertion message.
		return elements(parent, name).item(0).getTextContent();
	}

	/** The Prop row with the given ID under the given sheet or master. */
	private static Element prop(Element parent, String id) {
		NodeList props = elements(parent, "Prop");
		for (int i = 0; i < props.getLength(); i++) {
			Element prop = (Element) props.item(i);
			if (id.equals(prop.getAttribute("ID"))) {
				return prop;
			}
		}
		// Throwing AssertionError makes a missing row fail the test with the wanted ID in the
		// message.
		throw new AssertionError("no Prop " + id);
	}

	private static VisioStencilBean bean(String packageName, String className, String... methods) {
		VisioStencilBean bean = new VisioStencilBean();
		bean.setPackageName(packageName);
		bean.setClassName(className);
		// With no method strings the bean gets null instead of an empty list, as for bean("c",
		// "Billing") below, whose method Prop then has empty Value and Format.
		bean.setClassMethods(methods.length == 0 ? null : new ArrayList(Arrays.asList(methods)));
		return bean;
	}

	private static List names(List beans) throws Exception {
		// The generated XML is discarded; only the names set on the beans during generation are
		// read back, in input order.
		new VisioStencilGenerator().generateVisioStencil(beans, new ArrayList());
		List names = new ArrayList();
		for (Object bean : beans) {
			names.add(((VisioStencilBean) bean).getName());
		}
		return names;
	}

	@Test
	public void writesOneMasterPerBeanAndTheErrorCodes() throws Exception {
		List beans = Arrays.asList(bean("a.b", "OrderCtrl", "void a()", "int b(String s)"), bean("c", "Billing"), bean("d.e", "PayCtrl", "void pay()"));
		Document document = parse(new VisioStencilGenerator().generateVisioStencil(beans, Arrays.asList("E1", "E2", "E3")));

		// The document sheet's Prop with ID 2 holds the error codes: Value is the first code and
		// Format joins all of them with semicolons, E1;E2;E3 here.
		Element errorType = prop((Element) elements(document.getDocumentElement(), "DocumentSheet").item(0), "2");
		assertEquals("Bpmn Const (Error Type)", text(errorType, "Label"));
		assertEquals("E1", text(errorType, "Value"));
		assertEquals("E1;E2;E3", text(errorType, "Format"));
		assertEquals("1", text(errorType, "Type"));

		NodeList masters = elements(document.getDocumentElement(), "Master");
		assertEquals(3, masters.getLength());
		String[] names = {"Ctrl Order", "Ctrl Billing", "Ctrl Pay"};
		String[] classes = {"a.b.OrderCtrl", "c.Billing", "d.e.PayCtrl"};
		String[] firstMethods = {"void a()", "", "void pay()"};
		String[] allMethods = {"void a();int b(String s)", "", "void pay()"};
		// IDs are checked relative to the first master, so the test requires consecutive numbering
		// but not a fixed starting value.
		int firstId = Integer.parseInt(((Element) masters.item(0)).getAttribute("ID"));
		for (int i = 0; i < 3; i++) {
			Element master = (Element) masters.item(i);
			assertEquals(String.valueOf(firstId + i), master.getAttribute("ID"));
			// The master's ID is embedded in the UniqueID; for example, with firstId 5 the second
			// master expects the fragment -00 followed by 6.
			assertEquals("{0058FC84-000B-00" + (firstId + i) + "-8E40-00608CF305B2}", master.getAttribute("UniqueID"));
			// Names drop the Ctrl suffix and put Ctrl in front, so OrderCtrl becomes Ctrl Order.
			assertEquals(names[i], master.getAttribute("NameU"));
			assertEquals(names[i], master.getAttribute("Name"));
			assertEquals(names[i], text(prop(master, "1"), "Value"));
			assertEquals(names[i], text(master, "Text"));
			assertEquals(classes[i], text(prop(master, "3"), "Value"));
			assertEquals(classes[i], text(prop(master, "3"), "Format"));
			assertEquals(firstMethods[i], text(prop(master, "4"), "Value"));
			assertEquals(allMethods[i], text(prop(master, "4"), "Format"));
		}
	}

	@Test
	public void renamesBeansWhoseClassNamesClash() throws Exception {
		// Beans that share a class name each get their last package segment appended, while a bean
		// with a unique class name keeps the plain name.
		assertEquals(Arrays.asList("Ctrl Contract x", "Ctrl Contract y", "Ctrl Order"),
				names(Arrays.asList(bean("a.b.x", "ContractCtrl"), bean("c.y", "ContractCtrl"), bean("a.b.x", "OrderCtrl"))));
		assertEquals(Arrays.asList("Ctrl Contract x", "Ctrl Contract y", "Ctrl Contract z"),
				names(Arrays.asList(bean("a.x", "ContractCtrl"), bean("b.y", "ContractCtrl"), bean("c.z", "ContractCtrl"))));

		// With a null package or one without a dot, the names get a numeric suffix instead; only
		// that the two numbers are consecutive is asserted, since the counter's start isn't fixed.
		List renamed = names(Arrays.asList(bean(null, "ContractCtrl"), bean("nodot", "ContractCtrl")));
		String first = (String) renamed.get(0);
		assertTrue(first, first.matches("Ctrl Contract \\d+"));
		int counter = Integer.parseInt(first.substring("Ctrl Contract ".length()));
		assertEquals("Ctrl Contract " + (counter + 1), renamed.get(1));
	}

	@Test
	public void refusesNullLists() throws Exception {
		try {
			new VisioStencilGenerator().generateVisioStencil(null, new ArrayList());
			fail();
		} catch (AssertionError expected) {
			// The generator reports null arguments through AssertionError with these exact
			// messages.
			assertEquals("stencilBeanList is null", expected.getMessage());
		}
		try {
			new VisioStencilGenerator().generateVisioStencil(new ArrayList(), null);
			fail();
		} catch (AssertionError expected) {
			assertEquals("errorCodeList is null", expected.getMessage());
		}
	}

	@Test
	public void templateTakesItsLineSeparatorAndNeedsNoKeys() throws Exception {
		// create takes the line separator; an empty key map must still give a well-formed document
		// with one empty Masters element.
		String crlf = JetAveaBpmnVisioStencil.create("\r\n").generate(new HashMap());
		assertTrue(crlf.contains("\r\n"));
		// Removing every CRLF leaves no bare LF, so every line break uses the given separator.
		assertFalse(crlf.replace("\r\n", "").contains("\n"));
		Document document = parse(crlf);
		assertEquals(1, elements(document.getDocumentElement(), "Masters").getLength());
		assertEquals(0, elements(document.getDocumentElement(), "Master").getLength());

		String plain = new JetAveaBpmnVisioStencil().generate(new HashMap());
		// The no-argument constructor uses the platform separator, so its output equals the CRLF
		// output with the separators swapped.
		assertEquals(crlf.replace("\r\n", System.lineSeparator()), plain);
	}

	@Test
	public void programWritesTheSampleStencil() throws Exception {
		// The sample program writes into output/, which is created first in case it doesn't exist.
		new File("output").mkdirs();
		TestVisioStencil.main(new String[0]);
		byte[] written = Files.readAllBytes(new File("output/AveaBpmnVisioStencil.vsx").toPath());
		NodeList masters = elements(parse(new String(written, StandardCharsets.UTF_8)).getDocumentElement(), "Master");
		List names = new ArrayList();
		for (int i = 0; i < masters.getLength(); i++) {
			names.add(((Element) masters.item(i)).getAttribute("Name"));
		}
		// Expected names in file order; the two Contract classes are told apart by their package
		// segment.
		assertEquals(Arrays.asList("Ctrl Customer", "Ctrl BpmLogControl", "Ctrl Contract contract", "Ctrl Contract test"), names);
	}
}
