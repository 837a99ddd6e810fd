package com.androidquery.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Wraps one DOM element with lookup helpers and a pretty-printer.
 */
public class XmlNode {
	
	private Element element;
	
	public XmlNode(byte[] data) throws SAXException{
		this(new ByteArrayInputStream(data));
	}
	
	public XmlNode(String data) throws SAXException{
		// The bytes use the platform default charset.
		this(data.getBytes());
	}
	
	public XmlNode(InputStream is) throws SAXException{
		
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    // External entity expansion is turned off where the parser supports it. Parse errors
	    // surface as SAXException, and IO failures are wrapped into one. If the builder cannot be
	    // created, element stays null.
	    try {
	    	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    } catch (ParserConfigurationException e) {
	    	// not every parser supports these features
	    }
	    DocumentBuilder builder = null;
	    try {
	    	builder = factory.newDocumentBuilder();
	        Document document = builder.parse(is);
	        element = document.getDocumentElement();

	    } catch (ParserConfigurationException e) {
	         //ok
	    } catch (IOException e) {
	    	throw new SAXException(e);
	    }
	}	
	public XmlNode(Element element){
		this.element = element;
	}
	
	public String getAttribute(String name){
		return element.getAttribute(name);
	}
	
	public String getText(){
		NodeList list = element.getChildNodes();
		
		// A single child returns its raw value, untrimmed. With several children, text nodes are
		// trimmed, CDATA is kept as is, and element children add nothing. For example, "<a> x
		// <b/>y</a>" gives "xy".
		if(list.getLength() == 1){
			return list.item(0).getNodeValue();
		}
		
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < list.getLength(); i++){
			Node node = list.item(i);
			sb.append(nodeText(node));
		}
		
		return sb.toString();
	}
	
	
	public List<XmlNode> findAll(String nodeName){
		return findAllMatching(nodeName, null, null);
	}
	
	/**
	 * Searches all descendants, not only direct children, and returns the first in document order.
	 */
	public XmlNode findElement(String nodeName){
		NodeList list = element.getElementsByTagName(nodeName);
		if(list == null || list.getLength() <= 0) return null;
		return new XmlNode((Element)list.item(0));
	}
	
	
	public List<XmlNode> children(String nodeName){
		return childrenMatching(nodeName, null, null);
	}
	
	public XmlNode firstChildMatching(String nodeName, String property, String value){
		List<XmlNode> list = childrenMatching(nodeName, property, value);
		if(list.size() == 0) return null;
		return list.get(0);
	}
	
	public XmlNode firstChild(String nodeName){
		return firstChildMatching(nodeName, null, null);
	}
	
	public String childText(String nodeName){
		XmlNode xe = firstChild(nodeName);
		if(xe == null) return null;
		
		return xe.getText();
	}
	
	public List<XmlNode> childrenMatching(String nodeName, String property, String value){
		NodeList list = element.getChildNodes();
		return collectMatching(list, nodeName, property, value);
	}
	
	/**
	 * getElementsByTagName has already filtered by tag name, so collectMatching gets null and does
	 * not check the name again.
	 */
	public List<XmlNode> findAllMatching(String nodeName, String property, String value){
		NodeList list = element.getElementsByTagName(nodeName);
		return collectMatching(list, null, property, value);
	}
	
	private static List<XmlNode> collectMatching(NodeList list, String nodeName, String property, String value){
		List<XmlNode> result = new ArrayList<XmlNode>();

		for(int i = 0; i < list.getLength(); i++){
			Node node = list.item(i);
			XmlNode xn = matchNode(node, nodeName, property, value);
			if(xn != null){
				result.add(xn);
			}			
		}
		
		return result;
		
	}

	public XmlNode findFirstMatching(String nodeName, String property, String value){
		
		List<XmlNode> list = findAllMatching(nodeName, property, value);
		if(list.size() == 0) return null;
		return list.get(0);
		
	}
	
	/**
	 * Returns null for non-element nodes or when any non-null criterion fails. value is compared
	 * with the attribute named by property.
	 */
	private static XmlNode matchNode(Node node, String nodeName, String property, String value){
		
		if(node.getNodeType() != Element.ELEMENT_NODE) return null;
		
		Element elem = (Element)node;
		
		if(nodeName != null){
			if(!nodeName.equals(elem.getTagName())){
				return null;
			}
		}
		
		if(property != null){
			if(!elem.hasAttribute(property)) return null;
		}
		
		if(value != null){
			if(!value.equals(elem.getAttribute(property)) ) return null;
		}
		
		return new XmlNode(elem);
	}
	
	
	public Element getElement(){
		return element;
	}
	
	
	private String nodeText(Node node){
		String text = null;
		
		switch(node.getNodeType()){
			case Node.TEXT_NODE: 
				text = node.getNodeValue();
				if(text != null) text = text.trim();
				
				break;
			case Node.CDATA_SECTION_NODE:
				text = node.getNodeValue();
				break;
		}
		
		if(text == null) text = "";
		
		return text;
	}
	
	private void newline(XmlSerializer serializer, int level, String unit) throws Exception{
		
		if(unit != null){
			serializer.text("\n");
			
			for(int i = 0; i < level; i++){
				serializer.text(unit);
			}
		}
		
		
	}
	
	public String format(int level){
		return formatElement(element, level);
	}
	
	@Override
	public String toString(){
		return format(0);
	}
	
	/**
	 * An indent above 0 gives a unit of that many spaces per nesting level, with a newline before
	 * each element. An indent of 0 or less writes everything on one line.
	 */
	private String formatElement(Element element, int indent){
		try{
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();

			serializer.setOutput(writer);
			serializer.startDocument("utf-8", null);
			
			String unitTab = null;
			if(indent > 0){
				char[] chars = new char[indent];
				Arrays.fill(chars, ' ');
				unitTab = new String(chars);
			}
			
			
			writeElement(this.element, serializer, 0, unitTab);
			
			serializer.endDocument();
			
			String result = writer.toString();
			
			return result;
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
	
	private void writeElement(Element element, XmlSerializer serializer, int level, String unit) throws Exception{
		String name = element.getTagName();
		
		newline(serializer, level, unit);
		serializer.startTag("", name);
		
		if(element.hasAttributes()){
			NamedNodeMap nodeMap = element.getAttributes();
			
			for(int i = 0; i < nodeMap.getLength(); i++){
				Attr attr = (Attr)nodeMap.item(i);
				serializer.attribute("", attr.getName(), attr.getValue());				
			}						
		}
		
		if(element.hasChildNodes()){
			NodeList nodeList = element.getChildNodes();
			
			int elemCount = 0;
			for(int i = 0; i < nodeList.getLength(); i++){
				Node node = nodeList.item(i);
				switch(node.getNodeType()){
					case Node.ELEMENT_NODE:			
						writeElement((Element)node, serializer, level + 1, unit);
						elemCount++;
						break;
					case Node.TEXT_NODE: 
						serializer.text( nodeText(node) );
						break;
					case Node.CDATA_SECTION_NODE:
						serializer.cdsect( nodeText(node) );
						break;
				}
			}
			
			// The closing tag goes on its own line only when element children were written, so
			// text-only elements stay inline.
			if(elemCount > 0) newline(serializer, level, unit);
			
		}
		
		serializer.endTag("", name);
		
	}
	

	
}
