/*
 * Writes a table, given as a list of rows with the header first, to a file or stream as padded
 * plain text, semicolon-separated CSV or an HTML table. The stream overload wraps the target in a
 * PrintStream and picks a writer from the type constants. The file overload opens the file,
 * delegates, and turns any failure into a RuntimeException after printing its stack trace.
 * EXTENSIONS maps each type constant to a file-name pattern.
 */
package com.tordarix.fileutils;

import com.tordarix.fileutils.diverse.FileUtils;
import com.tordarix.fileutils.diverse.StringUtils;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataExporter {

    public final static int TEXT = 1;
    public final static int CSV = 2;
    public final static int PNG = 3;
    public final static int HTML = 4;

    /**
     * Filled once by the static block below, one pattern per type constant.
     */
    public final static Map<Integer, String> EXTENSIONS = new HashMap<>();

    static {
        EXTENSIONS.put(TEXT, "*.txt");
        EXTENSIONS.put(CSV, "*.csv");
        EXTENSIONS.put(PNG, "*.png");
        EXTENSIONS.put(HTML, "*.html");
    }

    /**
     * The first row is the header. Every cell, including the last, is followed by ";", so each
     * line ends with ";". A cell holding ";", a quote or a line break is quoted.
     */
    public static void exportAsCSV(List<List<String>> listList, PrintStream out) {
        String separator = ";";

        for (String columnText : listList.get(0)) {
            // A null cell prints as "null", since quoteCsv returns null and PrintStream prints
            // that text.
            out.print(quoteCsv(columnText));
            out.print(separator);
        }
        out.println();

        for (int n = 1; n < listList.size(); ++n) {
            List<String> list = listList.get(n);

            for (int i = 0; i < list.size(); ++i) {
                out.print(quoteCsv(list.get(i)));
                out.print(separator);
            }
            out.println();
        }

    }

    // keeps the separator inside a cell from splitting it; quotes inside are doubled
    private static String quoteCsv(String text) {
        if (text == null || !(text.contains(";") || text.contains("\"") || text.contains("\n") || text.contains("\r"))) {
            return text;
        }
        // Example: a cell a;b is written as "a;b" with the surrounding quotes.
        return "\"" + text.replace("\"", "\"\"") + "\"";
    }

    /**
     * Each column is as wide as its longest cell, header included, plus 3 spaces; every row must
     * have no more cells than the header and no null cell.
     */
    public static void exportAsTxt(List<List<String>> listList, PrintStream out) {
        final int padding = 3;

        int[] maxWidths = new int[listList.get(0).size()];
        for (int i = 0; i < listList.get(0).size(); ++i) {
            maxWidths[i] = listList.get(0).get(i).length();
        }

        for (int n = 1; n < listList.size(); ++n) {
            List<String> list = listList.get(n);

            for (int i = 0; i < list.size(); ++i) {
                if (maxWidths[i] < list.get(i).length()) {
                    maxWidths[i] = list.get(i).length();
                }
            }
        }

        // Example: header Name (4 chars) with longest cell report.txt (10) gives width 13, so Name
        // is followed by 9 spaces.
        for (int i = 0; i < maxWidths.length; ++i) {
            maxWidths[i] += padding;
        }

        for (int i = 0; i < listList.get(0).size(); ++i) {
            out.print(listList.get(0).get(i));
            out.print(StringUtils.getCopyChar(' ', maxWidths[i] - listList.get(0).get(i).length()));
        }
        out.println();

        for (int n = 1; n < listList.size(); ++n) {
            List<String> list = listList.get(n);

            for (int i = 0; i < list.size(); ++i) {
                out.print(list.get(i));
                out.print(StringUtils.getCopyChar(' ', maxWidths[i] - list.get(i).length()));
            }

            out.println();
        }

    }

    public static void exportAsHtml(List<List<String>> listList, PrintStream out) {
        out.println("<!DOCTYPE HTML><html><head><meta charset=\"utf-8\"><title>Table</title></head><body>");
        out.println("<table border=\"1\">");

        out.println("<tr>");
        for (String columnText : listList.get(0)) {
            out.print("<th>");
            out.print(escapeHtml(columnText));
            out.print("</th>");
        }
        out.println("</tr>");

        for (int n = 1; n < listList.size(); ++n) {
            out.println("<tr>");
            List<String> list = listList.get(n);

            for (int i = 0; i < list.size(); ++i) {
                out.print("<td>");
                out.print(escapeHtml(list.get(i)));
                out.print("</td>");
            }
            out.println("</tr>");
        }

        out.println("</table>");
        out.println("</body></html>");
    }

    // keeps file names and other cell text from being read as markup
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // The ampersand is replaced first so the entities added after it are not escaped a second
        // time.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The stream is closed in finally even when writing fails.
     */
    public static void export(List<List<String>> listList, int type, String fileName) {
        try {
            OutputStream os = FileUtils.openFileOutputStream(fileName);
            try {
                export(listList, type, os);
            } finally {
                os.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static void export(List<List<String>> listList, int type, OutputStream os) {
        // An empty table writes nothing and leaves os open; otherwise closing the PrintStream also
        // closes os.
        if (listList.isEmpty()) {
            return;
        }

        PrintStream out = new PrintStream(os);
        try {
            // Any type other than TEXT, CSV or HTML writes nothing.
            switch (type) {
                case TEXT:
                    exportAsTxt(listList, out);
                    break;
                case CSV:
                    exportAsCSV(listList, out);
                    break;
                case HTML:
                    exportAsHtml(listList, out);
                    break;
            }
        } finally {
            out.close();
        }
    }

}
