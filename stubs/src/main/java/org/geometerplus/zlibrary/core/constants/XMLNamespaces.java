// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.constants;

public interface XMLNamespaces {
	String DublinCore = "http://purl.org/dc/elements/1.1/";
	String OpenPackagingFormat = "http://www.idpf.org/2007/opf";
	String XHTML = "http://www.w3.org/1999/xhtml";
}
