/*
 * The stand-in server's binary replies: pictures drawn for the picture paths of its state (one
 * colour from the path), check-code pictures, zips, and gunzip for the global socket.
 */
package com.sysadex.sevennujoom.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Pictures {

	private Pictures() {
	}

	/** A 96x96 PNG in a colour taken from the name; with digits, they are drawn on it. */
	static byte[] png(String name, String digits) throws IOException {
		int w = digits == null ? 96 : 24 * digits.length() + 16, h = digits == null ? 96 : 48;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(digits == null ? Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f) : Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.DARK_GRAY);
		for (int i = 0; digits != null && i < digits.length(); i++) {
			drawDigit(g, digits.charAt(i) - '0', 8 + 24 * i, 8);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Segments a..g of each digit, as bits 0..6. */
	private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

	/** A seven-segment digit in a 16x32 box: no font is needed. */
	private static void drawDigit(Graphics2D g, int d, int x, int y) {
		int s = SEGMENTS[Math.max(0, Math.min(9, d))];
		int[][] rects = {{2, 0, 12, 3}, {13, 2, 3, 13}, {13, 17, 3, 13}, {2, 29, 12, 3}, {0, 17, 3, 13}, {0, 2, 3, 13}, {2, 14, 12, 3}};
		for (int i = 0; i < 7; i++) {
			if ((s & (1 << i)) != 0) {
				g.fillRect(x + rects[i][0], y + rects[i][1], rects[i][2], rects[i][3]);
			}
		}
	}

	static byte[] zip(Map<String, byte[]> entries) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				zip.putNextEntry(new ZipEntry(e.getKey()));
				zip.write(e.getValue());
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}

	static byte[] gunzip(byte[] data) throws IOException {
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
