/*
 * Stand-in for the KataGo analysis engine ("katago analysis": one JSON query per stdin line, one
 * JSON answer per stdout line), for tests where the real binary is unavailable. NOT KataGo, no
 * neural net: it replays the moves with Go rules (captures, simple ko), picks a legal move with a
 * small deterministic heuristic and counts by area (stones + empty regions bordered by one colour).
 * Signs follow reportAnalysisWinratesAs in the -config file (WHITE, BLACK or SIDETOMOVE; default
 * BLACK): scoreLead > 0 / ownership > 0 mean that side leads / owns the point.
 * JDK only: java KataGoStandIn.java analysis -model <ignored> -config <cfg>
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.IntStream;

public class KataGoStandIn {
  static String report = "BLACK";
  static final String COLS = "ABCDEFGHJKLMNOPQRSTUVWXYZ";
  static int W, H, N, libs, capSize, capAt, stamp;
  static int[][] nb;
  static int[] seen, stack;

  public static void main(String[] args) throws IOException {
    for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("-config")) readConfig(args[i + 1]);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), false, "UTF-8");
    for (String line; (line = in.readLine()) != null; ) {
      if (line.isBlank()) continue;
      String r;
      try {
        r = answer(line);
      } catch (Exception e) {
        r = "{\"error\":" + str(e instanceof IllegalArgumentException ? e.getMessage() : "Could not parse request: " + e) + "}";
      }
      out.print(r + "\n");
      out.flush();
    }
  }

  static void readConfig(String path) {
    try {
      for (String l : Files.readAllLines(Paths.get(path))) {
        String[] kv = l.replaceAll("#.*", "").split("=", 2);
        String v = kv.length == 2 && kv[0].trim().equals("reportAnalysisWinratesAs") ? kv[1].trim().toUpperCase(Locale.ROOT) : "";
        if (v.matches("WHITE|BLACK|SIDETOMOVE")) report = v;
      }
    } catch (IOException e) { /* no file: keep the default */ }
  }

  static RuntimeException err(String m) { return new IllegalArgumentException(m); }

  static String answer(String line) {
    Object o = new Json(line).parse();
    if (!(o instanceof Map)) throw err("Request line is not a JSON object");
    Map<?, ?> q = (Map<?, ?>) o;
    if (!(q.get("id") instanceof String)) throw err("Field id missing or not a string");
    String idj = str((String) q.get("id"));
    try {
      return analyse(q, idj);
    } catch (RuntimeException e) {
      return "{\"error\":" + str(String.valueOf(e.getMessage())) + ",\"id\":" + idj + "}";
    }
  }

  static double num(Map<?, ?> q, String k, double def) {
    Object v = q.containsKey(k) ? q.get(k) : (Object) def;
    if (!(v instanceof Double)) throw err("Field " + k + " is not a number");
    return (Double) v;
  }

  static String analyse(Map<?, ?> q, String idj) {
    if (q.containsKey("action")) throw err("Unsupported action");
    W = (int) num(q, "boardXSize", 19);
    H = (int) num(q, "boardYSize", 19);
    if (W < 2 || H < 2 || W > 25 || H > 25) throw err("Board size must be 2..25");
    N = W * H;
    nb = new int[N][];
    seen = new int[N];
    stack = new int[N];
    stamp = 0;
    for (int p = 0; p < N; p++) {
      int x = p % W, y = p / W;
      nb[p] = IntStream.of(x > 0 ? p - 1 : -1, x < W - 1 ? p + 1 : -1, y > 0 ? p - W : -1, y < H - 1 ? p + W : -1)
          .filter(v -> v >= 0).toArray();
    }
    double komi = num(q, "komi", 7.5);
    int[] b = new int[N];
    int toMove = 1, ko = -1;
    boolean lastPass = false;
    long seed = W * 131L + H;
    Object mv = q.get("moves");
    if (mv != null && !(mv instanceof List)) throw err("Field moves is not an array");
    for (Object m : mv == null ? List.of() : (List<?>) mv) {
      if (!(m instanceof List) || ((List<?>) m).size() != 2) throw err("Bad entry in moves");
      List<?> e = (List<?>) m;
      int c = colour(e.get(0)), p = point(e.get(1));
      seed = seed * 1000003 + c * 1000 + p + 7;
      toMove = 3 - c;
      lastPass = p < 0;
      ko = -1;
      if (p < 0) continue;
      if (b[p] != 0) throw err("Illegal move (occupied): " + e.get(1));
      int cap = play(b, p, c); // a suicide (edited positions) is left as placed
      if (cap == 1 && capSize == 1 && flood(b, p) == 1 && libs == 1) ko = capAt;
    }
    int opp = 3 - toMove, sign = report.equals("WHITE") || report.equals("SIDETOMOVE") && toMove == 2 ? 1 : -1;
    int[] mask = new int[N], size = new int[N], own = new int[N];
    double root = lead(b, komi, mask, size, own);
    boolean settled = true; // every empty region bordered by exactly one colour
    for (int p = 0; p < N; p++) if (b[p] == 0 && mask[p] != 1 && mask[p] != 2) settled = false;

    Random rnd = new Random(seed * 2 + toMove);
    List<double[]> cands = new ArrayList<>(); // {score, point, lead after}
    for (int p = 0; p < N && !(lastPass && settled); p++) {
      if (b[p] != 0 || p == ko) continue;
      boolean eye = true, saves = false;
      for (int n : nb[p]) {
        if (b[n] != toMove) eye = false;
        else if (flood(b, n) > 0 && libs == 1) saves = true;
      }
      if (eye) continue; // never fill an own single-point eye
      int[] t = b.clone();
      int cap = play(t, p, toMove);
      if (cap < 0) continue; // suicide
      flood(t, p);
      int myLibs = libs;
      if (cap == 0 && myLibs == 1) continue; // self-atari
      saves &= myLibs >= 2;
      if (cap == 0 && !saves && (mask[p] == toMove && size[p] <= N / 4 || mask[p] == opp && size[p] <= N / 8))
        continue; // own territory, or a hopeless invasion
      double s = cap * 100 + (saves ? 50 : 0) + myLibs * 2 + rnd.nextInt(10);
      for (int n : nb[p]) if (t[n] == opp && flood(t, n) > 0 && libs == 1) s += 20;
      int x = p % W, y = p / W, d = Math.min(Math.min(x, y), Math.min(W - 1 - x, H - 1 - y));
      s += d == 0 ? -12 : d == 1 ? -4 : d <= 3 ? 6 : 0;
      boolean near = false;
      for (int yy = Math.max(0, y - 2); yy <= Math.min(H - 1, y + 2); yy++)
        for (int xx = Math.max(0, x - 2); xx <= Math.min(W - 1, x + 2); xx++)
          near |= t[yy * W + xx] != 0 && yy * W + xx != p;
      if (near) s += 8;
      cands.add(new double[]{s, p, lead(t, komi, new int[N], new int[N], new int[N])});
    }
    cands.sort((u, v) -> Double.compare(v[0], u[0])); // best first
    if (cands.isEmpty()) cands.add(new double[]{0, -1, root});
    StringBuilder sb = new StringBuilder("{\"id\":").append(idj).append(",\"moveInfos\":[");
    for (int i = 0; i < Math.min(3, cands.size()); i++) {
      double[] c = cands.get(i);
      sb.append(i > 0 ? "," : "").append("{\"move\":\"").append(c[1] < 0 ? "pass" : name((int) c[1]))
       .append("\",\"scoreLead\":").append(fmt(sign * c[2])).append('}');
    }
    sb.append("],\"rootInfo\":{\"scoreLead\":").append(fmt(sign * root))
     .append(",\"currentPlayer\":\"").append(toMove == 1 ? 'B' : 'W').append("\"}");
    if (Boolean.TRUE.equals(q.get("includeOwnership"))) {
      sb.append(",\"ownership\":[");
      for (int p = 0; p < N; p++) sb.append(p > 0 ? "," : "").append(fmt(sign * own[p]));
      sb.append(']');
    }
    return sb.append('}').toString();
  }

  static int colour(Object v) {
    String s = String.valueOf(v).toUpperCase(Locale.ROOT);
    if (s.matches("B|BLACK")) return 1;
    if (s.matches("W|WHITE")) return 2;
    throw err("Bad colour: " + v);
  }

  /** GTP coordinate to point index (row 0 = top); -1 for pass. */
  static int point(Object v) {
    String s = String.valueOf(v).trim().toUpperCase(Locale.ROOT);
    if (s.equals("PASS")) return -1;
    int x = s.isEmpty() ? -1 : COLS.indexOf(s.charAt(0)), row = -1;
    try { row = Integer.parseInt(s.substring(1)); } catch (RuntimeException e) { }
    if (x < 0 || x >= W || row < 1 || row > H) throw err("Bad move: " + v);
    return (H - row) * W + x;
  }

  static String name(int p) { return COLS.charAt(p % W) + "" + (H - p / W); }

  /** Group at p (0 empty, 1 black, 2 white): returns its size, sets libs; stones and liberties get mark stamp. */
  static int flood(int[] b, int p) {
    int c = b[p], sp = 0, n = 0, gs = ++stamp;
    libs = 0;
    seen[p] = gs;
    stack[sp++] = p;
    while (sp > 0) {
      int q = stack[--sp];
      n++;
      for (int r : nb[q]) {
        if (seen[r] == gs || b[r] != c && b[r] != 0) continue;
        seen[r] = gs;
        if (b[r] == c) stack[sp++] = r; else libs++;
      }
    }
    return n;
  }

  /** Places c at p and removes dead opponent groups; returns stones captured, -1 on suicide (stone stays). */
  static int play(int[] b, int p, int c) {
    b[p] = c;
    int cap = 0;
    capSize = 0;
    for (int n : nb[p]) {
      if (b[n] == 3 - c && flood(b, n) > 0 && libs == 0) {
        capSize++;
        capAt = n;
        for (int q = 0; q < N; q++) if (seen[q] == stamp && b[q] == 3 - c) { b[q] = 0; cap++; }
      }
    }
    if (cap == 0 && flood(b, p) > 0 && libs == 0) return -1;
    return cap;
  }

  /** Area count: white - black + komi. Sets ownership (+1 white, -1 black, 0 neutral) and, for empty
   *  points, region border mask (1 black, 2 white, 3 both) and region size. */
  static double lead(int[] b, double komi, int[] mask, int[] size, int[] own) {
    double s = komi;
    boolean[] done = new boolean[N];
    int[] st = new int[N];
    for (int p = 0; p < N; p++) {
      if (b[p] != 0) s += own[p] = b[p] == 2 ? 1 : -1;
      if (b[p] != 0 || done[p]) continue;
      List<Integer> pts = new ArrayList<>();
      int m = 0, sp = 0;
      done[p] = true;
      st[sp++] = p;
      while (sp > 0) {
        int q = st[--sp];
        pts.add(q);
        for (int r : nb[q]) {
          m |= b[r];
          if (b[r] == 0 && !done[r]) { done[r] = true; st[sp++] = r; }
        }
      }
      int v = m == 2 ? 1 : m == 1 ? -1 : 0;
      s += v * pts.size();
      for (int q : pts) { mask[q] = m; size[q] = pts.size(); own[q] = v; }
    }
    return s;
  }

  static String fmt(double d) { return String.format(Locale.ROOT, "%.1f", d == 0 ? 0 : d); }

  static String str(String s) {
    StringBuilder sb = new StringBuilder("\"");
    for (char c : s.toCharArray())
      sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
    return sb.append('"').toString();
  }

  /** Minimal JSON reader: object -> Map, array -> List, number -> Double. */
  static class Json {
    final String s;
    int i;

    Json(String s) { this.s = s; }

    Object parse() {
      Object v = value();
      if (i < s.length() && !s.substring(i).isBlank()) throw err("Could not parse JSON: trailing characters");
      return v;
    }

    char peek() {
      while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
      if (i >= s.length()) throw err("Could not parse JSON: unexpected end");
      return s.charAt(i);
    }

    void expect(char c) { if (peek() != c) throw err("Could not parse JSON at " + i); i++; }

    boolean more(char close) {
      char c = peek();
      i++;
      if (c != ',' && c != close) throw err("Could not parse JSON at " + (i - 1));
      return c == ',';
    }

    Object value() {
      char c = peek();
      if (c == '{') {
        Map<String, Object> m = new LinkedHashMap<>();
        i++;
        if (peek() == '}') { i++; return m; }
        do { String k = string(); expect(':'); m.put(k, value()); } while (more('}'));
        return m;
      }
      if (c == '[') {
        List<Object> l = new ArrayList<>();
        i++;
        if (peek() == ']') { i++; return l; }
        do l.add(value()); while (more(']'));
        return l;
      }
      if (c == '"') return string();
      for (String w : new String[]{"true", "false", "null"})
        if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : w.equals("true"); }
      int st = i;
      while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
      try { return Double.parseDouble(s.substring(st, i)); }
      catch (NumberFormatException e) { throw err("Could not parse JSON at " + st); }
    }

    String string() {
      expect('"');
      StringBuilder sb = new StringBuilder();
      for (char c; (c = s.charAt(i++)) != '"'; ) {
        if (c != '\\') { sb.append(c); continue; }
        char e = s.charAt(i++);
        if (e == 'u') { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
        else sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e); // \b \f: never sent
      }
      return sb.toString();
    }
  }
}
