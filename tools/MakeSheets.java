import java.awt.*;
import java.awt.image.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.regex.*;
import javax.imageio.ImageIO;

/**
 * Rewrites the placeholder texture sheets in src/main/res/drawable-nodpi (all but blank.png) from
 * the regions GameFacade.loadSprites defines on them: each region is its own solid rectangle on a
 * plain ground, each frame of a grid its own rectangle in a shade unlike its neighbours', a frame
 * that stands for a character carries it, and a button carries a word for what it does. A sheet
 * is the smallest power of two on each side that holds its regions. Run from the project root:
 * java tools/MakeSheets.java
 */
public class MakeSheets {
  static final String FACADE = "src/main/java/com/lorbetra/demo/ticktocktext/achievement/GameFacade.java";
  static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf";
  static final Color GROUND = new Color(0x3a3a3a);
  static final int[] HUES = {0xe53935, 0x1e88e5, 0xfdd835, 0x43a047, 0x8e24aa, 0xfb8c00, 0x00acc1, 0xd81b60,
      0x7cb342, 0x3949ab, 0x6d4c41, 0x00897b};

  /**
   * The character each cell of a grid shows, in row-major order (' ' for a cell no code picks),
   * as the code that picks the cell has it; keyed "id" for every grid of the id, or "id:CxR" for
   * the grid of C columns and R rows alone. '?' is the blank tile ('[').
   */
  static final Map<String, String> CHARS = new HashMap<>();

  /** The word on each frame ("a|b" frame by frame) of a button or picture that has none. */
  static final Map<Integer, String> WORDS = new HashMap<>();

  /** A grid whose columns stand for kinds of tile takes one colour a kind, the rows its shades. */
  static final Map<Integer, int[]> KINDS = Map.of(59, new int[] {0x1e88e5, 0xfdd835, 0xfb8c00, 0x43a047, 0xd81b60});

  static {
    CHARS.put("54:14x2", "ABCDEFGHIJKLM NOPQRSTUVWXYZ?"); // LetterDial, large screens
    CHARS.put("54:13x3", "?            ABCDEFGHIJKLMNOPQRSTUVWXYZ"); // LetterDial, small screens
    CHARS.put("59", "     ?????"); // BubbleTile: blue, yellow, orange, green, picked; row 1 blank
    CHARS.put("63", "0123456789:"); // TickCounter, one row: ':' takes the last cell
    CHARS.put("64", "0123456789");
    CHARS.put("65", "0123456789");
    CHARS.put("66", "0123456789"); // TickCounter, two rows: 0-6, then 7-9
    CHARS.put("21:5x3", "9012345678\u221e"); // CountdownClock.setDigit, then setPaused (endless)
    CHARS.put("21:6x2", "90123 45678\u221e");
    CHARS.put("121", "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@&#!$%^*()_<>?~/\\:.-"); // KeyPositionMapper
    CHARS.put("122", CHARS.get("121"));
    String[] words = {"4 CLASSIC", "5 DYNAMITE", "6 PUZZLE", "7 BUBBLE", "8 PLAY", "9 STATS", "10 MENU",
        "47 SHUFFLE", "48 CHECK", "49 SOLVE", "60 LEVEL", "62 TAP", "75 x2|x3|TIME", "80 AWARDS", "81 ONLINE",
        "82 LOCAL", "84 SELECT", "90 PREV", "91 NEXT"};
    for (String w : words) WORDS.put(Integer.valueOf(w.split(" ")[0]), w.split(" ")[1]);
  }

  record Region(int id, int x, int y, int w, int h, int cols, int rows) {
    boolean near(Region o) {
      return x <= o.x + o.w + 16 && o.x <= x + w + 16 && y <= o.y + o.h + 16 && o.y <= y + h + 16;
    }
  }

  public static void main(String[] args) throws Exception {
    System.setProperty("java.awt.headless", "true");
    Matcher m = Pattern.compile("defineSprite(Frames)?\\(R\\.drawable\\.(\\w+), (\\d+), (\\d+), (\\d+), (\\d+), (\\d+)(?:, (\\d+), (\\d+))?\\)")
        .matcher(Files.readString(Path.of(FACADE)));
    Map<String, List<Region>> sheets = new TreeMap<>();
    while (m.find()) {
      int[] v = new int[7];
      for (int i = 0; i < 7; i++) v[i] = m.group(i + 3) == null ? 1 : Integer.parseInt(m.group(i + 3));
      sheets.computeIfAbsent(m.group(2), k -> new ArrayList<>()).add(new Region(v[0], v[1], v[2], v[3], v[4], v[5], v[6]));
    }
    Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONT));
    for (Map.Entry<String, List<Region>> sheet : sheets.entrySet()) {
      List<Region> regions = sheet.getValue();
      int width = 1, height = 1;
      for (Region r : regions) {
        while (width < r.x + r.w) width *= 2;
        while (height < r.y + r.h) height *= 2;
      }
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED, palette());
      Graphics2D g = image.createGraphics();
      g.setColor(GROUND);
      g.fillRect(0, 0, width, height);
      // Larger regions first, so that one drawn inside another stays in sight; a region that is
      // a cell of one already drawn shows that cell.
      regions.sort(Comparator.comparingInt(r -> -r.w * r.h));
      List<Region> drawn = new ArrayList<>();
      Map<Region, Set<Integer>> hues = new HashMap<>();
      for (Region r : regions) {
        if (drawn.stream().anyMatch(d -> isCell(r, d))) continue;
        Set<Integer> taken = new HashSet<>();
        for (Region d : drawn) if (r.near(d)) taken.addAll(hues.get(d));
        int h = drawn.size() % HUES.length;
        for (int n = 0; n < HUES.length && taken.contains(h); n++) h = (h + 1) % HUES.length;
        Set<Integer> own = new HashSet<>(Set.of(h));
        for (int kind : KINDS.getOrDefault(r.id, new int[0])) for (int i = 0; i < HUES.length; i++) if (HUES[i] == kind) own.add(i);
        hues.put(r, own);
        drawn.add(r);
        String chars = CHARS.getOrDefault(r.id + ":" + r.cols + "x" + r.rows, CHARS.get(String.valueOf(r.id)));
        for (int row = 0; row < r.rows; row++)
          for (int col = 0; col < r.cols; col++) {
            int cw = r.w / r.cols, ch = r.h / r.rows, x = r.x + col * cw, y = r.y + row * ch;
            int[] kinds = KINDS.get(r.id);
            Color c = kinds != null ? shade(kinds[col], row == 1) : shade(HUES[h], (col + row) % 2 == 1);
            g.setColor(c);
            g.fillRect(x, y, cw, ch);
            int cell = row * r.cols + col;
            String[] words = WORDS.getOrDefault(r.id, "").split("\\|");
            if (chars != null && cell < chars.length()) write(g, font, chars.substring(cell, cell + 1).trim(), c, x, y, cw, ch);
            else write(g, font, words[Math.min(cell, words.length - 1)], c, x, y, cw, ch);
          }
      }
      g.dispose();
      ImageIO.write(image, "png", new File("src/main/res/drawable-nodpi/" + sheet.getKey() + ".png"));
      System.out.println(sheet.getKey() + ": " + width + " x " + height + ", " + drawn.size() + " regions");
    }
  }

  static boolean isCell(Region r, Region d) {
    int cw = d.w / d.cols, ch = d.h / d.rows;
    return r.w == cw && r.h == ch && (r.x - d.x) % cw == 0 && (r.y - d.y) % ch == 0
        && r.x >= d.x && r.x < d.x + d.w && r.y >= d.y && r.y < d.y + d.h;
  }

  /** Odd cells take a lighter shade of the region's colour, so that neighbouring frames differ. */
  static Color shade(int rgb, boolean light) {
    Color c = new Color(rgb);
    return light ? new Color((c.getRed() + 255) / 2, (c.getGreen() + 255) / 2, (c.getBlue() + 255) / 2) : c;
  }

  static IndexColorModel palette() {
    List<Color> colors = new ArrayList<>(List.of(GROUND, Color.BLACK, Color.WHITE));
    for (int rgb : HUES) {
      colors.add(shade(rgb, false));
      colors.add(shade(rgb, true));
    }
    byte[] r = new byte[colors.size()], g = new byte[colors.size()], b = new byte[colors.size()];
    for (int i = 0; i < colors.size(); i++) {
      r[i] = (byte) colors.get(i).getRed();
      g[i] = (byte) colors.get(i).getGreen();
      b[i] = (byte) colors.get(i).getBlue();
    }
    return new IndexColorModel(8, colors.size(), r, g, b);
  }

  /** Writes the label centred in the cell, as large as fits, black or white against the cell. */
  static void write(Graphics2D g, Font font, String label, Color under, int x, int y, int w, int h) {
    if (label.isEmpty()) return;
    java.awt.geom.Rectangle2D b;
    float size = h;
    do {
      g.setFont(font.deriveFont(size));
      b = g.getFont().createGlyphVector(g.getFontRenderContext(), label).getVisualBounds();
      size -= 1;
    } while (size > 4 && (b.getWidth() > w * 0.85 || b.getHeight() > h * 0.7));
    double luma = 0.299 * under.getRed() + 0.587 * under.getGreen() + 0.114 * under.getBlue();
    g.setColor(luma > 150 ? Color.BLACK : Color.WHITE);
    g.drawString(label, (float) (x + (w - b.getWidth()) / 2 - b.getX()), (float) (y + (h - b.getHeight()) / 2 - b.getY()));
  }
}
