package torritro.xml;

/** A hyperlink stub: the link of an ID is urlbegin + ID + urlend (urlend may be null). */
public class LinkURL {

	private String name;
	private String urlbegin;
	private String urlend;

	public LinkURL(String name, String urlbegin, String urlend) {
		this.name = name;
		this.urlbegin = urlbegin;
		this.urlend = urlend;
	}
}
