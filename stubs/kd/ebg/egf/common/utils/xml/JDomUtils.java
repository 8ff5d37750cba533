// Stands in for the host framework, doing its XML work through jdom2.
package kd.ebg.egf.common.utils.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.LineSeparator;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {
    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String text) {
        return addChild(parent, name).setText(text);
    }

    public static String root2StringNoIndentLineNoSeparator(Element root, String charset) {
        Format format = Format.getRawFormat().setEncoding(charset).setLineSeparator(LineSeparator.NONE);
        return new XMLOutputter(format).outputString(new Document(root));
    }

    public static Element string2Root(String xml, String charset) {
        try {
            return new SAXBuilder().build(new ByteArrayInputStream(xml.getBytes(charset))).getRootElement();
        } catch (JDOMException | IOException e) {
            throw EBExceiptionUtil.serviceException("Malformed XML: " + xml, e);
        }
    }
}
