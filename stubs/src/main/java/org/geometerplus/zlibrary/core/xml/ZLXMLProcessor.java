// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class ZLXMLProcessor {

	private static class StopParsing extends SAXException {
	}

	/** Feeds the file to the reader; a handler returning true ends the reading. */
	public static void read(final ZLXMLReaderAdapter reader, ZLFile file, int bufferSize) throws IOException {
		// The bufferSize argument is ignored here and the platform's SAX parser reads the stream
		// itself, whereas FBReader's own XML parser uses it as the size of its read buffer.
		final InputStream stream = file.getInputStream();
		final HashMap<String, String> namespaces = new HashMap<String, String>();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(stream, new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					final ZLStringMap map = new ZLStringMap();
					boolean changed = false;
					for (int i = 0; i < attributes.getLength(); i++) {
						final String name = attributes.getQName(i);
						map.put(name, attributes.getValue(i));
						if (name.startsWith("xmlns:")) {
							namespaces.put(name.substring(6), attributes.getValue(i));
							changed = true;
						}
					}
					if (changed && reader.processNamespaces()) {
						reader.namespaceMapChangedHandler(new HashMap<String, String>(namespaces));
					}
					if (reader.startElementHandler(qName, map)) {
						throw new StopParsing();
					}
				}

				public void endElement(String uri, String localName, String qName) throws SAXException {
					if (reader.endElementHandler(qName)) {
						throw new StopParsing();
					}
				}

				public void characters(char[] ch, int start, int length) {
					reader.characterDataHandler(ch, start, length);
				}
			});
		} catch (StopParsing e) {
		} catch (Exception e) {
			throw new IOException(e.toString());
		} finally {
			stream.close();
		}
	}
}
