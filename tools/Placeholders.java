// Writes the placeholder pictures listed in placeholders.txt into src/main/res/drawable as PNGs of
// one solid shape (rect or oval) and colour, with the short word a line gives ("/" breaks a line;
// "top" puts it near the top), and deletes the XML shape of the same name it replaces.
// Run from the project's root: java -Djava.awt.headless=true tools/Placeholders.java [font jar]
// The font is Noto Sans CJK SC from Robolectric's nativeruntime-dist-compat jar in ~/.m2.
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.*;
import java.util.zip.ZipFile;
import javax.imageio.ImageIO;

public class Placeholders {
    public static void main(String[] args) throws Exception {
        String jar = args.length > 0 ? args[0] : System.getProperty("user.home")
            + "/.m2/repository/org/robolectric/nativeruntime-dist-compat/1.0.19/nativeruntime-dist-compat-1.0.19.jar";
        Font font = null;
        try (ZipFile zip = new ZipFile(jar)) {
            for (Font f : Font.createFonts(zip.getInputStream(zip.getEntry("fonts/NotoSansCJK-Medium.ttc"))))
                if (f.getFontName().contains(" SC")) font = f;
        }
        Path res = Paths.get("src/main/res/drawable");
        for (String line : Files.readAllLines(Paths.get("tools/placeholders.txt"))) {
            String[] f = line.trim().split("\\s+");
            // A blank line trims to one empty field, so this skips blank lines as well as lines
            // starting with #.
            if (f[0].isEmpty() || f[0].startsWith("#")) continue;
            // Colours are #RRGGBB or #AARRGGBB; parsing as a long lets an alpha byte of 80 or more
            // through before the cast, and only the nine-character form keeps its alpha.
            Color fill = new Color((int) Long.parseLong(f[1].substring(1), 16), f[1].length() == 9);
            String[] size = f[2].split("x");
            int w = Integer.parseInt(size[0]), h = Integer.parseInt(size[1]);
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(fill);
            // Any shape word other than oval gives a full rectangle.
            if (f[3].equals("oval")) g.fillOval(0, 0, w, h); else g.fillRect(0, 0, w, h);
            if (f.length > 4) {
                String[] lines = f[4].split("/");
                boolean top = f.length > 5 && f[5].equals("top");
                // Size starts at 18 for top text or 22 otherwise, capped so all lines fill at most
                // 80% of the height, e.g. h=40 with two lines gives 40*8/10/2 = 16.
                int px = Math.min(top ? 18 : 22, h * 8 / 10 / lines.length);
                FontMetrics m;
                // Post-decrement measures at px and then lowers it; shrinking stops once the
                // widest line fits 90% of the width or px reaches 6.
                do {
                    m = g.getFontMetrics(font.deriveFont((float) px--));
                } while (px > 6 && maxWidth(m, lines) > w * 0.9);
                g.setFont(m.getFont());
                // Weighted brightness on a 0 to 255 scale picks dark text on light fills and white
                // otherwise.
                int light = (fill.getRed() * 299 + fill.getGreen() * 587 + fill.getBlue() * 114) / 1000;
                g.setColor(light > 150 ? new Color(0x222222) : Color.WHITE);
                int lh = m.getAscent() + m.getDescent();
                // Top text starts a tenth of the height down; otherwise the block of lines is
                // centred vertically, and adding the ascent turns the top edge into the first
                // baseline.
                int y = (top ? h / 10 : (h - lh * lines.length) / 2) + m.getAscent();
                for (String text : lines) {
                    g.drawString(text, (w - m.stringWidth(text)) / 2, y);
                    y += lh;
                }
            }
            ImageIO.write(img, "png", res.resolve(f[0] + ".png").toFile());
            // Removes the old XML shape so only the PNG keeps this drawable name.
            Files.deleteIfExists(res.resolve(f[0] + ".xml"));
        }
    }

    static int maxWidth(FontMetrics m, String[] lines) {
        int max = 0;
        for (String s : lines) max = Math.max(max, m.stringWidth(s));
        return max;
    }
}
