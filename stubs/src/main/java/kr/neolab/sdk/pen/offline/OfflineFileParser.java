// Stand-in for the NeoLAB pen SDK (kr.neolab.sdk), written for this project; holds only the members the app calls.
package kr.neolab.sdk.pen.offline;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.neolab.sdk.ink.structure.Dot;
import kr.neolab.sdk.ink.structure.Stroke;
import kr.neolab.sdk.pen.PenCtrl;

/**
 * Reads the offline files that this stand-in's PenCtrl writes for protocol-version-1 transfers,
 * in PenCtrl.getOfflineDataDir(), named "{section}_{owner}_{note}_{n}".
 *
 * File format (UTF-8 text, one record a line, fields separated by one space):
 *   S sectionId ownerId noteId pageId color          starts a stroke
 *   D x y pressure dotType timestamp color           a dot of the current stroke
 * A file is deleted once it has been parsed, so each transfer is delivered once.
 */
public class OfflineFileParser {

    private final String fileName;

    /** @param fileName a name returned by getOfflineFiles() (or a full path) */
    public OfflineFileParser(String fileName) {
        this.fileName = fileName;
    }

    /** Names of the offline files waiting to be parsed, sorted; null when there is no folder yet. */
    public static String[] getOfflineFiles() {
        File dir = PenCtrl.getInstance().getOfflineDataDir();
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    names.add(f.getName());
                }
            }
        }
        String[] result = names.toArray(new String[0]);
        Arrays.sort(result);
        return result;
    }

    public Stroke[] parse() throws Exception {
        File file = resolve();
        List<Stroke> strokes = new ArrayList<>();
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8")));
        try {
            Stroke current = null;
            String line;
            int lineNo = 0;
            while ((line = r.readLine()) != null) {
                lineNo++;
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                String[] f = line.split(" ");
                if ("S".equals(f[0]) && f.length == 6) {
                    current = new Stroke(Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                            Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]));
                    strokes.add(current);
                } else if ("D".equals(f[0]) && f.length == 7 && current != null) {
                    current.add(new Dot(Float.parseFloat(f[1]), Float.parseFloat(f[2]), Integer.parseInt(f[3]),
                            Integer.parseInt(f[4]), Long.parseLong(f[5]), current.sectionId, current.ownerId,
                            current.noteId, current.pageId, Integer.parseInt(f[6]), 0, 0, 0, 0));
                } else {
                    throw new IOException("bad offline record at " + file.getName() + ":" + lineNo);
                }
            }
        } finally {
            r.close();
        }
        if (!file.delete()) {
            file.deleteOnExit();
        }
        return strokes.toArray(new Stroke[0]);
    }

    private File resolve() throws IOException {
        if (fileName == null) {
            throw new IOException("no file name");
        }
        File direct = new File(fileName);
        if (direct.isAbsolute()) {
            return direct;
        }
        File dir = PenCtrl.getInstance().getOfflineDataDir();
        if (dir == null) {
            throw new IOException("no offline folder (PenCtrl has no context)");
        }
        return new File(dir, fileName);
    }
}
