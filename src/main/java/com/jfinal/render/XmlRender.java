/*
 * FreeMarker render that sends its template output as XML, with the charset taken once from
 * getEncoding when the class loads.
 */
package com.jfinal.render;

public class XmlRender extends FreeMarkerRender {
	private static final String contentType = "text/xml; charset=" + getEncoding();

	public XmlRender(String view) {
		super(view);
	}

	public String getContentType() {
		return contentType;
	}
}
