// Renumber.java: permutes the resource type ids of package 0x7f after `aapt package` (aapt v1).
// Why: aapt v1 always makes attr type 0x01 ("First type is not attr!"), but the app's fixed resource ids need
// anim at 0x01 and attr at 0x04. So public.xml pins every fixed type except attr, parks anim at a spare byte,
// and this step then moves the types to their final bytes. It rewrites, in place:
//  - resources.arsc: type string pool (typeStrings[id-1] = name, "<empty>" in gaps), typeSpec/type chunk ids,
//    chunk order (by new id), every 0x7f reference in values and bags, bag parents and keys, package header;
//  - every compiled XML in the APK (magic 03 00 08 00): resource map, attribute typed values, CDATA;
//  - R.txt and every R.java under the R dir (0x7fTTEEEE literals).
// Named types get the spec byte. Other types keep theirs unless it is claimed, then take the lowest free byte
// (types without chunks count as free). The map comes from the type names in the table, so a re-run is a no-op.
// JDK only. Usage: java build/Renumber.java <resources.ap_> <type=0xNN,...> <R.txt> <R-java-dir>
import java.io.*; import java.nio.*; import java.nio.file.*;
import java.util.*; import java.util.regex.*; import java.util.stream.*; import java.util.zip.*;
import static java.nio.charset.StandardCharsets.*;

public class Renumber {
  static final int[] MAP = new int[256];                      // old type byte -> new type byte
  static int refs, sorts;

  public static void main(String[] a) throws Exception {
    if (a.length != 4) die("usage: java Renumber.java <resources.ap_> <type=0xNN,...> <R.txt> <R-java-dir>");
    Path apk = Path.of(a[0]), rtxt = Path.of(a[2]);
    byte[] arsc;
    try (ZipFile z = new ZipFile(apk.toFile())) {
      ZipEntry e = z.getEntry("resources.arsc");
      if (e == null) die("no resources.arsc in " + apk);
      arsc = z.getInputStream(e).readAllBytes();
    }
    ByteBuffer t = le(arsc);
    int pkg = findPackage(t);
    String[] names = typeNames(t, pkg);                       // index = old type byte, null = no chunks (free)
    checkRtxt(rtxt, names, false);                            // refuse a stale R.txt before writing anything
    if (!computeMap(names, parseSpec(a[1]))) { System.out.println("Renumber: type ids already in place"); return; }
    int xml = rewriteApk(apk, rewriteTable(t, pkg, names));
    rewriteText(rtxt);
    List<Path> rjava;
    try (Stream<Path> s = Files.walk(Path.of(a[3]))) { rjava = s.filter(p -> p.endsWith("R.java")).toList(); }
    for (Path p : rjava) rewriteText(p);
    checkRtxt(rtxt, names, true);
    StringBuilder moved = new StringBuilder();
    for (int i = 1; i < 256; i++) if (MAP[i] != i) moved.append(String.format(" %s %02x->%02x", names[i], i, MAP[i]));
    System.out.printf("Renumber:%s; %d refs rewritten, %d bags re-sorted, %d XML files, %d R.java%n",
        moved, refs, sorts, xml, rjava.size());
  }

  static void die(String m) { System.err.println("Renumber: " + m); System.exit(1); }
  static ByteBuffer le(byte[] b) { return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN); }
  static int u16(ByteBuffer b, int o) { return b.getShort(o) & 0xffff; }

  static Map<String, Integer> parseSpec(String spec) {
    Map<String, Integer> m = new LinkedHashMap<>();
    for (String kv : spec.split(",")) {
      String[] p = kv.trim().split("=");
      int v = p.length == 2 ? Integer.decode(p[1].trim()) : -1;
      if (v < 1 || v > 255 || m.containsValue(v) || m.put(p[0].trim(), v) != null) die("bad spec entry: " + kv);
    }
    return m;
  }

  static int findPackage(ByteBuffer t) {                       // offset of the 0x7f ResTable_package chunk
    if (u16(t, 0) != 0x0002) die("resources.arsc: not a resource table");
    for (int o = u16(t, 2); o < t.getInt(4); o += t.getInt(o + 4))
      if (u16(t, o) == 0x0200 && t.getInt(o + 8) == 0x7f) {
        if (u16(t, o + 2) >= 288 && t.getInt(o + 284) != 0) die("typeIdOffset != 0 is not supported");
        return o;
      }
    die("no package 0x7f in resources.arsc");
    return -1;
  }

  static String[] typeNames(ByteBuffer t, int pkg) {          // names of types that have chunks, by type byte
    List<String> pool = readPool(t, pkg + t.getInt(pkg + 268));
    String[] n = new String[256];
    for (int o = pkg + u16(t, pkg + 2), end = pkg + t.getInt(pkg + 4); o < end; o += t.getInt(o + 4)) {
      int type = u16(t, o), id = t.get(o + 8) & 0xff;
      if (type != 0x0201 && type != 0x0202) continue;
      if (id == 0 || id > pool.size()) die("type id " + id + " outside the type string pool");
      n[id] = pool.get(id - 1);
    }
    return n;
  }

  static List<String> readPool(ByteBuffer b, int p) {
    int count = b.getInt(p + 8), strings = p + b.getInt(p + 20);
    boolean utf8 = (b.getInt(p + 16) & 0x100) != 0;
    List<String> out = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      int s = strings + b.getInt(p + u16(b, p + 2) + 4 * i), len;
      if (utf8) {                                             // u8 length in chars, then in bytes (1 or 2 each)
        s += (b.get(s) & 0x80) != 0 ? 2 : 1;
        len = b.get(s) & 0xff;
        if ((len & 0x80) != 0) len = ((len & 0x7f) << 8) | (b.get(++s) & 0xff);
        out.add(new String(b.array(), s + 1, len, UTF_8));
      } else {                                                // u16 length in chars (1 or 2 units)
        len = u16(b, s);
        if ((len & 0x8000) != 0) { len = ((len & 0x7fff) << 16) | u16(b, s + 2); s += 2; }
        out.add(new String(b.array(), s + 2, 2 * len, UTF_16LE));
      }
    }
    return out;
  }

  static boolean computeMap(String[] names, Map<String, Integer> spec) { // fills MAP; false if identity
    boolean[] used = new boolean[256];
    used[0] = true;                                           // type 0 is never valid
    spec.values().forEach(v -> used[v] = true);
    List<Integer> homeless = new ArrayList<>();
    for (int i = 1; i < 256; i++) {
      MAP[i] = i;
      if (names[i] == null) continue;
      if (spec.containsKey(names[i])) MAP[i] = spec.get(names[i]);
      else if (used[i]) homeless.add(i);                      // its byte is claimed by the spec
      else used[i] = true;
    }
    for (int i : homeless) {
      int f = 1;
      while (used[f]) if (++f == 256) die("no free type id left");
      used[MAP[i] = f] = true;
    }
    List<String> have = Arrays.asList(names);
    spec.keySet().stream().filter(s -> !have.contains(s)).forEach(s -> System.err.println("Renumber: warning: no type " + s));
    return IntStream.range(1, 256).anyMatch(i -> MAP[i] != i);
  }

  // A 0x7f resource id with a non-zero type byte gets its type byte mapped; anything else is left alone.
  static int mapId(int x) {
    int ty = (x >>> 16) & 0xff;
    return (x >>> 24) == 0x7f && ty != 0 ? (x & 0xff00ffff) | MAP[ty] << 16 : x;
  }
  static void fixId(ByteBuffer b, int o) {
    int x = b.getInt(o), y = mapId(x);
    if (x != y) { b.putInt(o, y); refs++; }
  }
  static void fixValue(ByteBuffer b, int v) {                 // Res_value: size u16, res0 u8, dataType u8, data u32
    int dt = b.get(v + 3) & 0xff;                             // REFERENCE, ATTRIBUTE, DYNAMIC_REFERENCE/_ATTRIBUTE
    if (dt == 1 || dt == 2 || dt == 7 || dt == 8) fixId(b, v + 4);
  }

  static byte[] rewriteTable(ByteBuffer t, int pkg, String[] names) throws IOException {
    byte[] a = t.array(), keyPool = null;
    int phs = u16(t, pkg + 2), psize = t.getInt(pkg + 4), tsOff = t.getInt(pkg + 268), ksOff = t.getInt(pkg + 276);
    List<byte[]> other = new ArrayList<>();
    TreeMap<Integer, List<byte[]>> groups = new TreeMap<>();  // new type id -> [typeSpec, type...]
    for (int o = phs, type; o < psize; o += t.getInt(pkg + o + 4)) {
      byte[] c = Arrays.copyOfRange(a, pkg + o, pkg + o + t.getInt(pkg + o + 4));
      if (o == tsOff) continue;
      if (o == ksOff) keyPool = c;
      else if ((type = u16(t, pkg + o)) == 0x0201 || type == 0x0202) {
        int id = MAP[c[8] & 0xff];
        c[8] = (byte) id;                                     // typeSpec/type id byte
        if (type == 0x0201) rewriteType(le(c));
        List<byte[]> g = groups.computeIfAbsent(id, k -> new ArrayList<>());
        g.add(type == 0x0202 ? 0 : g.size(), c);
      } else if (type == 0x0203) other.add(c);                // library chunk: package ids and names only
      else die(String.format("unsupported chunk 0x%04x in package", type));
    }
    String[] pool = new String[groups.lastKey()];             // typeStrings[newId-1] = name, placeholders in gaps
    Arrays.fill(pool, "<empty>");
    for (int i = 1; i < 256; i++) if (names[i] != null) pool[MAP[i] - 1] = names[i];
    byte[] tp = writePool(pool, (t.getInt(pkg + tsOff + 16) & 0x100) != 0);
    ByteArrayOutputStream p = new ByteArrayOutputStream();
    p.write(a, pkg, phs); p.write(tp); p.write(keyPool);
    for (byte[] c : other) p.write(c);
    for (List<byte[]> g : groups.values()) for (byte[] c : g) p.write(c);
    ByteBuffer nb = le(p.toByteArray());                      // size, typeStrings, lastPublicType, keyStrings
    nb.putInt(4, nb.capacity()).putInt(268, phs).putInt(272, pool.length).putInt(276, phs + tp.length);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(a, 0, pkg); out.write(nb.array()); out.write(a, pkg + psize, a.length - pkg - psize);
    return le(out.toByteArray()).putInt(4, out.size()).array();
  }

  static void rewriteType(ByteBuffer b) {
    int hs = u16(b, 2), n = b.getInt(12), es = b.getInt(16);
    if (b.get(9) != 0) die("sparse/offset16 type chunks are not supported");
    for (int i = 0; i < n; i++) {
      int off = b.getInt(hs + 4 * i);
      if (off == -1) continue;
      int e = es + off, size = u16(b, e), flags = u16(b, e + 2);
      if ((flags & 0x8) != 0) die("compact entries are not supported");
      if ((flags & 0x1) == 0) { fixValue(b, e + size); continue; }
      fixId(b, e + 8);                                        // ResTable_map_entry.parent
      int count = b.getInt(e + 12), m = e + size;
      boolean sorted = true;
      for (int j = 0; j < count; j++) {
        fixId(b, m + 12 * j);                                 // ResTable_map.name: attr / id / meta key
        fixValue(b, m + 12 * j + 4);
        if (j > 0 && Integer.compareUnsigned(b.getInt(m + 12 * j - 12), b.getInt(m + 12 * j)) > 0) sorted = false;
      }
      if (sorted) continue;                                   // else re-sort the bag by key
      byte[][] items = new byte[count][];
      for (int j = 0; j < count; j++) items[j] = Arrays.copyOfRange(b.array(), m + 12 * j, m + 12 * j + 12);
      Arrays.sort(items, (x, y) -> Integer.compareUnsigned(le(x).getInt(0), le(y).getInt(0)));
      for (int j = 0; j < count; j++) b.put(m + 12 * j, items[j]);
      sorts++;
    }
  }

  static byte[] writePool(String[] s, boolean utf8) throws IOException {
    ByteArrayOutputStream d = new ByteArrayOutputStream();
    Map<String, Integer> seen = new HashMap<>();              // aapt stores repeated "<empty>" once
    int[] offs = new int[s.length];
    for (int i = 0; i < s.length; i++) {
      if (seen.containsKey(s[i])) { offs[i] = seen.get(s[i]); continue; }
      seen.put(s[i], offs[i] = d.size());
      byte[] e = s[i].getBytes(utf8 ? UTF_8 : UTF_16LE);
      if (utf8) for (int len : new int[] {s[i].length(), e.length}) {
        if (len > 0x7f) d.write(0x80 | len >> 8);
        d.write(len & 0xff);
      } else { d.write(s[i].length() & 0xff); d.write(s[i].length() >> 8); } // type names are short
      d.write(e);
      d.write(new byte[utf8 ? 1 : 2]);
    }
    while (d.size() % 4 != 0) d.write(0);
    int start = 28 + 4 * s.length;                            // ResStringPool_header is 28 bytes
    ByteBuffer b = le(new byte[start + d.size()]);
    b.putShort(0, (short) 1).putShort(2, (short) 28).putInt(4, b.capacity()).putInt(8, s.length)
        .putInt(12, 0).putInt(16, utf8 ? 0x100 : 0).putInt(20, start).putInt(24, 0);
    for (int i = 0; i < s.length; i++) b.putInt(28 + 4 * i, offs[i]);
    return b.put(start, d.toByteArray()).array();
  }

  // Compiled XML: resource map, START_ELEMENT attribute values, CDATA. Returns true if anything changed.
  static boolean rewriteXml(byte[] x, String name) {
    ByteBuffer b = le(x);
    int before = refs;
    int[] oldIds = new int[0];
    for (int o = u16(b, 2); o < b.getInt(4); o += b.getInt(o + 4)) {
      int type = u16(b, o), hs = u16(b, o + 2), size = b.getInt(o + 4);
      if (type == 0x0180) {                                   // RES_XML_RESOURCE_MAP: string index -> attr id
        oldIds = new int[(size - hs) / 4];
        for (int i = 0; i < oldIds.length; i++) { oldIds[i] = b.getInt(o + hs + 4 * i); fixId(b, o + hs + 4 * i); }
      } else if (type == 0x0102) {                            // START_ELEMENT: ResXMLTree_attrExt after node header
        int ext = o + hs, start = u16(b, ext + 8), asize = u16(b, ext + 10), n = u16(b, ext + 12);
        boolean wasSorted = true, isSorted = true;            // attributes must stay ordered by attr id
        for (int i = 0, prev = 0; i < n; i++) {
          int at = ext + start + i * asize, nm = b.getInt(at + 4);
          int id = nm >= 0 && nm < oldIds.length ? oldIds[nm] : 0;
          wasSorted &= Integer.compareUnsigned(prev, id) <= 0;
          isSorted &= Integer.compareUnsigned(mapId(prev), mapId(id)) <= 0;
          prev = id;
          fixValue(b, at + 12);                               // typedValue after ns, name, rawValue
        }
        if (wasSorted && !isSorted) die("attribute order would break in " + name);
      } else if (type == 0x0104) fixValue(b, o + hs + 4);     // CDATA: data, then typedData
    }
    return refs != before;
  }

  static int rewriteApk(Path apk, byte[] arsc) throws IOException { // keeps entry order, method and time
    Path tmp = apk.resolveSibling(apk.getFileName() + ".renumber.tmp");
    int xml = 0;
    try (ZipFile z = new ZipFile(apk.toFile());
         ZipOutputStream zo = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
      for (ZipEntry e : Collections.list(z.entries())) {
        byte[] d = z.getInputStream(e).readAllBytes();
        if (e.getName().equals("resources.arsc")) d = arsc;
        else if (d.length >= 8 && d[0] == 3 && d[1] == 0 && d[2] == 8 && d[3] == 0 && rewriteXml(d, e.getName())) xml++;
        ZipEntry n = new ZipEntry(e.getName());
        n.setMethod(e.getMethod());
        n.setTime(e.getTime());
        if (e.getMethod() == ZipEntry.STORED) {               // STORED needs size and CRC up front
          CRC32 crc = new CRC32();
          crc.update(d);
          n.setSize(d.length); n.setCompressedSize(d.length); n.setCrc(crc.getValue());
        }
        zo.putNextEntry(n); zo.write(d); zo.closeEntry();
      }
    }
    Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    return xml;
  }

  static void rewriteText(Path p) throws IOException {
    String s = Files.readString(p), r = Pattern.compile("\\b0x7f([0-9a-fA-F]{2})(?=[0-9a-fA-F]{4}\\b)").matcher(s)
        .replaceAll(m -> String.format("0x7f%02x", MAP[Integer.parseInt(m.group(1), 16)]));
    if (!r.equals(s)) Files.writeString(p, r);
  }

  // Every plain `int <type> <name> 0x7fTT....` line of R.txt must carry the table's byte for <type>.
  static void checkRtxt(Path p, String[] names, boolean mapped) throws IOException {
    Map<String, Integer> ids = new HashMap<>();
    for (int i = 1; i < 256; i++) if (names[i] != null) ids.put(names[i], mapped ? MAP[i] : i);
    Pattern line = Pattern.compile("int (\\w+) \\S+ 0x7f([0-9a-fA-F]{2})[0-9a-fA-F]{4}");
    for (String l : Files.readAllLines(p)) {
      Matcher m = line.matcher(l);
      if (m.matches() && ids.containsKey(m.group(1)) && ids.get(m.group(1)) != Integer.parseInt(m.group(2), 16))
        die(p + " disagrees with resources.arsc (stale R.txt? re-run aapt): " + l);
    }
  }
}
