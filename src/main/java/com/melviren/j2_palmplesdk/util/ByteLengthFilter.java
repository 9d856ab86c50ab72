package com.melviren.j2_palmplesdk.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.Charset;

/**
 * Limits the text to maxBytes bytes in the given charset. Of an insertion that does not fit, the
 * longest start that fits is kept.
 */
public class ByteLengthFilter implements InputFilter {

	private final int maxBytes;
	private final Charset charset;

	public ByteLengthFilter(int maxBytes, String charset) {
		this.maxBytes = maxBytes;
		this.charset = Charset.forName(charset);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String rest = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
		int room = maxBytes - byteLength(rest);

		int keep = end - start;
		while (keep > 0 && byteLength(source.subSequence(start, start + keep).toString()) > room)
			keep--;

		if (keep == end - start)
			return null;
		return source.subSequence(start, start + keep);
	}

	private int byteLength(String text) {
		return text.getBytes(charset).length;
	}
}
