package com.ue.projects.framework.uecoreeditorial.parser.urlToTab;

import java.util.List;

public class UrlJSON {
	
	public List<UrlListInfo> urls;

	public List<UrlListInfo> getUrls() {
		return urls;
	}

	public void setUrls(List<UrlListInfo> urls) {
		this.urls = urls;
	}
	
	public UrlElement getUrlInfo(String url) {
		// getUrls() must be non-null or this throws; the url is trimmed at its last '?' before
		// comparing, so entries whose stored url keeps a query string never match.
		for (int i = 0; i < getUrls().size(); ++i) {
			UrlListInfo elem = getUrls().get(i);
			if (elem != null) {
				String jsonUrl = elem.getUrl();
				// Se descartan los parametros del final de la url (desde la ultima interrogacion inclusive),
				// ya que podrian ser variables (identificadores de sesion, usuario, etc)
				if (url.lastIndexOf("?") != -1) {
					url = url.substring(0, url.lastIndexOf("?"));
				}
				if (url.equals(jsonUrl)) {
					return elem.getInfo();					
				}		
			}		
		}
		// Null means no entry matched, also when the list is empty or holds only null entries.
		return null;	
	}
}
