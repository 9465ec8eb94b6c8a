/*
 * Resolves every external entity, such as a DTD, to an empty input, so nothing outside the
 * document is read.
 */
package com.quavivex.bookformats.ceb.ocfparse.smil;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 不加载外部 DTD
 */
public class DummyDtdResolver implements EntityResolver {

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
