package com.sysadex.sevennujoom.android.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.sysadex.sevennujoom.android.views.VerticalImageSpan;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers: empty checks, the reversible encoding of saved values (the login password, the
 * animation parameters handed to the web view), JSON escaping, colour strings of the server's
 * configs, dates of epoch milliseconds, money, and spans (colour, bold, images at the "[pic]"
 * marker).
 */
public class StringUtil {

	/** Where a picture goes in a text; without it the picture is put at the end. */
	public static final String IMAGE_MARKER = "[pic]";

	/**
	 * Whitespace-only text counts as empty: "  " gives true, unlike TextUtils.isEmpty.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	// ---- reversible encoding ----

	/**
	 * Percent-encodes the text as UTF-8 (the form that JavaScript's decodeURIComponent reads).
	 */
	public static String encode(String s) {
		// null gives "" rather than "null", so a missing value goes out empty. Example: "a b&c"
		// gives "a%20b%26c".
		return s == null ? "" : Uri.encode(s);
	}

	public static String decode(String s) {
		// null gives "", so callers never receive null back.
		return s == null ? "" : Uri.decode(s);
	}

	/**
	 * The saved password ("user_pwd", see {@link #encode}) as the user typed it.
	 */
	public static String decodePassword(String saved) {
		return decode(saved);
	}

	/**
	 * The password to send again for a saved login: the one the user typed, so that the server
	 * gets the same value as at the first login.
	 */
	public static String encodePassword(String saved) {
		return decodePassword(saved);
	}

	/**
	 * Escapes the text for the inside of a JSON string: quotes, backslashes and control
	 * characters.
	 */
	public static String escape(String s) {
		if (s == null) {
			return "";
		}
		// The 16 spare characters leave room for a few escapes before the builder has to grow.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\f':
				sb.append("\\f");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format(Locale.US, "\\u%04x", (int) c));
				} else {
					// Characters from 0x20 up, non-ASCII included, pass through as they are, which
					// JSON allows inside a string.
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	// ---- colours ----

	/**
	 * Gives a colour of the configs the "#" form that Color.parseColor reads: "ff8800" and
	 * "0xff8800" become "#ff8800". Any other text comes back trimmed and unchanged.
	 */
	public static String normalizeColor(String color) {
		if (color == null) {
			return "";
		}
		String c = color.trim();
		if (c.startsWith("0x") || c.startsWith("0X")) {
			c = c.substring(2);
		}
		// Only a run of 6 or 8 hex digits gets the "#". With 8 digits, Color.parseColor reads the
		// first two as alpha, as in "80ff8800".
		if (!c.startsWith("#") && (c.length() == 6 || c.length() == 8) && c.matches("[0-9a-fA-F]+")) {
			c = "#" + c;
		}
		// When no "#" form comes out (for example "0x12" or "red"), the original trimmed text is
		// returned with its prefix kept.
		return c.startsWith("#") ? c : color.trim();
	}

	public static String formatColor(String color) {
		return normalizeColor(color);
	}

	/**
	 * The colour as an int; an empty or unreadable colour gives transparent (0).
	 */
	public static int parseColor(String color) {
		// Color.parseColor throws IllegalArgumentException on unknown text. The catch turns that,
		// or any other runtime error, into 0.
		try {
			return Color.parseColor(normalizeColor(color));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// ---- dates (epoch milliseconds, local time) ----

	public static String formatDate(String pattern, long time) {
		// A new format is made on every call because SimpleDateFormat is not thread-safe.
		// Locale.US keeps Western digits whatever the device language is. The device's time zone
		// applies.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
	}

	/** "2016-03": the key of a month's section in the history lists. */
	public static String formatMonth(long time) {
		return formatDate("yyyy-MM", time);
	}

	/** "03-21" */
	public static String formatDay(long time) {
		return formatDate("MM-dd", time);
	}

	/** "18:05" */
	public static String formatTime(long time) {
		return formatDate("HH:mm", time);
	}

	/** "$1,250" */
	public static String formatMoney(int money) {
		// Grouping uses US commas: 1250 gives "$1,250", and -5 gives "$-5".
		return "$" + NumberFormat.getIntegerInstance(Locale.US).format(money);
	}

	// ---- spans ----

	public static SpannableString colorText(String text, int color) {
		SpannableString s = new SpannableString(text == null ? "" : text);
		s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	/**
	 * Colours [start, end) of the text; a range outside the text leaves it plain.
	 */
	public static SpannableString highlight(String text, int start, int end, int color) {
		SpannableString s = new SpannableString(text == null ? "" : text);
		// start == end also counts as outside, so an empty range adds no span.
		if (start >= 0 && end <= s.length() && start < end) {
			s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

	/**
	 * Puts value in place of placeholder (for example "(0)") in the template, in bold.
	 */
	public static Spannable formatSpannable(String template, String placeholder, String value) {
		String text = template == null ? "" : template;
		// Only the first occurrence is replaced. An empty placeholder, or one that is not found,
		// returns the template unchanged and not bold.
		int index = TextUtils.isEmpty(placeholder) ? -1 : text.indexOf(placeholder);
		if (index < 0) {
			return new SpannableString(text);
		}
		String v = value == null ? "" : value;
		// Example: "Win (0) coins" with "50" gives "Win 50 coins", bold over [4, 6).
		SpannableString s = new SpannableString(text.substring(0, index) + v + text.substring(index + placeholder.length()));
		s.setSpan(new StyleSpan(Typeface.BOLD), index, index + v.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	/**
	 * The text with the bitmap, sized width x height px, at the "[pic]" marker (or after the text).
	 * A null bitmap leaves the marker as text.
	 */
	public static SpannableString buildImageText(Context context, String text, Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return new SpannableString(text == null ? "" : text);
		}
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		// width and height are in pixels. The bitmap is scaled to these bounds when drawn,
		// whatever its own size.
		drawable.setBounds(0, 0, width, height);
		return imageAtMarker(text, drawable);
	}

	public static SpannableString createImageSpan(Context context, String text, Bitmap bitmap, int width, int height) {
		return buildImageText(context, text, bitmap, width, height);
	}

	/**
	 * The text with the drawable at the "[pic]" marker (or after the text), at the drawable's
	 * bounds, or its own size when it has none.
	 */
	public static SpannableString buildDrawableText(String text, Drawable drawable) {
		// This sets the bounds on the caller's drawable, so the change stays with it after this
		// call.
		if (drawable.getBounds().isEmpty()) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		return imageAtMarker(text, drawable);
	}

	private static SpannableString imageAtMarker(String text, Drawable drawable) {
		String t = text == null ? "" : text;
		int index = t.indexOf(IMAGE_MARKER);
		if (index < 0) {
			// " [pic]" is appended: "Hi" becomes "Hi [pic]", with the image over [3, 8).
			t = t + " " + IMAGE_MARKER;
			index = t.length() - IMAGE_MARKER.length();
		}
		// The marker characters stay in the string and the span draws over them, so the plain text
		// still reads "[pic]". Only the first marker gets the image.
		SpannableString s = new SpannableString(t);
		s.setSpan(new VerticalImageSpan(drawable), index, index + IMAGE_MARKER.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	// ---- views ----

	public static void setMessageText(Context context, TextView view, String text) {
		view.setText(text == null ? "" : text);
	}

	/**
	 * Fills the input with the text and puts the cursor after it.
	 */
	public static void setInputText(Context context, EditText input, String text) {
		input.setText(text == null ? "" : text);
		// Puts the cursor at the end of the new text. For empty text that is position 0.
		input.setSelection(input.getText().length());
	}
}
