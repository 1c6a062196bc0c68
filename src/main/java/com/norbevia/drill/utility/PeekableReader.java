package com.norbevia.drill.utility;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
 * Adds peek and space-skipping reads to PushbackReader. Each method holds the reader's lock, so a
 * read and its unread stay together.
 */
class PeekableReader extends PushbackReader {
	protected PeekableReader(Reader in, int size) {
		super(in, size);
	}
	protected PeekableReader(Reader in) {
		// getEnclosedText pushes back the peeked character and then the closing quote
		super(in, 2);
	}

	public int peek() throws IOException {
		synchronized (lock) {
			int c = super.read();
			// End of input (-1) is not pushed back, so the next read returns -1 too
			if (c != -1) {
				super.unread(c);
			}
			
			return c;
		}
	}
	public int skipSpacesAndPeek() throws IOException {
		synchronized (lock) {
			int c = 0;
			do {
				// Only the space character is skipped; tabs and line breaks are ordinary
				// characters.
				c = super.read();
			} while (c == ' ');
	
			if (c != -1) {
				super.unread(c);
			}
			
			return c;
		}
	}

	public int skipSpacesAndRead() throws IOException {
		synchronized (lock) {
			int c = 0;
			do {
				c = super.read();
			} while (c == ' ');
	
			return c;
		}
	}
	
	// Reads up to the closing double quote, which is pushed back; a doubled quote is an escaped quote
	public String getEnclosedText() throws IOException {
		synchronized (lock) {
			StringBuffer buf = new StringBuffer();
			while (true) {
				int c = super.read();
				
				if (c == '"') {
					// Tells an escaped quote ("") apart from the closing quote without consuming
					// the closing one.
					if (peek() == '"') {
						c = super.read();
						buf.append('"');
					} else {
						super.unread(c);
						break;
					}
				} else if (c == -1) {
					throw new IOException("Text not ended with double quote");
				} else {
					buf.append((char)c);
				}
			}
			return buf.toString();
		}
	}
}
