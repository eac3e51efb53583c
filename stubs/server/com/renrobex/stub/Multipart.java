// Helper of the stand-in backend StubServer: splits a multipart/form-data request body (the app's chat/upload).
package com.renrobex.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One part of a multipart/form-data body. */
final class Multipart {
    final String name, filename, contentType;
    final byte[] bytes;

    private Multipart(String name, String filename, String contentType, byte[] bytes) {
        this.name = name;
        this.filename = filename;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    private static String param(String header, String key) {
        Matcher m = Pattern.compile(key + "=\"?([^\";]*)\"?", Pattern.CASE_INSENSITIVE).matcher(header);
        return m.find() ? m.group(1).trim() : null;
    }

    /** Parts of the body, or an empty list when the request is not multipart. */
    static List<Multipart> parse(String requestContentType, byte[] body) {
        List<Multipart> parts = new ArrayList<>();
        String boundary = requestContentType == null ? null : param(requestContentType, "boundary");
        if (boundary == null || !requestContentType.toLowerCase(Locale.US).startsWith("multipart/")) {
            return parts;
        }
        // ISO-8859-1 maps every byte to one char and back, so offsets and contents stay exact.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos + delim.length()) + 2;
            int next = s.indexOf("\r\n" + delim, start);
            int headerEnd = s.indexOf("\r\n\r\n", start);
            if (start < 2 || next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String name = null, filename = null, type = "application/octet-stream";
            for (String line : s.substring(start, headerEnd).split("\r\n")) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "; *name");
                    filename = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            parts.add(new Multipart(name, filename, type,
                    s.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1)));
            pos = next + 2;
        }
        return parts;
    }
}
