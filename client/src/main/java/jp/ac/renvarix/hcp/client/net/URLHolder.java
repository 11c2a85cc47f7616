package jp.ac.renvarix.hcp.client.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds a base URL and creates builders that append slash-separated path segments to it.
 */
public class URLHolder
{
	/**
	 * Appends path segments, optionally URL-encoded. An encoding failure is remembered
	 * and reported when {@link #toUrl()} is called.
	 */
	public static class Builder
	{
		/**
		 * Each append changes this buffer in place and returns the same builder, so two URLs
		 * branched from one builder would share segments.
		 */
		private StringBuffer buf;
		/**
		 * The first encoding failure, or null; once set, every later append does nothing.
		 */
		private UnsupportedEncodingException ex;

		public Builder(String base)
		{
			this.buf = new StringBuffer(base);
			this.ex = null;
		}
		
		public String toUrl()
		{
			// Does not reset the buffer, so a second call also includes any segments appended
			// after the first.
			if (ex == null) return buf.toString();
			else throw new InternalError(String.format("'%s' is unsupported encoding method.", Encoding));
		}

		public Builder append(String elem) { return append(elem, false); }
		public Builder append(String elem, boolean encode) {
			try { return (ex != null) ? this : _append(elem, encode); } catch (UnsupportedEncodingException e) { ex = e; return this; }
		}
		
		public Builder append(short elem) { return append(elem, false); }
		public Builder append(short elem, boolean encode) {
			try { return (ex != null) ? this : _append(elem, encode); } catch (UnsupportedEncodingException e) { ex = e; return this; }
		}

		public Builder append(int elem) { return append(elem, false); }
		public Builder append(int elem, boolean encode) {
			try { return (ex != null) ? this : _append(elem, encode); } catch (UnsupportedEncodingException e) { ex = e; return this; }
		}

		public Builder append(long elem) { return append(elem, false); }
		public Builder append(long elem, boolean encode) {
			try { return (ex != null) ? this : _append(elem, encode); } catch (UnsupportedEncodingException e) { ex = e; return this; }
		}

		public Builder append(float elem) { return append(elem, false); }
		public Builder append(float elem, boolean encode) {
			try { return (ex != null) ? this : _append(elem, encode); } catch (UnsupportedEncodingException e) { ex = e; return this; }
		}

		public Builder append(double elem) { return append(elem, false); }
		public Builder append(double elem, boolean encode) {
			try { return (ex != null) ? this : _append(elem, encode); } catch (UnsupportedEncodingException e) { ex = e; return this; }
		}

		public Builder append(Object elem) { return append(elem, false); }
		public Builder append(Object elem, boolean encode) {
			try { return (ex != null) ? this : _append(elem, encode); } catch (UnsupportedEncodingException e) { ex = e; return this; }
		}

		private Builder _append(String elem, boolean encode) throws UnsupportedEncodingException {
            // Encoding uses URLEncoder form rules, with a space as "%20" since a path reads "+"
            // literally, and "/" becomes "%2F" inside a segment; a null elem with encode fails.
            buf.append('/').append(encode ? URLEncoder.encode(elem, Encoding).replace("+", "%20") : elem); 
            return this;
		}
		
		private Builder _append(short elem, boolean encode) throws UnsupportedEncodingException {
            // Encoding a number's decimal text leaves digits, '-', '.' and letters unchanged, so
            // for the numeric overloads the encode flag does not change the output, e.g. 42 gives
            // "/42" and -1.5 gives "/-1.5".
            buf.append('/').append(encode ? URLEncoder.encode(String.valueOf(elem), Encoding) : elem); return this;
		}

		private Builder _append(int elem, boolean encode) throws UnsupportedEncodingException {
            buf.append('/').append(encode ? URLEncoder.encode(String.valueOf(elem), Encoding) : elem); return this;
		}

		private Builder _append(long elem, boolean encode) throws UnsupportedEncodingException {
            buf.append('/').append(encode ? URLEncoder.encode(String.valueOf(elem), Encoding) : elem); return this;
		}

		private Builder _append(float elem, boolean encode) throws UnsupportedEncodingException {
            buf.append('/').append(encode ? URLEncoder.encode(String.valueOf(elem), Encoding) : elem); return this;
		}

		private Builder _append(double elem, boolean encode) throws UnsupportedEncodingException {
            buf.append('/').append(encode ? URLEncoder.encode(String.valueOf(elem), Encoding) : elem); return this;
		}

		private Builder _append(Object elem, boolean encode) throws UnsupportedEncodingException {
            // The value's String.valueOf text is encoded like a String, with spaces as "%20"; a
            // null elem gives "/null" whether or not encode is set.
            buf.append('/').append(encode ? URLEncoder.encode(String.valueOf(elem), Encoding).replace("+", "%20") : elem); return this;
		}
	}
	
	private String url;
    /**
     * Charset name used by every encoding call and named in the toUrl error message.
     */
    private static String Encoding = "UTF-8";

    /**
     * An empty base makes the first segment start the URL, e.g. "/project".
     */
    public URLHolder() { url = ""; }
	public URLHolder(String base) { url = base; }
	
	public void setBaseUrl(String base) { url = base; }
	
	public Builder build()
	{
		int length = url.length();
		if (length > 0 && url.charAt(length - 1) == '/') return new Builder(url.substring(0, length - 1));
		return new Builder(url);
	}
}
